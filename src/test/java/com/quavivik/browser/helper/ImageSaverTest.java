/*
 * Saves two images whose URLs differ only in host but share the name 4x4.png. It then checks that
 * the Download folder under external storage holds two files, so the second save did not overwrite
 * the first, and that each file is named .png and starts with PNG bytes.
 */
package com.quavivik.browser.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.quavivik.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** A page's image saved from its URL into Download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSaverTest {

    @Test
    public void pngStaysPngAndSameNamedImagesBothStay() throws Exception {
        StubServer server = StubServer.start();
        try {
            ImageSaver.saveImageFromUrl(RuntimeEnvironment.getApplication(), "http://u8.adapi.example/img/4x4.png");
            ImageSaver.saveImageFromUrl(RuntimeEnvironment.getApplication(), "http://yzu8.adapi.example/img/4x4.png");
        } finally {
            // Stopped in finally so that a failing save still shuts the server down.
            server.stop();
        }
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Download").listFiles();
        assertEquals(2, saved.length);
        for (File file : saved) {
            assertTrue(file.getName(), file.getName().endsWith(".png"));
            // The first four bytes must match the start of the PNG file signature: 0x89, then the
            // letters PNG.
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Files.readAllBytes(file.toPath()), 4));
        }
    }
}
