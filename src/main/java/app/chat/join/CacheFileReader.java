/*
 * Reads a cached chat-history text file in batches of at most 500 lines, for replaying stored
 * messages. The file path is built from a CacheManager subdirectory plus a prefix, the cache name
 * and a suffix. Callers set cacheName, call open() once, then call readLines() repeatedly while
 * truncated stays true. Another thread may set cancelled to stop a read between lines.
 */
package app.chat.join;
import com.galvatix.video.chat.request.result.ChatHistoryListResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.crypto.XorCodec;
import app.download2.CacheManager;
import app.util.CryptoTables;

public class CacheFileReader {
    /** The chat messages of the segment this reader holds, and the replay cursor over them. */
    public ArrayList<ChatHistoryListResult.ChatData> messages;
    public final int[] cursorState = new int[3];
    public int messageIndex;
    /** The queued read of the next segment, cancelled when the room closes. */
    public Runnable pendingTask;
    public boolean opened;
    public String cacheName;
    public BufferedReader reader;
    public FileReader fileReader;
    public String tag;
    public boolean truncated;
    /**
     * Volatile so a cancel from another thread is seen by the read loop in readLines before its
     * next line.
     */
    public volatile boolean cancelled = false;

    /**
     * Prefix and suffix are fixed once at class load and wrap every file name this class builds.
     */
    public static final String filePrefix;
    public static final String fileSuffix;
    static {
        XorCodec codec = CryptoTables.codec;
        codec.decode(new byte[]{}, new byte[]{});
        filePrefix = codec.decode(new byte[]{}, new byte[]{});
        fileSuffix = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }


    /**
     * Creates the cache directory if it is absent, so callers get a path whose parent exists even
     * when the file itself does not.
     */
    public final File getCacheFile() {
        File baseDir = new File(getCacheDir());
        if (!baseDir.exists()) baseDir.mkdirs();

        return new File(getCacheDir(), filePrefix + cacheName + fileSuffix);
    }

    /**
     * Same layout as getCacheFile, but with a one-character separator and a file type between the
     * name and the suffix.
     */
    public File buildFile(String safeName, String fileType) {
        File shouldExist = new File(getCacheDir());
        if (!shouldExist.exists()) shouldExist.mkdirs();

        String dir = getCacheDir();
        // The separator is produced by XORing each byte with a repeating two-byte key.
        byte[] separator = {113};
        byte[] separatorKey = {46, 123};
        for (int i = 0, k = 0; i < separator.length; i++, k++) {
            if (k >= separatorKey.length) {
                k = 0;
            }
            separator[i] ^= separatorKey[k];
        }
        return new File(dir, filePrefix + safeName
                + new String(separator, StandardCharsets.UTF_8) + fileType + fileSuffix);
    }

    /**
     * The directory name is XOR-decoded here and passed to the CacheManager singleton, which
     * returns the subdirectory path.
     */
    public final String getCacheDir() {
        CacheManager manager = CacheManager.Holder.INSTANCE;
        byte[] dirName = {};
        byte[] dirKey = {108, 54};
        for (int i = 0, k = 0; i < dirName.length; i++, k++) {
            if (k >= dirKey.length) {
                k = 0;
            }
            dirName[i] ^= dirKey[k];
        }
        return manager.getSubDir(new String(dirName, StandardCharsets.UTF_8), true);
    }

    public boolean open() {
        File cacheFile = getCacheFile();
        // A missing file returns false without touching reader state, so opened stays false and
        // readLines returns null.
        if (!cacheFile.exists()) return false;
        try {
            this.fileReader = new FileReader(cacheFile);
            this.reader = new BufferedReader(fileReader);
            // Set before any read so callers treat the file as having more lines until readLines
            // proves otherwise.
            truncated = true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        opened = true;
        return true;
    }

    public static CacheFileReader instance;

    /**
     * Lazily created on first call and shared afterwards.
     */
    public static CacheFileReader getInstance() {
        if (instance == null) {
            instance = new CacheFileReader();
        }
        return instance;
    }

    public ArrayList<String> readLines() {
        byte[] label = {};
        byte[] labelKey = {117, 123};
        for (int i = 0, k = 0; i < 16; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            label[i] ^= labelKey[k];
        }
        new String(label, StandardCharsets.UTF_8);
        // Returns null, not an empty list, when open() has not succeeded, the reader is gone or an
        // IOException occurs; an empty list means the file had no more lines.
        if (!opened) return null;
        ArrayList<String> lines = new ArrayList<String>();
        if (reader == null) return null;
        String line = null;
        int count = 0;

        try {
            // The loop stops on cancel, on end of file or on reaching the cap, whichever comes
            // first.
            while (!cancelled && reader != null && (line = reader.readLine()) != null) {
                if (count >= 500) break;
                lines.add(line);
                ++count;
            }

            // truncated is true whenever the 500-line cap was reached, telling the caller to call
            // again for the next batch.
            truncated = count >= 500;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return lines;
    }

}
