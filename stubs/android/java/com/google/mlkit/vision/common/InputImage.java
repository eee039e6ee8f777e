/*
 * Replacement for ML Kit's InputImage (ML Kit's on-device models cannot run on the JVM): holds
 * the bytes of the picture file for the replacement barcode and text readers. Own code; only what
 * the app calls.
 */
package com.google.mlkit.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class InputImage {
    private final byte[] bytes;

    private InputImage(byte[] bytes) {
        this.bytes = bytes;
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        return new InputImage(Files.readAllBytes(new File(uri.getPath()).toPath()));
    }

    /** The encoded picture (JPEG or PNG), for the replacement readers. */
    public byte[] getBytes() {
        return bytes;
    }
}
