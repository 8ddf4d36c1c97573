/*
 * Checks that FileUtils writes lines and reads them back, that a second save replaces the content,
 * and how a bare name and a missing file are handled.
 */
package com.kd.common.unit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savesAndReadsLines() throws Exception {
        File file = new File(tmp.getRoot(), "a/b/lines.txt");
        // The a/b parent directories do not exist yet. Saving a longer line first shows that the
        // later, shorter save leaves no tail behind.
        assertTrue(FileUtils.saveFiles(new String[] {"an older and longer line"}, file.getPath()));
        assertTrue(FileUtils.saveFiles(new String[] {"one", "二"}, file.getPath()));
        // Every line, including the last, ends in CRLF.
        assertEquals("one\r\n二\r\n", new String(Files.readAllBytes(file.toPath())));
        assertEquals(Arrays.asList("one", "二"), FileUtils.readFileByLines(file.getPath()));
    }

    @Test
    public void bareNameAndMissingFile() {
        // A name with no parent directory makes saveFiles report failure.
        assertFalse(FileUtils.saveFiles(new String[] {"x"}, "bare.txt"));
        // A missing file yields an empty list rather than an exception.
        assertTrue(FileUtils.readFileByLines(new File(tmp.getRoot(), "missing.txt").getPath()).isEmpty());
    }
}
