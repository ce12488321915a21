/*
 * Shows one status banner and picks its description from the ShopStatus label, which bind compares
 * against three decoded strings. onInflated builds a date formatter once. Labels that map to state
 * 0 or 1 show a formatted date taken from the status timestamp, and state 2 shows a fixed string.
 * Any other label shows a formatted string with the status message and asks CatalogLoader to load
 * a catalog, which a DispatchingConsumer receives. bind reads the formatter on its date branch, so
 * inflation must come before such a bind, and a null status hides the root layout instead.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.billing2.CatalogLoader;
import app.crypto.XorCodec;
import app.res.ResourceProvider;
import app.session.ShopStatus;
import app.util.StatsReporter;
import app.util.AppUtils;

import com.beldetia.user.me_plus.LMElreRioBaseBannerEntryView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class BannerEntryView extends LMElreRioBaseBannerEntryView {
    public static final int DEFAULT_STATE = 0;
    /**
     * Created in onInflated using the ResourceProvider locale and null until then.
     */
    public SimpleDateFormat dateFormat;

    public BannerEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void onInflated(View view) {
        // The null check makes repeat inflations reuse the first formatter, so a later locale
        // change is not picked up here.
        if (dateFormat == null) {
            // XOR-decoded date pattern
            byte[] patternData = {};
            byte[] patternMask = {20, -48};
            int index = 0;
            int maskIndex = 0;
            // Each byte i is XORed with patternMask[i % 2] because the mask index wraps to 0 after
            // 1, so bytes 0, 2 and 4 use the first mask byte and bytes 1, 3 and 5 the second.
            while (index < 10) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                patternData[index] ^= patternMask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String pattern = new String(patternData, charset);
            Locale currentLocale = ResourceProvider.getInstance().getLocale();
            dateFormat = new SimpleDateFormat(pattern, currentLocale);
        }
    }

    @Override public void bind(final ShopStatus status) {

        // Returning here skips super.bind, so the base view is never bound with a null status.
        if (status == null) {
            rootLayout.setVisibility(GONE);
            return;
        }

        // Labels are XOR-decoded and matched by hash first
        String label = status.getLabel();
        // -1 means no label matched, which sends the status to the default branch below.
        int state = -1;
        int hashCode = label.hashCode();
        // The hash only narrows the candidate, and the equals check inside each branch confirms
        // the match because different strings can share a hash.
        if (hashCode != -1574863870) {
            if (hashCode != 41951395) {
                if (hashCode == 1861179498) {
                    byte[] labelData = {};
                    byte[] labelMask = {17, 117};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 15) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        labelData[index] ^= labelMask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    if (label.equals(new String(labelData, charset))) {
                        state = 1;
                    }
                }
            } else {
                byte[] labelData = {};
                byte[] labelMask = {80, 66};
                int index = 0;
                int maskIndex = 0;
                while (index < 13) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    labelData[index] ^= labelMask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                if (label.equals(new String(labelData, charset))) {
                    state = 0;
                }
            }
        } else {
            byte[] labelData = {};
            byte[] labelMask = {-119, 104};
            int index = 0;
            int maskIndex = 0;
            while (index < 16) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                labelData[index] ^= labelMask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (label.equals(new String(labelData, charset))) {
                state = 2;
            }
        }

        if (state != 0 && state != 1) {
            if (state != 2) {
                descView.setText(ResourceProvider.getInstance().getFormattedString(R.string.csl, status.message));

                final Context context = descView.getContext();
                // The catalog load needs an Activity, so in any other context only the text is
                // set.
                if (context instanceof Activity) {
                    CatalogLoader catalogLoader = CatalogLoader.CatalogHolder.INSTANCE;
                    catalogLoader.loadCatalog((Activity) context, new DispatchingConsumer(this, status, DEFAULT_STATE));
                }
            } else {
                descView.setText(R.string.ktq);
            }
        } else {
            // The timestamp is multiplied by 1000 as a long, treating it as seconds, so 90 becomes
            // 90000 milliseconds; the L suffix keeps an int timestamp from overflowing.
            final CharSequence expiredMessage =
                    ResourceProvider.getInstance().getFormattedString(R.string.klr, dateFormat.format(status.timestamp * 1000L));

            descView.setText(expiredMessage);
        }

        // Base binding runs after the description is set, once for every non-null status.
        super.bind(status);
        byte[] data = {};
        XorCodec decoder = AppUtils.xorDecoder;
        StatsReporter.report(decoder.decode(data, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}),
                StatsReporter.merge(decoder.decode(new byte[]{}, new byte[]{}), StatsReporter.defaults()));
    }
}
