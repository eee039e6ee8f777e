/*
 * Stand-in for CameraX's Preview use case: takes a surface provider; no frames are drawn here. Own code; only what the app calls.
 */
package androidx.camera.core;

public final class Preview extends UseCase {
    /** Where the preview frames would go (PreviewView hands one out). */
    public interface SurfaceProvider {
    }

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
