package com.garbeno.common.util;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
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
            zip.putNextEntry(new ZipEntry("com/garbeno/ssa/ui/laf/icons/a.png"));
            ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", zip);
        }
        assertNull(new ImageLoader(jar.toString()).getImage("b.png"));
        assumeFalse(GraphicsEnvironment.isHeadless(), "a window needs a display (run under Xvfb)");
        ImageLoader.main(new String[] { jar.toString(), "a.png" });
        for (Frame frame : Frame.getFrames()) {
            if (frame.getTitle().equals(jar + " / a.png")) {
                assertEquals(new Dimension(120, 80), frame.getSize());
                frame.dispose();
                return;
            }
        }
        fail("no window");
    }

    @Test
    void rootJarPathHasTheDefaultLanguageJar() {
        assertTrue(CSSSystem.getRootJarPath().endsWith("_ENU.jar"));
    }
}
