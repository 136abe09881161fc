/*
 * Round-trips text lines through FileUtils in a fresh temporary folder, then checks deletion and
 * the results on a missing file.
 */
package com.quavivik.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesAndReadsLinesInNewFolders() {
        String path = new File(tmp.getRoot(), "a/b/uuid").getPath();
        // Folders a and b do not exist yet, so createFile must build the parents.
        assertTrue(FileUtils.createFile(path));
        assertTrue(FileUtils.writeLines(path, Arrays.asList("id-1", "数字")));
        assertEquals(Arrays.asList("id-1", "数字"), FileUtils.readLines(path, "UTF-8"));
        // readFile joins lines with \n and adds none after the last line.
        assertEquals("id-1\n数字", FileUtils.readFile(path, "UTF-8"));
        assertTrue(FileUtils.deleteFile(path));
        // After deletion both readers give null, and a second delete returns false.
        assertNull(FileUtils.readLines(path, "UTF-8"));
        assertNull(FileUtils.readFile(path, "UTF-8"));
        assertFalse(FileUtils.deleteFile(path));
    }
}
