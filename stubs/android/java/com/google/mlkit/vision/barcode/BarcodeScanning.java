/*
 * Replacement for ML Kit's BarcodeScanning entry point (ML Kit cannot run on the JVM): hands out
 * the replacement scanner, which reads barcodes with ZXing. Own code; only what the app calls.
 */
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
