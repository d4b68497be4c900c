package com.tordabex.home.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

public class FileUtils2Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void filesOfTheSameTimeOrSizeSortAsEqual() throws IOException {
        File a = tmp.newFile("a.jpg");
        File b = tmp.newFile("b.jpg");
        a.setLastModified(1000000);
        b.setLastModified(1000000);
        assertEquals(0, new FileUtils2.LastModifiedComparator().compare(a, b));
        assertEquals(0, new FileUtils2.FileSizeComparator().compare(a, b));
    }

    @Test
    public void deletingAFolderReportsSuccess() throws IOException {
        File folder = tmp.newFolder("folder");
        assertTrue(new File(folder, "a.jpg").createNewFile());
        assertTrue(FileUtils2.delete(folder)); // emptied, kept
        assertTrue(folder.exists());
        assertTrue(FileUtils2.deleteRecursively(folder, true)); // empty, deleted itself
        assertFalse(folder.exists());
    }
}
