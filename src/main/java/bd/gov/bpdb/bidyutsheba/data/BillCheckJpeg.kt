package bd.gov.bpdb.bidyutsheba.data

import java.io.File
import java.io.FileOutputStream

/** Shrinks [photo] with a limit of 2200, writes the result back over [photo] and returns it. */
internal fun billCheckJpeg(photo: File): ByteArray {
    val jpeg = Api.shrinkJpeg(photo, 2200)
    // The original file is overwritten, so later reads of photo get the shrunk JPEG.
    FileOutputStream(photo).use { it.write(jpeg) }
    return jpeg
}
