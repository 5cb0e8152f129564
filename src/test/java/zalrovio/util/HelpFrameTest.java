/*
 * HelpFrame is built from a file URI, and its first component must be a text area that holds the
 * file's text unchanged, trailing newline included. The frame is disposed even when the check
 * fails.
 */
package zalrovio.util;

import static org.junit.Assert.assertEquals;

import java.awt.TextArea;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpFrameTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsTheHelpTextAlone() throws Exception {
        File help = folder.newFile("help.txt");
        Files.write(help.toPath(), "Help\nSecond line\n".getBytes());
        HelpFrame frame = new HelpFrame(help.toURI().toString());
        try {
            assertEquals("Help\nSecond line\n", ((TextArea) frame.getComponent(0)).getText());
        } finally {
            frame.dispose();
        }
    }
}
