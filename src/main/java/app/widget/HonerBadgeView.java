/*
 * Shows an honour badge made of two RemoteImageViews from an inflated layout. The constructor
 * sizes the main image from a radius and a width rate taken from styled attributes, with the
 * second image a smaller square. bind shows the view and loads both images from the profile's
 * screen honour, or hides the whole view when there is no honerId.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.immsg.msg.base.BaseContent;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.analytics.Logger2;
import app.letter.service.DeviceInfo2;
import app.session.UserProfile;
import app.session.ApiClient;

import app.util3.ScreenUtils;
public class HonerBadgeView extends FrameLayout {
    public RemoteImageView avatarView;
    public RemoteImageView countryView;


    public HonerBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.HonerView, 0, 0);
        int defaultRadius = ScreenUtils.dpToPixels(context, 7.0F);
        // Attribute index 0 is the radius in pixels, 7 dp by default; index 1 is a float rate
        // whose default is the pixel value of 5 dp.
        int radius = a.getDimensionPixelSize(0, defaultRadius);

        float honerRate = a.getFloat(1, ScreenUtils.dpToPixels(context, 5.0F));
        a.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.bln, this, true);

        avatarView = findViewById(R.id.dnh);

        FrameLayout.LayoutParams params = (LayoutParams) avatarView.getLayoutParams();
        // The image is radius × rate wide and radius high: radius 21 with rate 3 gives 63 × 21.
        params.width = (int) (radius * honerRate);
        params.height = radius;
        avatarView.setLayoutParams(params);

        countryView = findViewById(R.id.bay);
        params = (LayoutParams) countryView.getLayoutParams();
        // A square of 12/16 of the radius, truncated: radius 21 gives (int) 15.75 = 15.
        params.width = params.height = (int) ((float) radius * 12 / 16);
        countryView.setLayoutParams(params);


    }

    /**
     * XOR-decodes the data with the repeating key.
     */
    private static String decode(byte[] data, byte[] key) {
        // Same repeating-key XOR as in RemoteImageView; it also changes the array in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private void setCountry(BaseContent.HonerInfo info) {
        // The second image shows only when enabled and given an icon; otherwise it is GONE and
        // takes no space.
        boolean shown = info.honerEnabled && !TextUtils.isEmpty(info.honerIcon);
        countryView.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            // The icon url is built from honerIcon, logged, then loaded with a placeholder
            // resource.
            String countryIcon = DeviceInfo2.buildKeyRaw(info.honerIcon);
            Logger2.logWithReport(decode(new byte[]{103, 32, 65, 42, 93, 7, 74, 35, 95, 42, 93}, new byte[]{47, 79}), new StringBuilder(decode(new byte[]{-29, 118, -17, 123, -59, 126, -11, 126, -95, 124, -18, 106, -17, 107, -13, 102, -44, 109, -19, 37}, new byte[]{-127, 31})).append(countryIcon).toString(), false);
            countryView.loadImage(countryIcon, R.drawable.byz);
        }
    }

    private void setImage(BaseContent.HonerInfo info) {
        // -1 means no placeholder, since LoadTask turns negative ids into 0.
        avatarView.loadImage(info.honerId, -1);
    }

    public void bind(UserProfile profile) {
        BaseContent.HonerInfo info = profile.getHonerInfo();
        // Without an honour id, the whole badge is removed from layout.
        if (info != null && !TextUtils.isEmpty(info.honerId)) {
            setVisibility(View.VISIBLE);
            setImage(info);
            setCountry(info);
        } else {
            setVisibility(GONE);

        }
    }

}
