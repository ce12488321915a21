/*
 * Groups a key, a file name and a File, with a toString that prints all three as
 * FileInput{key='…', filename='…', file=…}.
 */
package app.request;

import java.io.File;

public class FileInput {

    public String key;
    public String filename;
    public File file;

    public FileInput(String key, String filename, File file) {
        this.key = key;
        this.filename = filename;
        this.file = file;
    }

    @Override
    public String toString() {
        return "FileInput{" +
                "key='" + key + '\'' +
                ", filename='" + filename + '\'' +
                ", file=" + file +
                '}';
    }
}
