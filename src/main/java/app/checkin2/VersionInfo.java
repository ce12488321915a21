/*
 * Holds version details and derives major and minor numbers from the raw text. A static
 * initializer XOR-decodes two byte arrays into defaultText and extraText, and the constructor
 * seeds raw and label with defaultText. getMajor and getMinor each decode a separator and a marker
 * the same way, split raw on the separator, and parse one piece or fall back to a constant. They
 * return their numbers without storing them in the major and minor fields, which toString prints
 * as they stand. toString labels each field with text from CheckInStrings.codec.
 */
package app.checkin2;

import android.text.TextUtils;

import app.crypto.XorCodec;
import strings.CheckInStrings;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;

public class VersionInfo {
    /**
     * Set once when the class loads; the constructor copies it into raw and label.
     */
    public static String defaultText;
    public static String extraText;

    public int major;
    public int minor;
    public String raw;
    public String channel;
    public String platform;
    public String build;
    public String url;
    public String label;

    static {
        byte[] defaultBytes = {};
        byte[] defaultMask = {90, -29};
        int defaultLength = defaultBytes.length;
        int defaultMaskLength = defaultMask.length;
        int defaultIndex = 0;
        int defaultMaskIndex = 0;
        // Repeating-mask XOR: byte i is XORed with mask byte i mod mask length. Example: a
        // three-byte array uses mask indexes 0, 1, 0.
        while (defaultIndex < defaultLength) {
            // Wraps the mask index back to 0 once it reaches the mask length, so a short mask
            // repeats over a longer array.
            if (defaultMaskIndex >= defaultMaskLength) {
                defaultMaskIndex = 0;
            }
            defaultBytes[defaultIndex] ^= defaultMask[defaultMaskIndex];
            defaultIndex++;
            defaultMaskIndex++;
        }
        VersionInfo.defaultText = new String(defaultBytes, StandardCharsets.UTF_8);
        byte[] extraBytes = {};
        byte[] extraMask = {24, -105};
        int extraLength = extraBytes.length;
        int extraMaskLength = extraMask.length;
        int extraIndex = 0;
        int extraMaskIndex = 0;
        while (extraIndex < extraLength) {
            if (extraMaskIndex >= extraMaskLength) {
                extraMaskIndex = 0;
            }
            extraBytes[extraIndex] ^= extraMask[extraMaskIndex];
            extraIndex++;
            extraMaskIndex++;
        }
        VersionInfo.extraText = new String(extraBytes, StandardCharsets.UTF_8);
    }

    /**
     * raw and label both start as defaultText; getMajor and getMinor then work from that until raw
     * is reassigned.
     */
    public VersionInfo() {
        this.label = (this.raw = VersionInfo.defaultText);
    }

    /**
     * Returns 19 when raw is empty or its first piece equals the decoded marker. Otherwise it
     * parses the first piece, which throws NumberFormatException if that piece is not an integer.
     */
    public int getMajor() {
        if (!TextUtils.isEmpty(this.raw)) {
            // XOR-decode the separator
            byte[] separator = {-10};
            byte[] separatorMask = {-52, -9};
            int separatorLength = separator.length;
            int separatorMaskLength = separatorMask.length;
            int separatorIndex = 0;
            int separatorMaskIndex = 0;
            while (separatorIndex < separatorLength) {
                if (separatorMaskIndex >= separatorMaskLength) {
                    separatorMaskIndex = 0;
                }
                separator[separatorIndex] ^= separatorMask[separatorMaskIndex];
                separatorIndex++;
                separatorMaskIndex++;
            }
            // String.split treats the separator as a regular expression and drops trailing empty
            // pieces. Example: a raw value splitting into ["3", "7"] makes getMajor return 3.
            String[] pieces = this.raw.split(new String(separator, StandardCharsets.UTF_8));
            byte[] marker = {22, 34};
            byte[] markerMask = {38, 18};
            int markerLength = marker.length;
            int markerMaskLength = markerMask.length;
            int markerIndex = 0;
            int markerMaskIndex = 0;
            while (markerIndex < markerLength) {
                if (markerMaskIndex >= markerMaskLength) {
                    markerMaskIndex = 0;
                }
                marker[markerIndex] ^= markerMask[markerMaskIndex];
                markerIndex++;
                markerMaskIndex++;
            }
            // A piece equal to the marker is treated as having no number, so the method falls
            // through to the default.
            if (!pieces[0].equals(new String(marker, StandardCharsets.UTF_8))) {
                return Integer.parseInt(pieces[0]);
            }
        }
        return 19;
    }

    /**
     * Returns 0 when raw is empty or its second piece equals the marker. raw must split into at
     * least two pieces, because pieces[1] is read before any check.
     */
    public int getMinor() {
        if (!TextUtils.isEmpty(this.raw)) {
            // XOR-decode the separator
            byte[] separator = {-56};
            byte[] separatorMask = {-14, -106};
            int separatorLength = separator.length;
            int separatorMaskLength = separatorMask.length;
            int separatorIndex = 0;
            int separatorMaskIndex = 0;
            while (separatorIndex < separatorLength) {
                if (separatorMaskIndex >= separatorMaskLength) {
                    separatorMaskIndex = 0;
                }
                separator[separatorIndex] ^= separatorMask[separatorMaskIndex];
                separatorIndex++;
                separatorMaskIndex++;
            }
            String[] pieces = this.raw.split(new String(separator, StandardCharsets.UTF_8));
            // Example: pieces ["3", "7"] give tail "7", so the method returns 7 unless "7" matches
            // the marker.
            String tail = pieces[1];
            byte[] marker = {-42, -30};
            byte[] markerMask = {-26, -46};
            int markerLength = marker.length;
            int markerMaskLength = markerMask.length;
            int markerIndex = 0;
            int markerMaskIndex = 0;
            while (markerIndex < markerLength) {
                if (markerMaskIndex >= markerMaskLength) {
                    markerMaskIndex = 0;
                }
                marker[markerIndex] ^= markerMask[markerMaskIndex];
                markerIndex++;
                markerMaskIndex++;
            }
            if (!tail.equals(new String(marker, StandardCharsets.UTF_8))) {
                return Integer.parseInt(pieces[1]);
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        XorCodec codec = CheckInStrings.codec;
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(this.major);
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(this.minor);
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(this.raw);
        sb.append('\'');
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(this.channel);
        sb.append('\'');
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(this.platform);
        sb.append('\'');
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(this.build);
        sb.append('\'');
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        sb.append(this.url);
        sb.append('\'');
        sb.append(codec.decode(new byte[]{}, new byte[]{}));
        return TextBuilder.appendAndClose(sb, this.label, '\'', '}');
    }
}
