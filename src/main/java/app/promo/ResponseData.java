/*
 * Holds the parsed product-list reply. ApiRequest.parseStatus fills it, and PaymentManager, the
 * VIP fragment and TitleAdapter read it. All fields are public and can be changed, and the code
 * here does nothing to guard against use from more than one thread.
 */
package app.promo;

import androidx.annotation.NonNull;

import app.crypto.XorCodec;

import java.util.ArrayList;
import java.util.List;

import app.payment.ProductInfo;

import app.text.TextBuilder;

import app.util.CryptoTables;

public class ResponseData {
    /**
     * Stays 0 only if parsing never gets as far as it, because the parser requires the field to be
     * present.
     */
    public long total = 0L;
    public int page;
    public int count;
    /**
     * Starts as an empty list, so readers can iterate without a null check. The parser appends
     * products to it.
     */
    public List<ProductInfo> items = new ArrayList<ProductInfo>();
    public String title;
    public String subtitle;
    /**
     * Keeps the 0 default when the reply omits the status field.
     */
    public int status = 0;
    public long timestamp;
    public long expireTime;
    public int entryType;
    public long countdownSeconds;
    public String signature;


    @NonNull
    @Override
    public String toString() {
        XorCodec codec = CryptoTables.tableL;
        // Runs of decoded label text alternate with field values. The subtitle, a quote and a
        // closing brace are finished by TextBuilder.build. entryType, countdownSeconds and
        // signature are not part of the text.
        return TextBuilder.build((new StringBuilder()).append(codec.decode(new byte[0], new byte[0])).append(total).append(codec.decode(new byte[0], new byte[0])).append(page).append(codec.decode(new byte[0], new byte[0])).append(count).append(codec.decode(new byte[0], new byte[0])).append(timestamp).append(codec.decode(new byte[0], new byte[0])).append(status).append(codec.decode(new byte[0], new byte[0])).append(items).append(codec.decode(new byte[0], new byte[0])).append(expireTime).append(codec.decode(new byte[0], new byte[0])).append(title).append('\'').append(codec.decode(new byte[0], new byte[0])), subtitle, '\'', '}');
    }
}
