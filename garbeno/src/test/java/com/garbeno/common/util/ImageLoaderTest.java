/*
 * Checks ImageLoader reading from a jar built in a temp folder, and CSSSystem's root path lookup.
 * The first test writes a 120x80 PNG under the icons path inside a jar. It counts this process's
 * open file descriptors through /proc/self/fd around repeated misses, then runs main and looks for
 * a window titled with the jar and image name.
 */
package com.garbeno.common.util;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageLoaderTest {

    @Test
    void mainShowsTheImageFromTheJarInAWindowOfItsSize(@TempDir Path dir) throws Exception {
        Path jar = dir.resolve("icons.jar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar.toFile()))) {
            // getImage and main take names relative to this folder inside the jar, as main's
            // 'a.png' shows.
            zip.putNextEntry(new ZipEntry("com/garbeno/ssa/ui/laf/icons/a.png"));
            ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", zip);
        }
        ImageLoader loader = new ImageLoader(jar.toString());
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 10; i++) {
            assertNull(loader.getImage("b.png"));
        }
        // Ten failed lookups must add fewer than ten descriptors, so a jar opened on each lookup
        // and never closed fails here; the count needs /proc to exist.
        assertTrue(new File("/proc/self/fd").list().length < open + 10, "the jar is left open");
        assumeFalse(GraphicsEnvironment.isHeadless(), "a window needs a display (run under Xvfb)");
        ImageLoader.main(new String[] { jar.toString(), "a.png" });
        for (Frame frame : Frame.getFrames()) {
            if (frame.getTitle().equals(jar + " / a.png")) {
                // The window takes the image's 120x80 size exactly.
                assertEquals(new Dimension(120, 80), frame.getSize());
                frame.dispose();
                return;
            }
        }
        fail("no window");
    }

    @Test
    void rootJarPathHasTheDefaultLanguageJarAndTheRootIsItsFolder(@TempDir Path dir) throws Exception {
        String root = CSSSystem.getRootPath();
        assertTrue(CSSSystem.getRootJarPath().endsWith("_ENU.jar"));
        Path jar = Files.createFile(Files.createDirectory(dir.resolve("siebeltc_tools")).resolve("siebeltc_ENU.jar"));
        Method isOurRoot = CSSSystem.class.getDeclaredMethod("isOurRoot", String.class);
        isOurRoot.setAccessible(true);
        // isOurRoot is private, so it is reached by reflection; a siebeltc_ENU.jar inside a
        // siebeltc_tools folder is accepted and makes that folder, with a trailing separator, the
        // root path.
        assertEquals(true, isOurRoot.invoke(null, jar.toString()));
        assertEquals(jar.getParent() + File.separator, CSSSystem.getRootPath());
        // Hands the earlier root path back to isOurRoot after this test moved the root; the result
        // is not checked.
        isOurRoot.invoke(null, root);
    }
}
