/*
 * Binds a profile card row, finding its title, avatar, cover, message text and container views
 * once in the constructor. Bind sets the body text and loads the cover from a field of the extra
 * JSON wrapped in a JsonBuilder. It also shows a placeholder in the avatar view and labels a child
 * of the container with a fixed string. Finally it makes the container clickable through a
 * SwitchClickListener with code 28 that carries the same builder.
 */
package app.ui13;

import android.view.View;
import android.view.ViewGroup;

import app.checklist.SwitchClickListener;
import app.ui7.JsonBuilder;
import app.widget.RemoteImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class ProfileViewHolder extends FeedItemHolder {

    public static final int DEFAULT_STATE;

    public ViewGroup container;
    public LMTextView titleText;
    public LMTextView messageText;
    public RemoteImageView coverView;

    static {
        DEFAULT_STATE = 0;
    }

    public ProfileViewHolder(View view, int viewType) {
        super(view, viewType);
        titleText = itemView.findViewById(R.id.aks);
        avatarView = itemView.findViewById(R.id.aki);
        coverView = (RemoteImageView) itemView.findViewById(R.id.egl);
        messageText = itemView.findViewById(R.id.akp);
        container = itemView.findViewById(R.id.flc);
    }

    @Override
    public void bind(ChatMessage msg) {
        String extra = msg.extraJson;
        JsonBuilder builder = new JsonBuilder(extra);
        // Each view used by bind is null-checked, so layouts lacking one still bind.
        if (messageText != null) {
            messageText.setAppText(msg.bodyText);
        }
        if (coverView != null) {
            byte[] KEYS = {};
            byte[] KEY_BYTES = new byte[]{(byte) 38, (byte) -79};
            for (int i = 0, j = 0; i < 5; i++, j++) {
                if (j >= KEY_BYTES.length) j = 0;
                KEYS[i] ^= KEY_BYTES[j];
            }
            String FIELD = new String(KEYS, StandardCharsets.UTF_8);
            coverView.loadImage(builder.optString(FIELD), -1);
        }
        if (avatarView != null) {
            avatarView.showPlaceholder(R.drawable.ewh, 3);
        }
        if (container != null) {
            LMTextView adView = container.findViewById(R.id.fld);
            if (adView != null) {
                adView.setAppText(R.string.bhk);
            }
            // The listener receives the parsed builder, so it sees the same extra JSON the cover
            // was read from.
            container.setOnClickListener(new SwitchClickListener(this, builder, 28));
        }
    }
}
