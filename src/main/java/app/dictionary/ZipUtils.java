/*
 * Static stream and text helpers. openFirstEntry leaves a ZipInputStream positioned at its first
 * entry. copyStream pumps one stream into another. splitFields breaks a delimited line into fields
 * while respecting double quotes. Checked exceptions from the I/O calls leave unwrapped and
 * undeclared through sneakyThrow.
 */
package app.dictionary;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static final String TAG = AppDbHelper.class.getSimpleName();

    public static ZipInputStream openFirstEntry(InputStream is) {
        try {
            ZipInputStream zipStream = new ZipInputStream(is);
            // The returned stream sits at the first entry's data, so reads yield only that entry's
            // bytes. With no entry, null is returned and the stream is left open.
            ZipEntry entry = zipStream.getNextEntry();
            if (entry != null) {
                Log.w(TAG, "extracting file: '" + entry.getName() + "'...");
                return zipStream;
            }
            return null;
        } catch (Throwable thrown) {
            // Writing throw before the call lets the compiler treat this branch as ending;
            // sneakyThrow itself never returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Splits on the delimiter only outside double quotes, keeps the quote characters, trims each
     * field and drops empty ones. For a,"b,c",,d with ',' the result is a, "b,c" and d. A field of
     * only spaces is kept as an empty string, because its buffer was non-empty before trimming.
     */
    public static List<String> splitFields(String line, char delimiter) {
        List<String> fields = new ArrayList<>();
        StringBuilder buffer = new StringBuilder();
        char[] chars = line.toCharArray();
        boolean insideString = false;
        for (int i = 0; i < line.length(); i++) {
            // A quote flips the state and is still appended to the field, since the else below
            // also runs for it.
            if (chars[i] == '\"') {
                insideString = !insideString;
            }
            if (chars[i] == delimiter && !insideString) {
                if (buffer.length() > 0) {
                    fields.add(buffer.toString().trim());
                    buffer = new StringBuilder();
                }
            } else {
                buffer.append(chars[i]);
            }
        }
        if (buffer.length() > 0) {
            fields.add(buffer.toString().trim());
        }
        return fields;
    }

    /**
     * Copies in 1 KB chunks and closes both streams at the end of input, or on an error.
     */
    public static void copyStream(InputStream is, OutputStream os) {
        try (is; os) {
            byte[] buffer = new byte[1024];
            while (true) {
                int count = is.read(buffer);
                // read returns -1 at end of input; the flush pushes out any bytes the output still
                // buffers.
                if (count <= 0) {
                    os.flush();
                    os.close();
                    is.close();
                    return;
                }
                os.write(buffer, 0, count);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
        // throwable propagates as is.
        throw (T) thrown;
    }
}
