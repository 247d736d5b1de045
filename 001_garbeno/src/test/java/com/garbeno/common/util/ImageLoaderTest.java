package com.garbeno.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageLoaderTest {

    @Test
    void loadsTheIconFromTheJarWithItsSize(@TempDir Path dir) throws Exception {
        Path jar = dir.resolve("icons.jar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar.toFile()))) {
            zip.putNextEntry(new ZipEntry("com/garbeno/ssa/ui/laf/icons/a.png"));
            ImageIO.write(new BufferedImage(7, 3, BufferedImage.TYPE_INT_RGB), "png", zip);
        }
        ImageLoader loader = new ImageLoader(jar.toString());
        ImageIcon icon = new ImageIcon(loader.getImage("a.png"));
        assertEquals(7, icon.getIconWidth());
        assertEquals(3, icon.getIconHeight());
        assertNull(loader.getImage("b.png"));
    }

    @Test
    void rootJarPathHasTheDefaultLanguageJar() {
        assertTrue(CSSSystem.getRootJarPath().endsWith("_ENU.jar"));
    }
}
