package bd.gov.bpdb.bidyutsheba.ui.screens

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult

// Releases all camera use cases when the screen leaves composition.
class MeterPhotoDisposeEffect(private val ctx: Context) : DisposableEffectResult {
    override fun dispose() {
        try {
            // get() blocks until the provider is ready. Any failure is swallowed so disposal never
            // throws.
            ProcessCameraProvider.getInstance(ctx).get().unbindAll()
        } catch (e: Exception) {
        }
    }
}
