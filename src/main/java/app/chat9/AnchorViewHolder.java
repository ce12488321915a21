/*
 * Binds the profile card's header views: two image slots, a level badge and a content area, plus a
 * main-thread handler that StatusResultCallback uses to apply server results. The constructor sets
 * the avatar border color from a decoded color string and posts LayoutSizer so the slot heights
 * are set once the content view has been laid out.
 */
package app.chat9;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.view.LevelView;
import app.widget.RetryImageView;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AnchorViewHolder {

    public View rootView;

    public RetryImageView topView;

    public RetryImageView bottomView;

    public LevelView colorView;

    public Handler handler;

    public String title;

    public String subtitle;

    public View contentView;

    public String targetUserId;

    public String hostUserId;

    public AnchorViewHolder(View view) {
        this.handler = new Handler(Looper.getMainLooper());
        this.rootView = view;
        this.topView = (RetryImageView) view.findViewById(R.id.ut);
        this.bottomView = (RetryImageView) this.rootView.findViewById(R.id.cnt);
        this.colorView = (LevelView) this.rootView.findViewById(R.id.fcp);
        // XOR-decode the border color string
        byte[] encoded = {};
        byte[] xorKey = {-61, -51};
        int index = 0;
        int keyIndex = 0;
        // The key index wraps every two bytes, so byte i is XORed with xorKey[i % 2] across the
        // nine bytes.
        while (index < 9) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= xorKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        int avatarBorderColor = Color.parseColor(new String(encoded, charset));
        if (this.colorView.avatarView != null) {
            this.colorView.avatarView.setBorder(1, avatarBorderColor);
        }
        this.contentView = this.rootView.findViewById(R.id.fak);
        // Posting defers sizing until after layout, when getWidth can return a real width.
        this.contentView.post(new LayoutSizer(this));
    }

    public static void resetViews(AnchorViewHolder viewHolder) {
        viewHolder.topView.setCornerRadii(0.0f, 0.0f, 0.0f, 0.0f);
        // -1 is 0xFFFFFFFF, so the content turns opaque white while the top image gets square
        // corners.
        viewHolder.contentView.setBackgroundColor(-1);
    }
}
