/*
 * Holds shared state for the letter popup: the dialog currently shown, the JSON keys used to read
 * its content, title and priority, and static defaults. The static initializer sets the defaults
 * to a length of 1024 and an empty title.
 */
package app.dialog22;

import com.beldetia.letter.view.dialog.LetterDialog;

import java.nio.charset.StandardCharsets;

import app.util.CryptoTables;

public class LetterConfig {
    public static int maxLength;
    public static String defaultTitle;
    /**
     * LetterDialogTask assigns this when it shows a dialog, and that dialog's dismiss listener
     * resets it to null.
     */
    public LetterDialog dialog;
    public String contentKey = CryptoTables.tableI.decode(new byte[0], new byte[0]);
    public String titleKey = CryptoTables.tableI.decode(new byte[0], new byte[0]);
    public String priorityKey = CryptoTables.tableI.decode(new byte[0], new byte[0]);

    static {
        // XOR-decoded text, result unused
        byte[] encoded = new byte[0];
        byte[] key = {-56, -39};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        new String(encoded, StandardCharsets.UTF_8);
        // LetterDialogTask passes this as a numeric argument to BannerReporter.reportTyped.
        maxLength = 1024;
        defaultTitle = "";
    }
}
