/*
 * A strip with a scrollable area, a label, an action button and a container of video card views.
 * setMySelf stores the user id that onClick later puts into a page URL, and it shows the button
 * only for the signed-in user. clearPlayers unregisters the VideoCardView children from the
 * lifecycle field before removing them. baseUrl and lifecycle are public fields that are assigned
 * from outside this class.
 */
package live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import app.widget.ShapeImageView;

import app.session.UserManager;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.ui8.WebViewActivity;

import app.util.StatsReporter;

import app.res.ResourceProvider;

import app.chat.util.ChatUtils;

import app.core3.AppManager;

public class MediaStripView extends ConstraintLayout implements View.OnClickListener {

    public HorizontalScrollView scrollView;
    public TextView label;
    public ShapeImageView actionButton;

    public LinearLayout playerContainer;
    public Lifecycle lifecycle;
    public String mySelfId;
    public String baseUrl;

    /**
     * The text view found here is filled once with a formatted string that includes the app name;
     * only actionButton gets this view as its click listener.
     */
    public MediaStripView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.cat, this);

        actionButton = findViewById(R.id.it);
        label = findViewById(R.id.iu);
        scrollView = findViewById(R.id.is);
        playerContainer = findViewById(R.id.ir);

        TextView photoAlbumText = findViewById(R.id.iw);
        ResourceProvider provider = ResourceProvider.getInstance();
        photoAlbumText.setText(provider.getFormattedString(R.string.pz, ChatUtils.getAppName(context)));

        actionButton.setOnClickListener(this);
    }

    /**
     * 清除容器里的播放器
     */
    public final void clearPlayers() {
        // Each VideoCardView child is unregistered before removal so it stops receiving resume,
        // pause and destroy events; when lifecycle is null the children are left in the container.
        if (playerContainer != null && playerContainer.getChildCount() > 0) {
            if(lifecycle != null) {
                for (int c = 0; c < playerContainer.getChildCount(); c++) {
                    View child = playerContainer.getChildAt(c);
                    if (child instanceof VideoCardView) {
                        lifecycle.removeObserver((VideoCardView) child);
                    }
                }
                playerContainer.removeAllViews();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int index = v.getId();
        if (index == R.id.it) {
            StatsReporter.report(2022006, "");
            // The page URL joins baseUrl, a decoded segment, mySelfId and a second decoded segment
            // in that order, so baseUrl and setMySelf must be set before the button is tapped.
            String pageUrl = baseUrl + decode(new byte[]{114, 92, 58, 93, 40, 65, 18, 70, 36, 87, 112}, new byte[]{77, 51}) + mySelfId + decode(new byte[]{-53, -107, -124, -121, -48}, new byte[]{-19, -29});

            if (!TextUtils.isEmpty(pageUrl)) {
                WebViewActivity.startWithFlag(AppManager.getAppContext(), pageUrl, true);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setMySelf(String userId) {
        this.mySelfId = userId;

        // Only the signed-in user's own id shows the action button and sends a report; the label
        // is hidden in both branches.
        if (UserManager.instance.getToken().equals(userId)) {
            actionButton.setVisibility(View.VISIBLE);
            label.setVisibility(View.GONE);
            StatsReporter.report(2022005, "");
        } else  {
            actionButton.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
        }
    }

    // 按密钥循环异或还原字符串
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps to 0 past the key's end, so a 5-byte input with a 2-byte key uses
        // key bytes 0,1,0,1,0; data is overwritten in place, and every caller passes a fresh array
        // literal.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
