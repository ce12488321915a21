/*
 * File helpers for the monitor's log storage: writing text files, keeping a timestamp marker file
 * per type in the zip directory, and testing whether a marker is older than a given number of
 * hours. They also pack files into one archive and list files by suffix. touchMarker and isStale
 * use the same three marker paths, so isStale reads back what touchMarker wrote. Failures are
 * reported through boolean or integer results, and exceptions are printed rather than thrown.
 */
package ixvaren;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import app.text.TextBuilder;

public class LogFileUtils {

    /**
     * Returns false for an empty path or empty text. In append mode every write is preceded by two
     * newlines, so records are separated by a blank line and even the first record in a new file
     * starts with them; otherwise the file is truncated. Returns true only after both writes
     * finish, and the stream is closed in every case.
     */
    public static boolean writeText(final String file_path, final String text, boolean append_mode){
        if(TextUtils.isEmpty(file_path)){
            return false;
        }

        if(TextUtils.isEmpty(text)){
            return false;
        }

        boolean result = false;

        File filePtr = new File(file_path);

        if(!filePtr.exists()){

            try{
                filePtr.createNewFile();
            }catch(IOException e){
                e.printStackTrace();
                return false;
            }
        }

        FileOutputStream outStream = null;

        try{
            outStream = new FileOutputStream(filePtr, append_mode);

            if(append_mode){
                outStream.write(("\n\n").getBytes(StandardCharsets.UTF_8));
            }

            outStream.write(text.getBytes(StandardCharsets.UTF_8));

            result = true;
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }finally {
            if (outStream != null){
                try{
                    outStream.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static void reserve(String baseDir, String prefixName){
    }

    /**
     * Stores the current wall-clock time in milliseconds as decimal text in the marker for type 1
     * (slow), 2 (anr) or 3 (jni), replacing any earlier value. Any other type returns false
     * without writing.
     */
    public static boolean touchMarker(int type){

        long timeStamp = System.currentTimeMillis();

        String zipFilePath = null;

        String zipDir = MonitorEnv.getZipDir();

        if(1 == type){

            zipFilePath = TextBuilder.concatStrings(zipDir, "/build.slow");

        }else if(2 == type){

            zipFilePath = TextBuilder.concatStrings(zipDir, "/build.anr");

        }else if(3 == type){

            zipFilePath = TextBuilder.concatStrings(zipDir, "/build.jni");

        } else {
            return false;
        }

        return LogFileUtils.writeText(zipFilePath, "" + timeStamp, false);
    }

    /**
     * A type outside 1 to 3 returns false, and hours of zero or less count as one hour. Every
     * failure leaves a small recorded value, which makes the difference about the current time and
     * so reports stale: 0 for a missing marker, -1 for an empty zip directory, -3 for a non-file
     * path and -4 for empty content. With hours 1 the threshold is 3,600,000 ms, so recorded
     * 1,000,000 and now 4,700,000 differ by 3,700,000 and count as stale. Because the difference
     * is absolute, a recorded time far enough in the future is also stale.
     */
    public static boolean isStale(int type, long hours){

        boolean is_stale_file = false;

        if(type <= 0 || type >= 4){
            return is_stale_file;
        }

        if(hours <= 0){
            hours = 1;
        }

        long timeoutThreshold = hours * 3600L * 1000L;

        long currentValue = System.currentTimeMillis();

        long recordedValue = 0;

        String zipDir = MonitorEnv.getZipDir();

        do{
            if(TextUtils.isEmpty(zipDir)){
                recordedValue = -1;
                break;
            }

            String zipFilePath = null;

            if(1 == type){
                zipFilePath = TextBuilder.concatStrings(zipDir, "/build.slow");
            }else if(2 == type){
                zipFilePath = TextBuilder.concatStrings(zipDir, "/build.anr");
            }else if(3 == type){
                zipFilePath = TextBuilder.concatStrings(zipDir, "/build.jni");
            }else{
                recordedValue = -2;
                break;
            }

            File fPtr = new File(zipFilePath);

            if(!fPtr.exists()){
                break;
            }

            if(!fPtr.isFile()){
                // A directory or other non-file at the marker path is only scheduled for deletion
                // when the VM exits, and this call still reports stale.
                fPtr.deleteOnExit();
                recordedValue = -3;
                break;
            }

            long totalReadSize = 0, maxFIleSize = 0;

            // 读取标记文件中记录的时间戳
            byte[] readBuffer = new byte[16384];

            maxFIleSize = fPtr.length();

            FileInputStream fPtrFile = null;
            String fileContent = null;

            // The trailing break makes this loop run at most once. A zero-length file skips it
            // entirely, which leaves the content null.
            while(totalReadSize < maxFIleSize){

                try{
                    fPtrFile = new FileInputStream(fPtr);
                }catch (Exception e){
                    e.printStackTrace();
                    break;
                }

                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

                int lengthReadOnce = 0;
                // Reads until the length seen before the loop has been collected or the stream
                // ends; a zero-byte read just tries again.
                while(totalReadSize < maxFIleSize){

                    try {
                        lengthReadOnce = fPtrFile.read(readBuffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }

                    if(-1 == lengthReadOnce){
                        // 正常流读取结束
                        break;
                    }
                    else if(0 == lengthReadOnce){
                        continue;
                    }
                    else{
                        byteStream.write(readBuffer, 0, lengthReadOnce);
                        totalReadSize += lengthReadOnce;
                    }
                }

                try{
                    fPtrFile.close();
                }catch(Exception e){
                    e.printStackTrace();
                }

                try {
                    fileContent = byteStream.toString("UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

            if( TextUtils.isEmpty(fileContent) ) {

                recordedValue = -4;

            } else{
                recordedValue = Long.parseLong(fileContent);
            }
        } while(false);

        long difference = Math.abs(currentValue - recordedValue);

        if(difference > timeoutThreshold){

            is_stale_file = true;
        }

        return is_stale_file;
    }

    /**
     * Rebuilds the archive from scratch: an existing file at the path is deleted first, and
     * nothing is written if that delete fails. Inputs that are missing or not regular files are
     * skipped, and each entry is named by the file's base name only. The first failed add closes
     * the writer and returns false, leaving a partial archive. True is returned even when every
     * input was skipped.
     */
    public static boolean zipFiles(String zipFilePath, List<File> inputFiles){
        if(TextUtils.isEmpty(zipFilePath)){
            return false;
        }

        if(inputFiles.isEmpty()){
            return false;
        }

        File fPtr = new File(zipFilePath);

        if(fPtr.exists() && fPtr.isFile()){

            if(!fPtr.delete()){
                return false;
            }
        }

        ZipWriter zipWriter = new ZipWriter();

        boolean openResult = zipWriter.open(zipFilePath);

        if(!openResult){
            return false;
        }

        for(int i=0; i<inputFiles.size(); ++i){

            File cur_file = inputFiles.get(i);

            if(!cur_file.exists() || !cur_file.isFile()){
                continue;
            }

            boolean result = zipWriter.addFile(cur_file, cur_file.getName());

            if(!result){
                zipWriter.close();
                return false;
            }
        }

        zipWriter.close();

        return true;
    }
    
    /**
     * Appends matching entries of the directory to the caller's list without clearing it. Returns
     * 0 on success, -1 for an empty path, -3 when the path does not exist and -4 when it is not a
     * directory. An empty suffix array lists every entry, subdirectories included. Otherwise the
     * text after the name's last dot must equal a suffix exactly, case-sensitively and without the
     * dot: "trace.anr.log" matches "log", while "log" and "a." match nothing.
     */
    public static int collectFiles(String dirPath, final String[] suffixes, List<File> subFileList){
        if(TextUtils.isEmpty(dirPath)){
            return -1;
        }

        File fileDir = new File(dirPath);

        if(!fileDir.exists()){
            return -3;
        }

        if(!fileDir.isDirectory()){
            return -4;
        }

        File[] tmpSubFiles = null;

        if (suffixes.length <= 0) {
            tmpSubFiles = fileDir.listFiles();
        } else{
            // 搜索子目录下的符合的文件
            tmpSubFiles = fileDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    String fileName = pathname.getName();
                    // 除非没有点号, 否则后缀就是最后一个
                    String[] sections = fileName.split("\\.");
                    do {
                        if (sections.length < 2) {
                            break;
                        }

                        // 如果存在后缀，那么后缀名只可能是最后一个分段
                        String lastItem = sections[sections.length - 1];

                        for (int i = 0; i < suffixes.length; ++i) {
                            if (suffixes[i].contentEquals(lastItem)) {
                                return true;
                            }
                        }
                    } while (false);

                    return false;
                }
            });
        }

        if(tmpSubFiles != null && tmpSubFiles.length > 0){
            subFileList.addAll(Arrays.asList(tmpSubFiles));
        }

        return 0;
    }

}
