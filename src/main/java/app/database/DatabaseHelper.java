/*
 * Opens and creates the app's SQLite database through Android's SQLiteOpenHelper, turning the file
 * name and every SQL fragment from byte arrays into text at run time. The name comes from
 * decodeName, which XORs bytes with a repeating two-byte key. The shared codec in CryptoTables
 * produces TABLE_SQL and INDEX_SQL once, when the class loads. When the framework finds no
 * database file it calls onCreate, which splices each fragment into a longer decoded text and runs
 * the results as two statements, the one holding TABLE_SQL first.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Middle fragment of the first statement that onCreate executes. As a blank final it is
     * assigned exactly once, in the static block.
     */
    public static final String TABLE_SQL;

    /**
     * Middle fragment of the second statement that onCreate executes, assigned in the same static
     * block.
     */
    public static final String INDEX_SQL;

    public static DatabaseHelper instance = null;

    /**
     * Static initializers run in source order, so this name is computed before the static block
     * below touches CryptoTables.
     */
    public static final String DATABASE_NAME = decodeName();

    static {
        // Reading CryptoTables.codec initializes CryptoTables if that has not yet happened, so an
        // exception there stops DatabaseHelper itself from loading.
        XorCodec codec = CryptoTables.codec;
        codec.decode(new byte[]{}, new byte[]{});
        // Both fragments are decoded once per class load, and onCreate reuses the stored strings
        // instead of decoding them on every call.
        TABLE_SQL = codec.decode(new byte[]{}, new byte[]{});
        INDEX_SQL = codec.decode(new byte[]{}, new byte[]{});
    }

    public DatabaseHelper(Context context) {
        // decodeName gives the same string as DATABASE_NAME on every call. SQLiteOpenHelper
        // compares version 1 with the version stored in the file to choose between onCreate and
        // onUpgrade, and the null factory selects the default cursor factory.
        super(context, decodeName(), null, 1);
    }

    // XORs the stored bytes with a repeating key to get the database name
    private static String decodeName() {
        // The array literal builds a new array on each call, so XORing it in place below never
        // changes the bytes a later call starts from.
        byte[] bs = {};
        byte[] key = {-16, 81};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // i walks the data while k walks the key and wraps to 0 once it reaches keyLength. With
        // the two-byte key, data indices 0, 1, 2, 3 use key indices 0, 1, 0, 1.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        // The XORed bytes are read as UTF-8, and a malformed sequence becomes the replacement
        // character instead of throwing.
        Charset charset = StandardCharsets.UTF_8;
        return new String(bs, charset);
    }

    /**
     * SQLiteOpenHelper calls this only for a database with no file yet, inside its creation
     * transaction. An SQLException from either execSQL call therefore rolls back and leaves no
     * partial schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The statement is the decoded fragments concatenated in the order shown, with TABLE_SQL
        // after the first one, so reordering the appends changes the SQL text itself.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(TABLE_SQL);
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(CryptoTables.decode(new byte[]{}, new byte[]{}));
        // execSQL runs one statement per call, so the two texts are built and executed separately,
        // and the one containing TABLE_SQL runs first.
        db.execSQL(stringBuilder.toString());
        XorCodec codec = CryptoTables.codec;
        // Built the same way as the first statement, but through the codec instance rather than
        // the static CryptoTables.decode, with INDEX_SQL after the first fragment.
        StringBuilder secondExpr = new StringBuilder();
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(INDEX_SQL);
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        secondExpr.append(codec.decode(new byte[]{}, new byte[]{}));
        db.execSQL(secondExpr.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
