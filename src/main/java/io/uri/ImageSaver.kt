package io.uri

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream

object ImageSaver {
    /**
     * Copies the content at fileUri into privatePath, replacing any existing file. Failures are
     * printed and swallowed, so callers cannot tell whether the copy happened.
     */
    fun copyUriToFile(context: Context, fileUri: Uri, privatePath: String) {
        var inputStream: FileInputStream? = null;
        var parcelFileDescriptor: ParcelFileDescriptor? = null;

        try {
            parcelFileDescriptor =
                context.contentResolver.openFileDescriptor(fileUri, "r")
            inputStream = FileInputStream(parcelFileDescriptor?.fileDescriptor)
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
}
