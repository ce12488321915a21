/*
 * Static helpers for local files: copy one file, delete a directory tree, total a folder's size,
 * read a text file into one string, test for a regular file and write a string to a file. Most
 * methods catch their own errors and signal failure by printing a stack trace or returning null or
 * 0 instead of throwing.
 */
package app.fileutil;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {
  // Decodes an XOR-encoded string; the result is not kept.
  static {
    byte[] data = {-102, 82, -80, 94, -119, 79, -75, 87, -81};
    byte[] key = {-36, 59};
    int k = 0;
    for (int i = 0; i < data.length; i++, k++) {
      // The key index wraps back to 0 after each pass, so the key repeats across the data.
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    new String(data, StandardCharsets.UTF_8);
  }

  public static void copyFile(File src, File tar) {
    try {
      // A tar with no parent path makes new File(null) throw; the catch swallows it and nothing is
      // copied.
      File tarParent = new File(tar.getParent());
      if (!tarParent.exists()) {
        tarParent.mkdirs();
      }
      InputStream is = new FileInputStream(src);
      OutputStream os = new FileOutputStream(tar);
      byte[] buff = new byte[1024];
      int ln;
      while ((ln = is.read(buff)) > 0) {
        os.write(buff, 0, ln);
      }
      is.close();
      os.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public static void deleteRecursively(File path) {
    if (!path.exists() || !path.isDirectory()) {
      return;
    }
    File[] files = null;
    try {
      files = path.listFiles();
    } catch (Throwable ignored) {
    }
    if (files != null) {
      for (File child : files) {
        // Subdirectories are emptied first so the delete on the next line can succeed; a plain
        // file passed as path is left untouched.
        if (child.isDirectory()) {
          deleteRecursively(child);
        }
        child.delete();
      }
    }
    path.delete();
  }

  public static long getFolderSize(File folder) {
    try {
      long size = 0;
      // listFiles returns null for a plain file or an unreadable folder, and reading its length
      // then throws into the catch, so such an entry counts as 0.
      File[] fileList = folder.listFiles();
      for (int i = 0; i < fileList.length; i++) {
        if (fileList[i].isDirectory()) {
          size = size + getFolderSize(fileList[i]);
        } else {
          size = size + fileList[i].length();
        }
      }
      return size;
    } catch (Exception e) {
      return 0;
    }
  }

  public static String readFileToString(String filePath) {
    BufferedReader reader = null;
    try {
      File file = new File(filePath);
      reader = new BufferedReader(new FileReader(file));
      String tempString = null;
      StringBuffer sb = new StringBuffer();
      // readLine strips line endings, so lines are joined with nothing between them: "a\nb" reads
      // as "ab".
      while ((tempString = reader.readLine()) != null) {
        sb.append(tempString);
      }
      return sb.toString();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
    }
    return null;
  }

  public static boolean isExistingFile(String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      return false;
    }
    File file = new File(filePath);
    return file.exists() && !file.isDirectory();
  }

  public static void writeStringToFile(String data, String path) {
    if (TextUtils.isEmpty(path)) {
      return;
    }
    try {
      File file = new File(path);
      if (!file.exists()) {
        File parent = new File(file.getParent());
        parent.mkdirs();
        file.createNewFile();
      }
      // FileOutputStream without append replaces any existing content, and getBytes uses the
      // platform default charset.
      FileOutputStream stream = new FileOutputStream(file);
      stream.write(data.getBytes());
      stream.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }
}
