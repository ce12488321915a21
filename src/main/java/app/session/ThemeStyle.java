/*
 * Describes a visual theme: a flash flag, three colors, two image URLs and a type, all held as
 * strings. The theme converts to and from JSON and Parcel and is also Serializable, and equals and
 * hashCode compare all seven fields. In the Parcel form the colors travel as packed ints and are
 * rebuilt as RGB hex text. A round trip can therefore change a color string's spelling, drop its
 * alpha, and turn unparsable text into the empty string.
 */
package app.session;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import app.chat.util.ChatUtils;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeStyle implements Parcelable, Serializable {
    private String fType;
    private String fLightUrl;
    private String fEndColor;
    private String fNormalColor;
    private String fStartColor;

    private String fStarUrl;
    /**
     * The flash flag is kept as text, which JSON and the Parcel copy as is. setFlash and isFlash
     * are its boolean view.
     */
    private String isFlash;

    public ThemeStyle() {

    }

    /**
     * Stores one of two fixed strings chosen by the flag. parse and the Parcel constructor set
     * this field directly, so it can also hold other text.
     */
    public void setFlash(boolean flash) {
        if (flash) {
            byte[] bArr = {44};
            byte[] bArr2 = {29, 125};
            // xor the data bytes with the repeating key bytes
            for (int i = 0, j = 0; i < bArr.length; i++, j++) {
                if (j >= bArr2.length) {
                    j = 0;
                }
                bArr[i] ^= bArr2[j];
            }
            isFlash = new String(bArr, StandardCharsets.UTF_8);
        } else {
            byte[] bArr3 = {20};
            byte[] bArr4 = {36, -15};
            for (int i = 0, j = 0; i < bArr3.length; i++, j++) {
                if (j >= bArr4.length) {
                    j = 0;
                }
                bArr3[i] ^= bArr4[j];
            }
            isFlash = new String(bArr3, StandardCharsets.UTF_8);
        }
    }

    /**
     * True only when the stored text equals the constant built here. A null field or any other
     * text gives false.
     */
    public boolean isFlash() {
        byte[] bArr = {-56};
        byte[] bArr2 = {-7, -94};
        for (int i = 0, j = 0; i < bArr.length; i++, j++) {
            if (j >= bArr2.length) {
                j = 0;
            }
            bArr[i] ^= bArr2[j];
        }
        return new String(bArr, StandardCharsets.UTF_8).equals(isFlash);
    }

    public String getFStarUrl() {
        return fStarUrl;
    }

    public void setFStarUrl(String fStarUrl) {
        this.fStarUrl = fStarUrl;
    }

    public String getFLightUrl() {
        return fLightUrl;
    }

    public void setFLightUrl(String fLightUrl) {
        this.fLightUrl = fLightUrl;
    }

    public String getFNormalColor() {
        return fNormalColor;
    }

    public void setFNormalColor(String fNormalColor) {
        this.fNormalColor = fNormalColor;
    }

    public String getFStartColor() {
        return fStartColor;
    }

    public void setFStartColor(String fStartColor) {
        this.fStartColor = fStartColor;
    }

    public String getFEndColor() {
        return fEndColor;
    }

    public void setFEndColor(String fEndColor) {
        this.fEndColor = fEndColor;
    }

    public String getFType() {
        return fType;
    }

    public void setFType(String fType) {
        this.fType = fType;
    }

    @Override
    public String toString() {
        return androidx.appcompat.view.menu.a_2.p(new StringBuilder().append(ChatUtils.codec.decode(new byte[]{}, new byte[]{})).append(isFlash).append(ChatUtils.codec.decode(new byte[]{}, new byte[]{})).append(fNormalColor).append('\'').append(ChatUtils.codec.decode(new byte[]{}, new byte[]{})).append(fStartColor).append('\'').append(ChatUtils.codec.decode(new byte[]{}, new byte[]{})).append(fEndColor).append('\'').append(ChatUtils.codec.decode(new byte[]{}, new byte[]{})).append(fLightUrl).append('\'').append(ChatUtils.codec.decode(new byte[]{}, new byte[]{})).append(fStarUrl).append('\'').append(ChatUtils.codec.decode(new byte[]{}, new byte[]{})), fType, '}');
    }

    /**
     * Returns null for a null style. putOpt leaves out null fields, and a failed put keeps the
     * keys added so far.
     */
    public static JSONObject toJson(ThemeStyle style) {
        if (style != null) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{103, 80}), style.isFlash);
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), style.fNormalColor);
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), style.fStartColor);
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), style.fEndColor);
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), style.fLightUrl);
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), style.fStarUrl);
                jSONObject.putOpt(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), style.fType);
            } catch (JSONException unused) {
            }
            return jSONObject;
        }
        return null;
    }

    public static ThemeStyle parse(JSONObject jSONObject) {
        if (jSONObject != null) {
            ThemeStyle style = new ThemeStyle();
            // fType gets a default before any reading, so it keeps a value if the reads below stop
            // early. It is later overwritten by the JSON value or its fallback.
            style.setFType(ChatUtils.codec.decode(new byte[]{-4, 3}, new byte[]{}));
            try {
                // Missing keys give the fallback text for the flag and the type, and the empty
                // string for colors and URLs. Any exception keeps the fields read so far, and the
                // style is still returned.
                style.isFlash = jSONObject.optString(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
                style.setFNormalColor(jSONObject.optString(ChatUtils.codec.decode(new byte[]{}, new byte[]{})));
                style.setFStartColor(jSONObject.optString(ChatUtils.codec.decode(new byte[]{}, new byte[]{})));
                style.setFEndColor(jSONObject.optString(ChatUtils.codec.decode(new byte[]{}, new byte[]{})));
                style.setFLightUrl(jSONObject.optString(ChatUtils.codec.decode(new byte[]{}, new byte[]{})));
                style.setFStarUrl(jSONObject.optString(ChatUtils.codec.decode(new byte[]{}, new byte[]{})));
                style.setFType(jSONObject.optString(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), ChatUtils.codec.decode(new byte[]{}, new byte[]{})));
            } catch (Exception unused) {
            }
            return style;
        }
        return null;
    }

    /**
     * Malformed or null text yields null instead of throwing.
     */
    public static ThemeStyle parse(String str) {
        try {
            return parse(new JSONObject(str));
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here, isFlash, three colors, two URLs, then fType, must match the Parcel
        // constructor.
        parcel.writeString(this.isFlash);
        // An unparsable or null color is written as -1, which toColorString turns back into the
        // empty string. Opaque white, whose packed value is also -1, likewise reads back as the
        // empty string.
        parcel.writeInt(toColorInt(this.fNormalColor));
        parcel.writeInt(toColorInt(this.fStartColor));
        parcel.writeInt(toColorInt(this.fEndColor));
        parcel.writeString(this.fLightUrl);
        parcel.writeString(this.fStarUrl);
        parcel.writeString(this.fType);
    }

    /**
     * Reads fields in the order writeToParcel wrote them, and each color int passes through
     * toColorString.
     */
    public ThemeStyle(Parcel parcel) {
        this.isFlash = parcel.readString();
        this.fNormalColor = toColorString(parcel.readInt());
        this.fStartColor = toColorString(parcel.readInt());
        this.fEndColor = toColorString(parcel.readInt());
        this.fLightUrl = parcel.readString();
        this.fStarUrl = parcel.readString();
        this.fType = parcel.readString();
    }

    public static final Parcelable.Creator<ThemeStyle> CREATOR = new Parcelable.Creator<ThemeStyle>() {
        @Override
        public ThemeStyle createFromParcel(Parcel parcel) {
            return new ThemeStyle(parcel);
        }

        @Override
        public ThemeStyle[] newArray(int i) {
            return new ThemeStyle[i];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ThemeStyle style = (ThemeStyle) obj;
        // Two styles are equal only when all seven string fields match, nulls included. A style
        // rebuilt from a Parcel can differ from its source, because the color text is rewritten.
        return Objects.equals(isFlash, style.isFlash) && Objects.equals(fNormalColor, style.fNormalColor) && Objects.equals(fStartColor, style.fStartColor) && Objects.equals(fEndColor, style.fEndColor) && Objects.equals(fLightUrl, style.fLightUrl) && Objects.equals(fStarUrl, style.fStarUrl) && Objects.equals(fType, style.fType);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, which keeps the two consistent.
        return Objects.hash(isFlash, fNormalColor, fStartColor, fEndColor, fLightUrl, fStarUrl, fType);
    }

    /**
     * Color.parseColor throws on text it cannot parse, null included. The catch turns any such
     * failure into -1.
     */
    private int toColorInt(final String s) {
        try {
            return Color.parseColor(s);
        } catch (final Exception e) {
            return -1;
        }
    }

    /**
     * Rebuilds a color as a prefix plus two hex digits each for red, green and blue, with the
     * alpha channel dropped. For example, the int from #FF3366 has channels 255, 51 and 102, which
     * are written as ff, 33 and 66.
     */
    private String toColorString(final int n) {
        if (n == -1) {
            return "";
        }
        final int red = Color.red(n);
        final int green = Color.green(n);
        final int blue = Color.blue(n);
        try {
            byte[] bArr = {-75};
            byte[] bArr2 = {-106, -92};
            for (int i = 0, j = 0; i < bArr.length; i++, j++) {
                if (j >= bArr2.length) {
                    j = 0;
                }
                bArr[i] ^= bArr2[j];
            }
            return new StringBuilder().append(new String(bArr, StandardCharsets.UTF_8)).append(toHexColor(red)).append(toHexColor(green)).append(toHexColor(blue)).toString();
        } catch (final StringIndexOutOfBoundsException ex) {
            return "";
        }
    }

    /**
     * Puts a fixed two-byte prefix before the hex digits and keeps the last two characters. A
     * one-digit channel such as 5 still yields two characters ending in 5, and 255 yields ff.
     */
    private String toHexColor(int n) throws StringIndexOutOfBoundsException {
        byte[] bArr = {40, -66};
        byte[] bArr2 = {24, -114};
        for (int i = 0, j = 0; i < bArr.length; i++, j++) {
            if (j >= bArr2.length) {
                j = 0;
            }
            bArr[i] ^= bArr2[j];
        }
        final String concat = new String(bArr, StandardCharsets.UTF_8).concat(Integer.toHexString(n));
        final int length = concat.length();
        return concat.substring(length - 2, length);
    }
}
