/*
 * Declares the single-method Callback2 interface used by the JavaScript result callbacks. It also
 * holds three string constants decoded from tableL once, when the class is first initialized.
 */
package game.h5.dialog;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * 游戏常量类，定义游戏H5对话框中使用的常量和回调接口
 */
public class GameConstants {
    /**
     * 回调接口定义
     */
    public interface Callback2 {
        void onComplete();
    }

    public static final String primaryValue;
    public static final String secondaryValue;
    public static final String tertiaryValue;

    // 解码常量字符串
    static {
        // Decoding runs in the static initializer, so the final constants are set before any code
        // can read them.
        byte[] params = {};
        XorCodec codec = CryptoTables.tableL;
        primaryValue = codec.decode(params, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        secondaryValue = codec.decode(new byte[]{}, new byte[]{});
        tertiaryValue = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }
}
