package bd.gov.bpdb.bidyutsheba.data

import java.io.File

/** The default-shrunk JPEG of [photo]. */
internal fun migratePrepaidJpeg(photo: File) = Api.shrinkJpeg(photo)
