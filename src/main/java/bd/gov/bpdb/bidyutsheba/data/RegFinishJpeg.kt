/*
 * Returns the photo's raw bytes when method is exactly "bill"; any other method returns
 * `Api.shrinkJpeg(photo)`.
 */
package bd.gov.bpdb.bidyutsheba.data

import java.io.File

internal fun regFinishJpeg(method: String, photo: File) =
    if (method == "bill") photo.readBytes()
    else Api.shrinkJpeg(photo)
