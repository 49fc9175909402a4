/*
 * Pins three behaviours under Robolectric so that ShadowLog can capture Android logging. These are
 * VolleyLog's debug format, FileOperationException's message with parts left out, and
 * ExposedByteArrayStream sharing its buffer.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.files.ExposedByteArrayStream;
import app.files.FileOperationException;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import volley.util.VolleyLog;

@RunWith(RobolectricTestRunner.class)
public class CompiledAsTheyAreTest {
    @Test
    public void volleyLogNamesItsCaller() {
        VolleyLog.debug("hit %d", 7);
        // The message starts with the thread id in brackets and the calling class and method, then
        // the formatted text, for example "hit 7".
        assertEquals("[" + Thread.currentThread().getId() + "] CompiledAsTheyAreTest.volleyLogNamesItsCaller: hit 7",
                ShadowLog.getLogsForTag("Volley").get(0).msg);
    }

    @Test
    public void fileOperationMessageLeavesOutWhatIsMissing() {
        assertEquals("a.txt -> b.txt: denied",
                new FileOperationException(new File("a.txt"), new File("b.txt"), "denied").getMessage());
        // With no second file and no reason, the arrow and the colon are left out, leaving just
        // the first file's path.
        assertEquals("a.txt", new FileOperationException(new File("a.txt"), null, null).getMessage());
    }

    @Test
    public void exposedStreamHandsOutItsOwnBuffer() {
        ExposedByteArrayStream stream = new ExposedByteArrayStream(4);
        stream.write(new byte[]{1, 2, 3}, 0, 3);
        byte[] buf = stream.getBuf();
        // getBuf returns the stream's live array, not a copy, so this write changes the stream's
        // own content.
        buf[0] = 9;
        assertSame(buf, stream.getBuf());
        // The capacity is 4, but toByteArray returns only the 3 bytes written, and it reflects the
        // edit.
        assertArrayEquals(new byte[]{9, 2, 3}, stream.toByteArray());
    }
}
