/*
 * Shows a user's wealth as a coin label, a progress bar of diamonds against an exp total, a text
 * percentage and an optional badge image. onFinishInflate must run first to look up the child
 * views and attach the two click listeners. setData then fills every view from one UserWealth and
 * uses divide for the rounded ratio. Any exception inside setData is swallowed, so a failure
 * part-way keeps the views set so far and skips the rest.
 */
package app.countdown;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.ShapeImageView;
import app.widget.SafeImageView;

import com.plusme.live.R;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;

import app.data.UserWealth;

import app.overlay2.PrimaryActionClickListener;
import app.overlay2.SecondaryActionClickListener;

import app.util.CryptoTables;

import app.res.ResourceProvider;

import app.listener.ItemCallback;

public class GiftProgressView extends ConstraintLayout {
    public TextView coinsTextView;
    public TextView mTotalTextView;
    public TextView mExperienceTextView;
    public SafeImageView badgeImageView;
    public ProgressBar progressBar;
    public ItemCallback callback;
    public Context context;

    public GiftProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    /**
     * Divides through BigDecimal values built from each double's decimal string, so an input like
     * 0.1 is used as written rather than as its binary expansion. A negative scale is rejected
     * with an IllegalArgumentException whose message is built from the byte arrays below; setData
     * passes 2.
     */
    public double divide(double value1, double value2, int scale) {
        if (scale < 0) {
            byte[] messageBytes = new byte[]{-5, 114, -54, 58, -36, 121, -50, 118, -54, 58, -62, 111, -36, 110, -113, 120, -54, 58, -50, 58, -33, 117, -36, 115, -37, 115, -39, 127, -113, 115, -63, 110, -54, 125, -54, 104, -113, 117, -35, 58, -43, 127, -35, 117};
            byte[] keyBytes = new byte[]{-81, 26};
            int messageLength = messageBytes.length;
            int keyLength = keyBytes.length;
            int index = 0;
            int keyIndex = 0;
            // XOR-decode the message bytes with the repeating key
            while (index < messageLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                messageBytes[index] = (byte) (messageBytes[index] ^ keyBytes[keyIndex]);
                index++;
                keyIndex++;
            }
            throw new IllegalArgumentException(new String(messageBytes, StandardCharsets.UTF_8));
        }
        // Rounding mode 5 is ROUND_HALF_DOWN: divide(1, 3, 2) gives 0.33, and divide(5, 1000, 2)
        // rounds the tie 0.005 down to 0.0. A zero divisor throws ArithmeticException.
        return new BigDecimal(Double.toString(value1)).divide(new BigDecimal(Double.toString(value2)), scale, 5).doubleValue();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.coinsTextView = (TextView) findViewById(R.id.cvn);
        this.mTotalTextView = (TextView) findViewById(R.id.kwo);
        this.mExperienceTextView = (TextView) findViewById(R.id.kwn);
        ((ShapeImageView) findViewById(R.id.no)).setOnClickListener(new PrimaryActionClickListener(this));
        this.badgeImageView = (SafeImageView) findViewById(R.id.eod);
        this.badgeImageView.setOnClickListener(new SecondaryActionClickListener(this));
    }

    public void setCallback(ItemCallback listener) {
        this.callback = listener;
    }

    public void setData(UserWealth userWealth) {
        if (userWealth == null) {
            return;
        }
        try {
            this.coinsTextView.setText(ResourceProvider.getInstance().getFormattedString(R.string.dah, String.valueOf(userWealth.coins)));
            // The bar's maximum is exp, so the progress values set below are in diamond units, not
            // percent.
            this.progressBar.setMax((int) userWealth.exp);
            this.mTotalTextView.setText(userWealth.diamonds + CryptoTables.tableL.decode(new byte[]{51}, new byte[]{28, -6}) + userWealth.exp);
            // A zero exp makes divide throw, and the catch below then keeps the coin text, bar
            // maximum and total text already set while skipping the percentage, progress and
            // badge.
            double percent = divide(userWealth.diamonds, userWealth.exp, 2);
            // Zero or negative diamonds show the count with a suffix and an empty bar, whatever
            // the ratio is.
            if (userWealth.diamonds <= 0) {
                this.mExperienceTextView.setText(userWealth.diamonds + CryptoTables.tableL.decode(new byte[]{-73}, new byte[]{-110, 98}));
                this.progressBar.setProgress(0);
            } else if (percent < 0.01d) {
                // Positive diamonds whose ratio rounds below 0.01, such as 5 of 1000, get a fixed
                // label, and the bar is held at 3% of exp, which is progress 30 for exp 1000.
                this.mExperienceTextView.setText(CryptoTables.tableL.decode(new byte[]{-105, 5}, new byte[]{-90, 32}));
                this.progressBar.setProgress((int) ((3 * userWealth.exp) / 100));
            } else {
                TextView textView = this.mExperienceTextView;
                NumberFormat percentFormat = NumberFormat.getPercentInstance();
                percentFormat.setMinimumFractionDigits(0);
                textView.setText(percentFormat.format(percent));
                // keep at least 3% of the bar visible
                if (userWealth.diamonds < (3 * userWealth.exp) / 100) {
                    // With exp 1000 the floor is 30, so 20 diamonds shows 2% but fills 30, while
                    // 50 diamonds goes to the else branch and fills 50.
                    this.progressBar.setProgress((int) ((3 * userWealth.exp) / 100));
                } else {
                    this.progressBar.setProgress((int) userWealth.diamonds);
                }
            }
            // Without a non-empty badge label the method returns before loading, so any image
            // already in badgeImageView stays.
            if (userWealth.badge == null || TextUtils.isEmpty(userWealth.badge.label)) {
                return;
            }
            this.badgeImageView.loadUrlWithFallback(userWealth.badge.label, 0);
        } catch (Exception unused) {
        }
    }
}
