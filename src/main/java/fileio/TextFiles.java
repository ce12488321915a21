package fileio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Reads a whole text file. */
public final class TextFiles {

    private TextFiles() {
    }

    // bit 1 of mask: no charset was given, so the file is read as UTF-8
    public static String readText(File file, Charset charset, int mask) throws IOException {
        if ((mask & 1) != 0 || charset == null) {
            charset = StandardCharsets.UTF_8;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), charset);
    }
}
