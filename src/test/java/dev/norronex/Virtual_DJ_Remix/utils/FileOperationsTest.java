/*
 * Checks FileOperations' text-file helpers in a temporary folder: write replaces the whole file,
 * and read returns each line ended by \n. getFileFromStorage drops blank lines and ends each kept
 * line with \r\n. Both readers must close what they open, and a missing file reads as null from
 * read and as an empty string from getFileFromStorage.
 */
package dev.norronex.Virtual_DJ_Remix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final FileOperations fileOperations = new FileOperations();

    @Test
    public void writeReplacesAndReadEndsEachLine() {
        String path = new File(folder.getRoot(), "list.txt").getPath();
        assertTrue(fileOperations.write(path, "old text that is longer"));
        // The second, shorter text must leave no tail of the longer first one, as a write that did
        // not truncate the file would.
        assertTrue(fileOperations.write(path, "a\nb"));

        assertEquals("a\nb\n", fileOperations.read(path));
    }

    @Test
    public void storageReadDropsBlankLines() {
        String path = new File(folder.getRoot(), "list.txt").getPath();
        // Lines of only spaces count as blank too.
        fileOperations.write(path, "a\n\n   \nb");

        assertEquals("a\r\nb\r\n", fileOperations.getFileFromStorage(path));
    }

    @Test
    public void readsCloseTheirFiles() {
        String path = new File(folder.getRoot(), "list.txt").getPath();
        fileOperations.write(path, "a");
        // Counts open descriptors through /proc/self/fd, so this test needs Linux; the margin of
        // 20 allows for unrelated files opened in the meantime.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            fileOperations.read(path);
            fileOperations.getFileFromStorage(path);
        }

        // Readers left open would hold 40 more descriptors.
        assertTrue(new File("/proc/self/fd").list().length < open + 20);
    }

    @Test
    public void aMissingFileReadsAsNullOrEmpty() {
        String path = new File(folder.getRoot(), "missing.txt").getPath();

        assertNull(fileOperations.read(path));
        assertEquals("", fileOperations.getFileFromStorage(path));
    }
}
