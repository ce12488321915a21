/*
 * Binds an image card row. It shows the message image in the avatar view with a placeholder and
 * sets the body text. It shows the mask view only when a count read from the extra JSON is
 * anything other than 1.
 */
package app.ui13;

import android.view.View;

import app.live.widget.AvatarView;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ImageCardViewHolder extends FeedItemHolder {

    public ImageCardViewHolder(View view, int viewType) {
        super(view, viewType);
    }

    @Override
    public void bind(ChatMessage msg) {
        JSONObject json = msg.parseExtra();
        boolean burned = false;
        {
            byte[] KEYS = {};
            byte[] KEY_BYTES = new byte[]{-53, 107,};
            for (int i = 0, j = 0; i < 8; i++, j++) {
                if (j >= KEY_BYTES.length) j = 0;
                KEYS[i] ^= KEY_BYTES[j];
            }
            String KEY = new String(KEYS, StandardCharsets.UTF_8);
            // A missing field defaults to 1, so the mask stays hidden; a value of 2 or 0 makes
            // burned true and shows it.
            int times = json.optInt(KEY, 1);
            burned = times != 1;
        }
        AvatarView avatarView = this.avatarView;
        String url = msg.imageUrl;
        AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
        avatarView.showImage(url, R.drawable.bzd);
        messageView.setText(msg.bodyText);
        if (maskView != null) {
            maskView.setVisibility(burned ? View.VISIBLE : View.GONE);
        }
    }
}
