/*
 * Stand-in for CameraX's Preview use case: keeps the surface provider it is given; no frames are
 * drawn here. Own code; only what the app calls.
 */
package androidx.camera.core;

public final class Preview extends UseCase {
    /** Where the preview frames would go (PreviewView hands one out). */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
