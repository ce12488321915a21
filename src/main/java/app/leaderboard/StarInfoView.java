/*
 * FrameLayout that inflates its own layout, keeps the star icon, name and score views, and fills
 * them from a StatusInfo passed to setStarInfo. The view counts as showing only while it is
 * VISIBLE, and as valid only when it also holds star info. A ClickHandler built from this view
 * handles clicks anywhere on it.
 */
package app.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.RetryImageView;

import com.beldetia.util.configManager.LVConfigEnable;
import com.plusme.live.R;

import app.click.ClickHandler;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.live.room2.StatusInfo;

import app.widget.TextHelper;

public class StarInfoView extends FrameLayout {
    public StatusInfo starInfo;
    public StarInfoListener listener;
    public boolean switchOn = false;
    public Context mContext;
    public RetryImageView starIcon;
    public TextView textScore;
    public TextView starName;

    public StarInfoView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.bqx, this);
        this.starIcon = (RetryImageView) findViewById(R.id.jek);
        ViewGroup thisView = (ConstraintLayout) findViewById(R.id.atc);
        ArrayList<LVConfigEnable.TabType> tabTypes = LVConfigEnable.tabTypes;
        // The inner container is always made visible when the view is constructed.
        thisView.setVisibility(0);
        this.textScore = (TextView) findViewById(R.id.jel);
        this.starName = (TextView) findViewById(R.id.jen);
        setOnClickListener(new ClickHandler(this, 8));
    }

    /**
     * Compares with View.VISIBLE (0), so both INVISIBLE and GONE count as not showing.
     */
    public boolean isShowing() {
        return getVisibility() == 0;
    }

    /** True while the view shows a star's info. */
    public boolean isValid() {
        return this.starInfo != null && isShowing();
    }

    public void setListener(StarInfoListener starInfoListener) {
        this.listener = starInfoListener;
    }

    /**
     * A null argument is ignored, leaving the previous info and all three views unchanged.
     */
    public void setStarInfo(StatusInfo starInfo) {
        if (starInfo != null) {
            this.starInfo = starInfo;
            RetryImageView retryImageView = this.starIcon;
            // The icon source is the UTF-8 text produced by XORing data with the repeating key,
            // handed to loadWithRetry together with the value 3.
            byte[] data = {};
            byte[] key = {-93, 120};
            int dataLen = data.length;
            int keyLen = key.length;
            int i = 0;
            int j = 0;
            while (i < dataLen) {
                if (j >= keyLen) {
                    j = 0;
                }
                data[i] = (byte) (data[i] ^ key[j]);
                i++;
                j++;
            }
            Charset UTF8 = StandardCharsets.UTF_8;
            retryImageView.loadWithRetry(new String(data, UTF8), 3);
            TextView nameView = this.starName;
            // The name text is a prefix decoded the same way, followed by starInfo.message, and
            // TextHelper sets it on the view.
            StringBuilder builder = new StringBuilder();
            byte[] data2 = {};
            byte[] key2 = {-108, 127};
            int dataLen2 = data2.length;
            int keyLen2 = key2.length;
            int i2 = 0;
            int j2 = 0;
            while (i2 < dataLen2) {
                if (j2 >= keyLen2) {
                    j2 = 0;
                }
                data2[i2] = (byte) (data2[i2] ^ key2[j2]);
                i2++;
                j2++;
            }
            Charset UTF8_2 = StandardCharsets.UTF_8;
            TextHelper.appendAndSetText(builder.append(new String(data2, UTF8_2)), starInfo.message, nameView);
            // The score is reset to "0" whatever the info holds.
            this.textScore.setText("0");
        }
    }

    public void setSwitch(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public interface StarInfoListener {
    }
}
