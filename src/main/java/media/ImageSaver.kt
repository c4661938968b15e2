/*
 * Moves image data between content providers and files. One method copies the bytes behind a
 * content Uri into a file path. The other writes a bitmap as a JPEG into the shared image
 * collection and returns the new image's Uri.
 */
package media

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream

object ImageSaver {
    fun copyUriToFile(context: Context, fileUri: Uri, privatePath: String) {
        var inputStream: FileInputStream? = null;
        var parcelFileDescriptor: ParcelFileDescriptor? = null;

        try {
            parcelFileDescriptor =
                context.contentResolver.openFileDescriptor(fileUri, "r")
            inputStream = FileInputStream(parcelFileDescriptor?.fileDescriptor)
            // FileOutputStream creates the file at privatePath or truncates an existing one.
            val outputStream = FileOutputStream(privatePath)
            outputStream.use { inputStream.copyTo(it) }
            inputStream.close()
            parcelFileDescriptor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
            parcelFileDescriptor?.close()
        }
    }

    /**
     * Adds bitmap to the gallery as a JPEG of the given quality, under name with description; the
     * new image's Uri, or null when the gallery refuses it.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, context: Context, name: String, description: String, quality: Int): Uri? {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
        values.put(MediaStore.Images.Media.DESCRIPTION, description)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        // use closes the stream after compress. Because compress returns a Boolean, the elvis
        // fires only when the resolver gives no stream. Quality follows Bitmap.compress, from 0 to
        // 100.
        context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) } ?: return null
        return uri
    }
}
