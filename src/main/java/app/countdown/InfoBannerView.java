/*
 * Binds a Product to a banner inflated from R.layout.cbm: an icon loaded from seoTitle, marquee
 * text from brandName, a tag shown only for isKind48 items, and an optional background color taken
 * from keywords. The constructor looks up the three child views once, so setData relies on the
 * layout containing those ids.
 */
package app.countdown;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.data.Product;
import app.leaderboard.MarqueeTextView;
import app.media2.MediaUtils;
import app.widget.ShapeImageView;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class InfoBannerView extends ConstraintLayout {

    public ShapeImageView iconView;
    public MarqueeTextView infoView;
    public ShapeImageView tagView;

    public InfoBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cbm, this);

        iconView = findViewById(R.id.gag);
        infoView = findViewById(R.id.gah);
        tagView = findViewById(R.id.edl);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setData(Product item) {
        iconView.loadImage(item.seoTitle, -1);
        infoView.setAppText(item.brandName);
        // GONE rather than INVISIBLE, so the hidden tag gives up its space in the layout.
        tagView.setVisibility(item.isKind48() ? VISIBLE : GONE);

        // keywords
        if (!TextUtils.isEmpty(item.keywords)) {
            // XOR-decode the expected prefix with a repeating key
            byte[] prefix = { -78 };
            byte[] prefixKey = { -111, -56 };
            // k walks the key and wraps to 0 at its end, so data byte i is XORed with key byte i
            // mod key length; with one data byte only the first key byte is used.
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefix[i] ^= prefixKey[k];
            }
            // Keywords that already start with the decoded prefix go to parseColor unchanged;
            // otherwise the decoded head is put in front of them first.
            if (item.keywords.startsWith(new String(prefix, StandardCharsets.UTF_8))) {
                setBackgroundColor(MediaUtils.parseColor(item.keywords, R.color.aby));
            } else {
                StringBuilder sb = new StringBuilder();
                byte[] head = { -54 };
                byte[] headKey = { -23, -75 };
                for (int i = 0, k = 0; i < head.length; i++, k++) {
                    if (k >= headKey.length) {
                        k = 0;
                    }
                    head[i] ^= headKey[k];
                }
                sb.append(new String(head, StandardCharsets.UTF_8));
                sb.append(item.keywords);
                setBackgroundColor(MediaUtils.parseColor( sb.toString(), R.color.aby));
            }
        }
    }
}
