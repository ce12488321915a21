package w5;

import com.bumptech.glide.util.MarkEnforcingInputStream;

import java.io.InputStream;

// Keeps reads within the limit of the last mark, so a reset always lands on the marked position;
// the work is Glide's MarkEnforcingInputStream
public class MarkableInputStream extends MarkEnforcingInputStream {

    public MarkableInputStream(InputStream in) {
        super(in);
    }
}
