package ixvaren;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the entries of a zip file: the file's stream, the zip stream over it, the name of the
 * file read and the entry being read.
 */
public class ZipEntryReader {
    public FileInputStream fileStream;
    public ZipInputStream zipStream;
    public String entryName;
    public ZipEntry currentEntry;

    /**
     * True while no zip stream is open to read from.
     */
    public boolean isExhausted() {
        return zipStream == null;
    }

    /**
     * Closes the zip stream and the file under it; the reader can then be opened again.
     */
    public void closeAll() {
        if (zipStream != null) {
            try {
                zipStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            zipStream = null;
        }
        if (fileStream != null) {
            try {
                fileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileStream = null;
        }
        currentEntry = null;
    }
}
