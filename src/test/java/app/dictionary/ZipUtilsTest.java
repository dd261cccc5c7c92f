/*
 * Checks ZipUtils' field splitting, first-entry opening and stream copying, all on in-memory data.
 * The zip helper builds a one-entry archive with ZipOutputStream, so no file or asset is needed.
 */
package app.dictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    @Test
    public void splitFieldsKeepsQuotedDelimitersAndDropsEmptyFields() {
        // The empty field between the commas is dropped, the quoted comma does not split, the
        // quotes stay and the trailing space is gone.
        assertEquals(Arrays.asList("a", "\"b,c\""), ZipUtils.splitFields("a,,\"b,c\" ", ','));
    }

    @Test
    public void openFirstEntryGivesTheFirstEntryOrNullForAnEmptyArchive() throws Exception {
        // The entry's name plays no part; only the first entry's bytes are read back.
        InputStream entry = ZipUtils.openFirstEntry(new ByteArrayInputStream(zip("correct", "db bytes")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipUtils.copyStream(entry, out);
        // Decoded as UTF-8 to match the encoding the zip helper wrote with.
        assertEquals("db bytes", out.toString("UTF-8"));
        // an archive with no entries is only its end record
        assertNull(ZipUtils.openFirstEntry(new ByteArrayInputStream(new byte[]{'P', 'K', 5, 6,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0})));
    }

    @Test
    public void copyStreamCopiesEveryChunkAndClosesBothStreams() {
        byte[] data = new byte[2500];
        // The cast wraps, so the values cycle through 0..255 and any dropped or reordered chunk
        // changes the array.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        // Flags set by the overridden close methods: index 0 for input, 1 for output.
        final boolean[] closed = new boolean[2];
        InputStream in = new ByteArrayInputStream(data) {
            @Override public void close() { closed[0] = true; }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            @Override public void close() { closed[1] = true; }
        };
        ZipUtils.copyStream(in, out);
        assertArrayEquals(data, out.toByteArray());
        // Both flags must be set, so copyStream owns and closes both streams it is given.
        assertTrue(closed[0] && closed[1]);
    }

    private static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the stream, which finishes the archive before toByteArray
        // reads it.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
