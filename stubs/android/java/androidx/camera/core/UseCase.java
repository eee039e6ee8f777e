/*
 * Stand-in for CameraX (no camera on this JVM host): the base type of the use cases that
 * ProcessCameraProvider.bindToLifecycle takes. Own code; only what the app calls.
 */
package androidx.camera.core;

public abstract class UseCase {
}
