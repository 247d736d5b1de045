/*
 * Pulls single files out of a zip or jar by streaming through its entries and turns image bytes
 * into an AWT Image. getJARImage creates one shared loader on CSSSystem.getRootJarPath when first
 * called, so that first call triggers the root search, and later language changes do not affect
 * the loader. getImage adds the icon folder prefix and hands the bytes to the Toolkit, and main
 * shows one image in a centered window.
 */
package com.garbeno.common.util;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ImageLoader {

    public ImageLoader(String path) {
        m_fileName = path;
    }

    public static Image getJARImage(String gifFileName) {
        if (m_imageLoader == null) {
            m_imageLoader = new ImageLoader(CSSSystem.getRootJarPath());
        }
        return m_imageLoader.getImage(gifFileName);
    }

    /**
     * Load an image from the icon folder of the jar.
     * @return Image - the image, or null if it is not found
     */
    public Image getImage(String gifFileName) {
        byte[] data;
        Image image;

        image = null;
        // The name is relative to m_imagePath, so "x.gif" looks up the entry
        // "com/garbeno/ssa/ui/laf/icons/x.gif", and the match is exact and case-sensitive.
        data = getData(m_imagePath + gifFileName);
        if (data != null) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            image = toolkit.createImage(data);
        }
        return image;
    }

    /**
     * given the name of a file, pull the bytes for the file out of the jar.
     * @return byte[] - the file contents, or null if not found
     */
    public byte[] getData(String filePath) {
        byte[] dataFileBytes = null;

        // The archive is opened twice: the ZipInputStream reads entries in order, and the ZipFile
        // supplies sizes from the central directory when a streamed entry reports none.
        try (ZipFile zf = new ZipFile(m_fileName);
             FileInputStream   istream = new FileInputStream(m_fileName);
             BufferedInputStream  bin = new BufferedInputStream(istream);
             ZipInputStream zin = new ZipInputStream(bin)) {
            int size = 0;
            boolean finish = false;
            int offset = 0;
            int sizeBytesRead = 0;

            ZipEntry ze = null;

            // Every non-directory entry is read in full whether or not it matches, so each call
            // makes a pass over the whole archive, and if a name occurs twice the last copy is
            // returned.
            while ((ze = zin.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    continue;
                }
                size = (int) ze.getSize();
                // -1 means unknown size.
                if (size == -1) {
                    ZipEntry zipEntry = zf.getEntry(ze.getName());
                    size = (int) zipEntry.getSize();
                }
                int dataSize = 0;
                byte[] entryBytes = new byte[size];
                offset = 0;
                // read may return fewer bytes than requested, so the loop repeats until size bytes
                // are in; if the stream ends early, the rest of the array stays zero.
                while (size-offset > 0) {
                    dataSize = zin.read(entryBytes, offset, size-offset);
                    if ( dataSize == -1 ) {
                        break;
                    }
                    offset += dataSize;
                }
                String entryName = ze.getName();

                if (entryName.equals(filePath)) {
                    dataFileBytes = entryBytes;
                }
            }
        } catch (NullPointerException e) {
            dataFileBytes = null;
        } catch (FileNotFoundException e) {
            dataFileBytes = null;
        } catch (IOException e) {
            dataFileBytes = null;
        }
        // Null when no entry name equals filePath or when opening or reading the archive fails.
        return dataFileBytes;
    }

    // ===========================================================================

    public static void main(String[] args) {
        // Both the archive path and the entry name are required; with fewer arguments the usage
        // text is printed and the process exits with status 0.
        if (args.length < 2) {
            System.out.println("Usage is:\n  ImageLoader <jar file> <image file>\n");
            System.exit(0);
        }

        Image image;
        Frame frame;

        String path = args[0];
        String name = args[1];

        ImageLoader imageLoader = new ImageLoader(path);
        image = imageLoader.getImage(name);

        frame = new Frame(path + " / " + name);
        if (image == null) {
            System.exit(0);
        }
        // The icon waits until the image has loaded, so its width and height are known below.
        image = new ImageIcon(image).getImage();
        frame.setSize(image.getWidth(frame), image.getHeight(frame));

        frame.add(new JLabel( new ImageIcon(image)));

        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();

        // Centers the window by halving the free space, so a 1920-wide screen and a 200-wide image
        // give x = 860.
        frame.setLocation((screenSize.width  - image.getWidth(frame)) /2,
                          (screenSize.height - image.getHeight(frame))/2);
        frame.setVisible(true);

    }

    private String m_fileName;
    private final String m_imagePath = "com/garbeno/ssa/ui/laf/icons/";
    protected static ImageLoader m_imageLoader;
}
