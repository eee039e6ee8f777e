/*
 * Stand-in for CameraX's CameraSelector: names the lens to bind. Own code; only what the app calls.
 */
package androidx.camera.core;

public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
