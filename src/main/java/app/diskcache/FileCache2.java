/*
 * Locates, reads and writes cache files on disk. Names for a base directory, a primary and a
 * secondary directory, and the index file are computed once at class load. loadIndex reads the
 * index file into the index field and keeps it, and the key and path builders all read index.id
 * from that field. Primary files are named by the built key itself, secondary files by the key's
 * hashCode. readFileText and writeFileText report failure by returning null or false instead of
 * throwing.
 */
package app.diskcache;

import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.crypto.Strings;
import storage.StorageUtils;
import app.util.CryptoTables;

public class FileCache2 {
    public static final String baseDirName;
    public static final String primaryDirName;
    public static final String secondaryDirName;
    public static final String indexFileName;
    /**
     * Null until loadIndex succeeds; while it is null, every key and path builder throws
     * NullPointerException on index.id.
     */
    public CacheIndex index;

    static {
        Strings strings=CryptoTables.strings;
        baseDirName=strings.decode(new byte[]{}, new byte[]{});
        primaryDirName=strings.decode(new byte[]{}, new byte[]{});
        secondaryDirName=strings.decode(new byte[]{}, new byte[]{});
        indexFileName=strings.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Loads the index if it is absent and throws IllegalStateException if loading still yields
     * null. That happens when the index file is missing (readFileText returns null, which
     * CacheIndex.fromJson turns into null) or cannot be parsed.
     */
    public final void requireIndex() {
        if(index==null)index=loadIndex();
        if(index!=null) return;
        byte[] message={};
        byte[] mask={-43, -113};
        for (int i=0, j=0; i<message.length; i++, j++) {
            if (j>=mask.length) j=0;
            message[i]^=mask[j];
        }
        throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
    }

    /**
     * Compares the calling thread's Looper with the main Looper. A worker thread without a Looper
     * gets null from myLooper() and passes the check.
     */
    public final void assertNotMainThread() {
        if(Looper.myLooper()!=Looper.getMainLooper()) return;
        byte[] message={};
        byte[] mask={-15, -93};
        for (int i=0, j=0; i<message.length; i++, j++) {
            if (j>=mask.length) j=0;
            message[i]^=mask[j];
        }
        throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
    }

    public final String getPrimaryDir() {
        return StorageUtils.getDirectory(primaryDirName,true,false).getAbsolutePath();
    }

    public final String getSecondaryDir() {
        return StorageUtils.getDirectory(secondaryDirName,true,false).getAbsolutePath();
    }

    /**
     * Path is secondary dir / index id / hashCode of buildKey's string. That string already ends
     * in a hash plus a suffix, so it is hashed a second time, and two keys with equal hashCodes
     * map to one file.
     */
    public final File getSecondaryHashedFile(String consumerId, int position) {
        return new File(getSecondaryDir()+File.separator+index.id+File.separator+buildKey(consumerId,position).hashCode());
    }

    /**
     * Unlike the secondary path, this one uses the full key string as the file name.
     */
    public final File getPrimaryHashedFile(String consumerId, int position) {
        return new File(getPrimaryDir()+File.separator+index.id+File.separator+buildKey(consumerId,position));
    }

    /**
     * Synchronized so that concurrent first calls parse the file only once. A failed parse leaves
     * index null, so the next call reads the file again.
     */
    public synchronized CacheIndex loadIndex() {
        if(index!=null) return index;
        return index=CacheIndex.fromJson(readFileText(new File(getIndexFilePath())));
    }

    public final String getIndexFilePath() {
        return StorageUtils.getDirectory(baseDirName,true,false).getAbsolutePath()+File.separator+indexFileName;
    }

    public final File getSecondaryIndexFile(int position) {
        return new File(getSecondaryDir()+File.separator+index.id+File.separator+buildIndexKey(position).hashCode());
    }

    public final File getPrimaryIndexFile(int position) {
        return new File(getPrimaryDir()+File.separator+index.id+File.separator+buildIndexKey(position));
    }


    /**
     * Appends index.id, three decoded strings, consumerId, three more decoded strings and
     * position, takes String.hashCode of the result, and appends a decoded suffix; int plus String
     * concatenates. A hash of -12345 gives "-12345" followed by the suffix, so names can begin
     * with a minus sign.
     */
    public final String buildKey(String consumerId, int position) {
        StringBuffer buffer=new StringBuffer().append(index.id);
        Strings strings=CryptoTables.strings;
        // hash of the joined parts followed by a suffix
        return buffer.append(strings.decode(new byte[]{-35}, new byte[]{}))
                .append(strings.decode(new byte[]{}, new byte[]{}))
                .append(strings.decode(new byte[]{}, new byte[]{}))
                .append(consumerId)
                .append(strings.decode(new byte[]{}, new byte[]{}))
                .append(strings.decode(new byte[]{}, new byte[]{}))
                .append(strings.decode(new byte[]{}, new byte[]{}))
                .append(position).toString().hashCode()
                +strings.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Follows the same scheme as buildKey, without a consumer id. The result names the
     * per-position index files.
     */
    public final String buildIndexKey(int position) {
        StringBuffer buffer=new StringBuffer().append(index.id);
        Strings strings=CryptoTables.strings;
        return buffer.append(strings.decode(new byte[]{-20}, new byte[]{}))
                .append(strings.decode(new byte[]{}, new byte[]{}))
                .append(strings.decode(new byte[]{}, new byte[]{}))
                .append(strings.decode(new byte[]{}, new byte[]{}))
                .append(strings.decode(new byte[]{}, new byte[]{}))
                .append(position).toString().hashCode()
                +strings.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns null for a directory or a missing file. Otherwise it concatenates lines with their
     * terminators stripped, so line breaks in the file are lost. An IOException mid-read is only
     * printed, and whatever was read so far is returned, possibly an empty string.
     */
    public final String readFileText(File file){
        if (file.isDirectory()||!file.exists()) return null;
        StringBuffer sb = new StringBuffer();
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            String line=null;
            while ((line=reader.readLine())!=null) sb.append(line);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (reader!=null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns false for null or empty text or a directory target. Any existing file is deleted
     * first, so a failed write leaves no old content behind.
     */
    public final boolean writeFileText(File file, String string) {
        if (TextUtils.isEmpty(string)||file.isDirectory()) return false;
        if (file.exists()) file.delete();
        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        boolean isWriteOk=true;
        try {
            // Creates any missing parent directories before creating the file; a failure here
            // returns false before any writer is opened.
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            isWriteOk=false;
            return isWriteOk;
        }
        try {
            fileWriter=new FileWriter(file);
            writer=new BufferedWriter(fileWriter);
            writer.write(string);
            writer.flush();
        }catch (IOException e){
            isWriteOk=false;
            e.printStackTrace();
        }finally {
            // Closing the BufferedWriter also closes the FileWriter it wraps.
            if (writer!=null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isWriteOk;
    }
}
