/*
 * Holds a zip input stream, its current entry and the entry name, together with the underlying
 * file stream, and releases them all at once.
 */
package ixvaren;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class Cleaner {

    public ZipInputStream zipStream;
    public ZipEntry currentEntry;

    public String entryName;
    public FileInputStream fileStream;

    /**
     * True when the entry name, the file stream or the zip stream is missing, meaning no entry is
     * available to read.
     */
    public boolean isExhausted(){

        if(TextUtils.isEmpty(entryName)){
            return true;
        }

        if(fileStream == null){
            return true;
        }

        if(zipStream == null){
            return true;
        }

        return false;
    }

    /**
     * Closes the current entry before the zip stream, then the file stream, and clears every
     * field, so a second call does nothing more; finalize calls it as well.
     */
    public void closeAll(){

        if(currentEntry != null){
            currentEntry = null;
        }

        if(zipStream != null){
            try{
                zipStream.closeEntry();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        entryName = null;
        currentEntry = null;

        if(zipStream != null){
            try{
                zipStream.close();
            }catch(Exception e){
                e.printStackTrace();
            }

            zipStream = null;
        }

        if(fileStream != null){
            try{
                fileStream.close();
            }catch(Exception e){
                e.printStackTrace();
            }

            fileStream = null;
        }
    }

    @Override
    public void finalize() throws Throwable {

        this.closeAll();
        super.finalize();
    }
}
