/*
 * Groups ZXing barcode formats into public sets and builds a map from decoded names to those sets,
 * once, in the static initializer. DecodeThread takes its default format list from the product,
 * industrial, QR and Data Matrix sets.
 */
package app.ui.finish;

import com.google.zxing.BarcodeFormat;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class BarcodeFormats {
    public static final Set<BarcodeFormat> qrFormats = EnumSet.of(BarcodeFormat.QR_CODE);
    public static final Set<BarcodeFormat> dataMatrixFormats = EnumSet.of(BarcodeFormat.DATA_MATRIX);
    public static final Set<BarcodeFormat> productFormats = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
    public static final Set<BarcodeFormat> industrialFormats = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    /**
     * Filled only in the static block. Six names map to the 1D union and to the product, QR, Data
     * Matrix, Aztec and PDF417 sets. The product, QR and Data Matrix entries are the same set
     * objects as the public fields, so a change made through either is seen through both.
     */
    public static final Map<String, Set<BarcodeFormat>> formatsByName;

    static {
        XorCodec codec = CryptoTables.FORMAT_CODEC;
        Pattern.compile(codec.decode(new byte[]{-32}, new byte[]{}));

        Set<BarcodeFormat> aztecFormats = EnumSet.of(BarcodeFormat.AZTEC);
        Set<BarcodeFormat> pdf417Formats = EnumSet.of(BarcodeFormat.PDF_417);
        // copyOf makes a new set, so adding the industrial formats leaves productFormats
        // unchanged. The union holds all eleven 1D formats, six product plus five industrial.
        Set<BarcodeFormat> oneDFormats = EnumSet.copyOf(productFormats);
        oneDFormats.addAll(industrialFormats);

        formatsByName = new HashMap<String, Set<BarcodeFormat>>();
        formatsByName.put(codec.decode(new byte[]{}, new byte[]{}), oneDFormats);
        formatsByName.put(codec.decode(new byte[]{}, new byte[]{}), productFormats);
        formatsByName.put(codec.decode(new byte[]{}, new byte[]{}), qrFormats);
        formatsByName.put(codec.decode(new byte[]{}, new byte[]{}), dataMatrixFormats);
        formatsByName.put(codec.decode(new byte[]{}, new byte[]{}), aztecFormats);
        formatsByName.put(codec.decode(new byte[]{}, new byte[]{}), pdf417Formats);
    }
}
