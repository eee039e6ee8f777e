/*
 * Replacement for ML Kit's Latin-script recognizer options (ML Kit cannot run on the JVM).
 * Own code; only what the app calls.
 */
package com.google.mlkit.vision.text.latin;

public final class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }
}
