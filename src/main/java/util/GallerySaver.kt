/*
 * Inserts a MediaStore row describing the image, then copies the source file's bytes into that
 * row's stream.
 */
package util

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/** Puts a copy of an image file into the gallery (MediaStore.Images), in the album albumName. */
object GallerySaver {
    fun save(context: Context, imagePath: String, albumName: String, fileName: String, mimeType: String) {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
        // From Android 10 the album is a relative path under Pictures; earlier, the row names an
        // absolute file path, so the album folder is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + albumName)
        } else {
            val album = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName)
            album.mkdirs()
            values.put(MediaStore.Images.Media.DATA, File(album, fileName).absolutePath)
        }
        val resolver = context.contentResolver
        // No row, no copy: a failed insert ends the save quietly.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        // use closes both streams even if copying throws.
        resolver.openOutputStream(uri)?.use { out -> File(imagePath).inputStream().use { it.copyTo(out) } }
    }
}
