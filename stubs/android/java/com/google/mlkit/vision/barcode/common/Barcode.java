/*
 * Replacement for ML Kit's Barcode (ML Kit cannot run on the JVM): one barcode read by ZXing.
 * Own code; only what the app calls.
 */
package com.google.mlkit.vision.barcode.common;

public final class Barcode {
    private final String value;

    public Barcode(String value) {
        this.value = value;
    }

    public String getRawValue() {
        return value;
    }

    public String getDisplayValue() {
        return value;
    }
}
