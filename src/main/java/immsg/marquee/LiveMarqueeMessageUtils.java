/*
 * Builds and fills live marquee message content from system messages. A static block decodes a set
 * of strings once at class load through the shared XorCodec and keeps five of them as public
 * constants; toMarqueeContent copies the four styling values into each new content object.
 * fillContentText chooses which JSON field of extendWrapper supplies the text by comparing the
 * current locale's language against a chain of decoded language codes. It falls back to other
 * decoded field names when the language is blank, when the chosen field is empty, or when anything
 * in the lookup throws.
 */
package immsg.marquee;

import android.text.TextUtils;

import app.letter.service.LocaleHolder;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.app.immsg.msg.LiveMarqueeMsgContent;
import com.app.immsg.msg.SystemMsgContent;
import com.app.immsg.utils.LiveMarqueeUiType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONObject;

public class LiveMarqueeMessageUtils {

    public static final String marqueeKey;
    public static final String headBadgeUrl;
    public static final String bgStartColor;
    public static final String bgEndColor;
    public static final String bgBorderColor;

    static {
        // Runs once when the class is first initialised, so every later call reads the same
        // decoded constants.
        byte[] data = {};
        XorCodec codec = CryptoTables.xorCodec;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        marqueeKey = codec.decode(new byte[]{},
                new byte[]{});
        headBadgeUrl = codec.decode(new byte[]{}, new byte[]{});
        bgStartColor = codec.decode(new byte[]{}, new byte[]{});
        bgEndColor = codec.decode(new byte[]{}, new byte[]{});
        bgBorderColor = codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Each call returns a new content object filled from the system message; the colour and badge
     * fields point at the shared static strings.
     */
    public static LiveMarqueeMsgContent toMarqueeContent(SystemMsgContent sysContent) {
        LiveMarqueeMsgContent content = new LiveMarqueeMsgContent();
        // XOR-decode the marquee key
        byte[] data = {};
        byte[] key = {-98, 16};
        int i = 0;
        int keyIndex = 0;
        // Each data byte is XORed with the key byte at the same parity: even positions use key[0]
        // and odd positions use key[1].
        while (i < 20) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        content.mKey = new String(data, charset);
        // The UI type is fixed to UI2 here, whatever the system message holds.
        content.mUiType = LiveMarqueeUiType.UI2.getUiType();
        content.mContentTxt = sysContent.getMessage();
        content.mBgStartColor = bgStartColor;
        content.mBgEndColor = bgEndColor;
        content.mBgBorderColor = bgBorderColor;
        content.mHeadBadgeImgUrl = headBadgeUrl;
        return content;
    }

    /**
     * Writes content.mContentTxt from extendWrapper. org.json's optString returns an empty string
     * for a missing key rather than throwing, which is why the emptiness check after the language
     * chain can still lead to the fallback key.
     */
    public static void fillContentText(LiveMarqueeMsgContent content, JSONObject extendWrapper) {
        try {
            String lang = LocaleHolder.getLocale().getLanguage();
            // A blank language cannot match any code, so the text comes from one fixed decoded key
            // and the method returns before the chain is reached.
            if (TextUtils.isEmpty(lang)) {
                // XOR-decode the fallback key
                byte[] data = {13, -107};
                byte[] key = {104, -5};
                int i = 0;
                int keyIndex = 0;
                // Two data bytes and a two-byte key: each data byte is paired with the key byte at
                // the same index.
                while (i < 2) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[i] ^= key[keyIndex];
                    i++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                content.mContentTxt = extendWrapper.optString(new String(data, charset));
                return;
            }
            byte[] data = {-16, -69};
            byte[] key = {-107, -43};
            XorCodec codec = CryptoTables.xorCodec;
            String firstLanguage = codec.decode(data, key);
            // pick the text field matching the current language
            if (lang.equalsIgnoreCase(new Locale(firstLanguage).getLanguage())) {
                content.mContentTxt = extendWrapper.optString(codec.decode(new byte[]{}, new byte[]{}));
            } else if (lang.equalsIgnoreCase(new Locale(codec.decode(new byte[]{}, new byte[]{})).getLanguage())) {
                content.mContentTxt = extendWrapper.optString(codec.decode(new byte[]{}, new byte[]{}));
            } else if (lang.equalsIgnoreCase(new Locale(codec.decode(new byte[]{}, new byte[]{})).getLanguage())) {
                content.mContentTxt = extendWrapper.optString(codec.decode(new byte[]{}, new byte[]{}));
            } else if (lang.equalsIgnoreCase(new Locale(codec.decode(new byte[]{}, new byte[]{})).getLanguage())) {
                content.mContentTxt = extendWrapper.optString(codec.decode(new byte[]{}, new byte[]{}));
            } else if (lang.equalsIgnoreCase(new Locale(codec.decode(new byte[]{}, new byte[]{})).getLanguage())) {
                content.mContentTxt = extendWrapper.optString(codec.decode(new byte[]{}, new byte[]{}));
            } else if (lang.equalsIgnoreCase(new Locale(codec.decode(new byte[]{}, new byte[]{})).getLanguage())) {
                content.mContentTxt = extendWrapper.optString(codec.decode(new byte[]{}, new byte[]{}));
            } else if (lang.equalsIgnoreCase(new Locale(codec.decode(new byte[]{}, new byte[]{})).getLanguage())) {
                content.mContentTxt = extendWrapper.optString(codec.decode(new byte[]{},
                        new byte[]{}));
            } else {
                content.mContentTxt = extendWrapper.optString(codec.decode(new byte[]{},
                        new byte[]{}));
            }
            // A matched language whose field is missing or empty gets a second chance from a
            // further decoded key.
            if (TextUtils.isEmpty(content.mContentTxt)) {
                content.mContentTxt = extendWrapper.optString(codec.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            byte[] data = {117, -65};
            byte[] key = {16, -47};
            int i = 0;
            int keyIndex = 0;
            while (i < 2) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            content.mContentTxt = extendWrapper.optString(new String(data, charset));
        }
    }
}
