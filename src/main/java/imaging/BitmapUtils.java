/*
 * Encodes a bitmap as JPEG under a size cap by lowering quality first and shrinking the picture
 * only when quality can go no lower.
 */
package imaging;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * JPEG bytes of the bitmap at most maxKb kilobytes (WeChat refuses larger thumbnails): the
     * quality steps down from 100, and below 10 the bitmap is halved until it fits.
     */
    public static byte[] compressToBytes(Bitmap bitmap, int maxKb) {
        int limit = maxKb * 1024;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > limit) {
            out.reset();
            // Quality goes 100, 90, … down to 10 and then stays at 10; after that each pass halves
            // both sides, e.g. 800×600 to 400×300, never below 1 pixel.
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
