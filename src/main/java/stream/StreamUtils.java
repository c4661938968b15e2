/*
 * Reads a whole stream into one string.
 */
package stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at the end of the stream; an empty stream gives an empty
            // string.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all bytes are in keeps a multi-byte character whole even when it
            // is split across two 4096-byte reads.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
