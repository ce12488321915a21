/*
 * Holds theme settings parsed from a JSON string: fifteen text fields, two colours read through
 * decoded member names, and four image URLs and five colours read through literal names. fromJson
 * does all the parsing; the constructor only seeds thirdText. Colours are turned into Android ARGB
 * ints with Color.parseColor, and any missing or unparseable colour becomes -1. toString renders
 * the first six text fields with TextBuilder.
 */
package app.payload;

import android.graphics.Color;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;
import app.text.TextBuilder;

public class ThemeConfig {
    public String firstText;
    public String secondText;
    public String fourthText;
    public String fifthText;
    public String sixthText;
    public String seventhText;
    public String eighthText;
    public String ninthText;
    public String tenthText;
    public String eleventhText;
    public String twelfthText;
    public String thirteenthText;
    public String fourteenthText;
    public String fifteenthText;
    public int firstColor;
    public int secondColor;
    public String thirdText;
    public String boxImageUrl;
    public String headerImageUrl;
    public String centerImageUrl;
    public String sideImageUrl;
    public int panelColor;
    public int buttonColor;
    public int buttonTextColor;
    public int actionButtonColor;
    public int actionButtonTextColor;

    /**
     * The constructor builds thirdText by XOR-ing a byte array in place against a repeating
     * two-byte key and reading the result as UTF-8.
     */
    public ThemeConfig() {
        byte[] bytes = {};
        byte[] key = {106, 123};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XOR with the repeating key
        while (index < length) {
            // Wrapping the key index keeps byte i paired with key byte i modulo two, for example
            // bytes 0, 1, 2 with key bytes 0, 1, 0.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        thirdText = new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Takes raw JSON text rather than a JSONObject; malformed text, null included, ends in the
     * catch and returns null after printing the stack trace.
     */
    public static ThemeConfig fromJson(String str) {
        try {
            // The JSONObject constructor throws JSONException on invalid JSON, which is why all
            // parsing sits inside the try.
            JSONObject json = new JSONObject(str);
            ThemeConfig themeConfig = new ThemeConfig();
            themeConfig.firstText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{97, -4}));
            themeConfig.secondText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            themeConfig.thirdText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            themeConfig.fourthText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            themeConfig.fifthText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            themeConfig.sixthText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            themeConfig.seventhText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            themeConfig.eighthText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            themeConfig.ninthText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            themeConfig.tenthText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            themeConfig.eleventhText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            themeConfig.twelfthText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // These lookups use CryptoTables.decodeViaI instead of tableI.decode; both produce the
            // member names passed to optString.
            themeConfig.thirteenthText = json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            themeConfig.fourteenthText = json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            themeConfig.fifteenthText = json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            // Both decoded colour fields follow the same rule as parseColor below, written inline:
            // an empty string skips parsing, and "#FF0000" becomes -65536, which is 0xFFFF0000.
            String firstColorText = json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(firstColorText)) {
                try {
                    themeConfig.firstColor = Color.parseColor(firstColorText);
                } catch (Exception ignored) {
                    // Catching Exception also covers IllegalArgumentException, which
                    // Color.parseColor throws for unknown colour text such as "notacolor".
                    themeConfig.firstColor = -1;
                }
            } else {
                themeConfig.firstColor = -1;
            }
            String secondColorText = json.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(secondColorText)) {
                try {
                    themeConfig.secondColor = Color.parseColor(secondColorText);
                } catch (Exception ignored) {
                    themeConfig.secondColor = -1;
                }
            } else {
                themeConfig.secondColor = -1;
            }
            themeConfig.boxImageUrl = json.optString("boxImageUrl");
            themeConfig.headerImageUrl = json.optString("headerImageUrl");
            themeConfig.centerImageUrl = json.optString("centerImageUrl");
            themeConfig.sideImageUrl = json.optString("sideImageUrl");
            // The five literal-named colours go through the shared helper, so each is either a
            // parsed ARGB int or -1.
            themeConfig.panelColor = parseColor(json.optString("panelColor"));
            themeConfig.buttonColor = parseColor(json.optString("buttonColor"));
            themeConfig.buttonTextColor = parseColor(json.optString("buttonTextColor"));
            themeConfig.actionButtonColor = parseColor(json.optString("actionButtonColor"));
            themeConfig.actionButtonTextColor = parseColor(json.optString("actionButtonTextColor"));
            return themeConfig;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // -1 (white) when the text is empty or no colour
    public static int parseColor(String text) {
        // Null and empty strings skip Color.parseColor; accepted forms include #RRGGBB, #AARRGGBB
        // and the colour names Android recognises.
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        try {
            // A parsed colour can itself be -1, since "#FFFFFFFF" gives 0xFFFFFFFF, so a -1 result
            // does not prove the input was missing.
            return Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    @Override
    public String toString() {
        // Only the first six text fields appear: each decoded label precedes a value and a closing
        // quote, and the builder, sixthText, a quote and a closing brace go to
        // TextBuilder.appendAndClose, which produces the returned string.
        return TextBuilder.appendAndClose(new StringBuilder().append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(this.firstText).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(this.secondText).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(this.thirdText).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(this.fourthText).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(this.fifthText).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})), this.sixthText, '\'', '}');
    }
}
