/*
 * Replacement for ML Kit's TextRecognition entry point (ML Kit cannot run on the JVM): hands out
 * the replacement recognizer, which reads text with Debian's tesseract. Own code; only what the
 * app calls.
 */
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer();
    }
}
