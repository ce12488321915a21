/*
 * A frame that wraps a banner carousel widget and keeps one BannerData list with at most one item
 * for each customType. addBanner and removeBanner change that list and push it back to the widget
 * with a refresh, and hasBanner checks it. The constructor starts playback and registers click and
 * item-show listeners that wrap this view. The static helpers send request and analytics events.
 */
package widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.content.AnalyticsReporter;
import app.live.KeyValueWriter;
import app.crypto.XorCodec;
import app.banner5.BannerClickListener;
import app.banner5.BannerSwapListener;
import model.BannerObject;
import app.stream.MetricsReporter;
import app.stream.OnceGuard;
import app.util.CryptoTables;

import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class BannerView extends FrameLayout {

    public Context context;
    public BannerData bannerData = new BannerData();
    public app.banner.BannerView bannerWidget;

    public static final int defaultType = 0;

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.cml, this);

        bannerWidget = findViewById(R.id.iom);

        bannerWidget.setPlaying(true);
        bannerWidget.setIndicatorInterval(7000);

        bannerWidget.setBannerClickListener(new BannerClickListener(this));
        bannerWidget.setBannerItemShowListener(new BannerSwapListener(this));
    }

    /**
     * The list is created the first time it is needed. If an item with the same customType is
     * already there, the call does nothing and the existing entry is kept.
     */
    public void addBanner(BannerObject item, int customType) {
        if (bannerData.data == null) {
            bannerData.data = new ArrayList<>();
        } else {
            for (int index = 0; index < bannerData.data.size(); index ++) {
                BannerItemData data = bannerData.data.get(index);
                if (data.getCustomType() == customType) {
                    return;
                }
            }
        }

        BannerItemData data = BannerItemData.convertToBannerItemData(item);
        data.setCustomType(customType);
        // The source BannerObject is kept on the converted item next to its converted fields.
        data.object = item;
        bannerData.data.add(data);

        bannerWidget.setBannerData(bannerData);
        bannerWidget.refreshAdapter();
    }

    public void removeBanner(int customType) {
        if (bannerData.data != null && bannerWidget != null) {
            for (int i = 0; i < bannerData.data.size(); i++) {
                BannerItemData data = bannerData.data.get(i);
                if (data.getCustomType() == customType) {
                    // Only the first match is removed; the loop stops at once, so the index shift
                    // after removal never matters.
                    bannerData.data.remove(i);
                    bannerWidget.setBannerData(bannerData);
                    bannerWidget.refreshAdapter();
                    break;
                }
            }
        }
    }

    public boolean hasBanner(int customType) {
        if (bannerData.data != null && bannerWidget != null) {
            for (int index = 0; index < bannerData.data.size(); index ++) {
                BannerItemData data = bannerData.data.get(index);
                if (data.getCustomType() == customType) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void requestData(BannerView parent, String key, String name, String value) {
        byte[] keywordBytes = {};
        byte[] keywordKey = {-96, -30};
        for (int i = 0, k = 0; i < 17; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            keywordBytes[i] ^= keywordKey[k];
        }
        String keyword = new String(keywordBytes, StandardCharsets.UTF_8);
        OnceGuard.submitOnce(key, keyword, new KeyValueWriter(name, value));
    }

    public static void reportItem(BannerView parent, int position) {
        // The position is cast to a byte, which keeps only its low 8 bits: 130 is sent as -126.
        AnalyticsReporter.reportDetailed(119, "", "", 0, (byte) 0, (short) 0, "", (byte) 101, 0, (byte) position, false);
    }

    public static void reportEvent(BannerView parent, String keyword, String value) {
        byte[] keyBytes = {-119, 35};
        XorCodec codec = CryptoTables.tableL;
        codec.decode(keyBytes, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        reporter.add(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        reporter.add(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        reporter.add(codec.decode(new byte[]{}, new byte[]{}), keyword);
        reporter.add(codec.decode(new byte[]{}, new byte[]{}), value);
        reporter.send();
    }
}
