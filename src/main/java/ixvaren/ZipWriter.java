/*
 * Writes files from disk into one ZIP archive, one entry per call. open creates a FileOutputStream
 * and a ZipOutputStream layered on it, then records the path. isClosed counts the writer as open
 * only when the path and both streams are set. addFile needs an open writer with no entry in
 * progress: it adds a new entry, streams the file's bytes into it, then clears currentEntry so the
 * next call can proceed. close resets the fields and closes the zip stream before the file stream,
 * and finalize calls close if the owner never did.
 */
package ixvaren;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ZIP 压缩写入帮助
 */
@SuppressWarnings({"ALL", "UnusedAssignment"})
public final class ZipWriter {
    // isClosed reports true unless filePath, fileStream and zipStream are all set.
    public ZipOutputStream     zipStream;
    public FileOutputStream    fileStream;
    public String              filePath;
    public ZipEntry            currentEntry;

    public ZipWriter() {
        super();
    }
    public void close() {
        filePath = null;
        currentEntry = null;
        // The zip stream is closed first so it can finish the archive into the file stream beneath
        // it. Both fields are nulled even when a close throws.
        if (null != zipStream) {
            try {zipStream.close();}
            catch (Exception e) {e.printStackTrace();}
            zipStream = null;
        }
        if (null != fileStream) {
            try {fileStream.close();}
            catch (Exception e) {e.printStackTrace();}
            fileStream = null;
        }
    }
    public boolean open(String file) {
        boolean ret = false;
        do {
            if (TextUtils.isEmpty(file)) {break;}
            // Opening proceeds only while isClosed reports true, so a writer that is already open
            // keeps its current archive.
            if (!isClosed()) {break;}
            // open file-out
            try {fileStream = new FileOutputStream(file);}
            catch (Exception e) {e.printStackTrace(); break;}
            // open zip-out
            try {zipStream = new ZipOutputStream(fileStream);}
            catch (Exception e) {e.printStackTrace(); break;}
            // os okay
            filePath = file;
            // filePath is assigned last, so isClosed reports open only once both streams exist.
            ret = true;
        } while (false);
        return ret;
    }
    public boolean isClosed() {
        // path?
        if (TextUtils.isEmpty(filePath)) {return true;}
        // file?
        if (null == fileStream) {return true;}
        // zip?
        if (null == zipStream) {return true;}
        return false;
    }
    public boolean addFile(File file,String name) {
        // validate
        if (TextUtils.isEmpty(name)) {return false;}
        // A missing path or a directory is rejected before any entry is written to the archive.
        if (!file.exists()) {return false;}
        if (!file.isFile()) {return false;}
        // need open
        if (isClosed()) {return false;}
        // previous one not complete?
        if (null != currentEntry) {return false;}

        // create new entry
        boolean addEntry = false;
        do {
            if (TextUtils.isEmpty(name)) {break;}
            if (isClosed()) {break;}
            if (null != currentEntry) {break;}
            ZipEntry     mZipEntry;
            // build
            mZipEntry = new ZipEntry(name);
            // add
            try {zipStream.putNextEntry(mZipEntry);}
            catch (Exception e) {e.printStackTrace(); break;}
            // currentEntry marks an entry in progress; another addFile call fails while it is set.
            currentEntry = mZipEntry;
            addEntry = true;
        } while (false);

        // valid?
        if (!addEntry) {return false;}

        // read file stream
        long good = 0;
        // total is taken before reading and compared with the copied count good at the end. For
        // example, a 40,000-byte file is copied in reads of 16,384, 16,384 and 7,232 bytes, so
        // good reaches 40,000 and the call returns true.
        long total = file.length();
        // An empty file still gets an entry but no data; good and total are both 0, so the call
        // reports success.
        if (0 < total) {
            FileInputStream fis = null;
            try {fis = new FileInputStream(file);}
            catch (Exception e) {e.printStackTrace(); return false;}

            int ret;
            int read;
            byte[] buffer = new byte[1024 * 16];
            while (true) {
                read = 0;
                ret = -1;
                try {ret = fis.read(buffer);}
                catch (IOException e) {e.printStackTrace(); break;}
                if (0 > ret) {break;}
                // A zero-length read goes back for another read without writing anything.
                if (0 == ret) {continue;}
                read = ret;
                try {zipStream.write(buffer,0,read);}
                catch (Exception e) {e.printStackTrace(); break;}
                good += read;
            }

            try {fis.close();}
            catch (Exception e) {e.printStackTrace();}
        }

        // close entry
        boolean closedEntry = false;
        // The entry is marked finished only by clearing currentEntry. ZipOutputStream.putNextEntry
        // closes the previous entry when the next one is added. A read or write error, or a size
        // change, makes good differ from total and the call return false, although the entry stays
        // in the archive.
        do {
            if (isClosed()) {break;}
            if (null == currentEntry) {break;}
            currentEntry = null;
            closedEntry = true;
        } while (false);

        // valid?
        if (!closedEntry) {return false;}
        // done
        return good == total;
    }
    @Override
    public void finalize() throws Throwable {
        // Closes both streams and clears the fields when the object is finalized.
        close();
        super.finalize();
    }
}
