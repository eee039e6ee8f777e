package bd.gov.bpdb.bidyutsheba.data

import java.io.File

/** The photo's raw bytes when [raw], else the default-shrunk JPEG. */
internal fun activateJpeg(raw: Boolean, photo: File) = if (raw) photo.readBytes() else Api.shrinkJpeg(photo)
