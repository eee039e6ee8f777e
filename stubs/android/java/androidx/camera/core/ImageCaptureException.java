/*
 * Stand-in for CameraX's ImageCaptureException: a failed capture. Own code; only what the app calls.
 */
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public static final int ERROR_FILE_IO = 1;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
    }
}
