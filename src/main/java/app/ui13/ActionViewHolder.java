/*
 * Binds a chat message to an action-style feed row whose layout depends on the view type given at
 * construction. Rows of view type 581 get an image icon and all others get an extra view, and bind
 * then branches on the message kind. For kind 0 it reads a flag from the message's extra JSON to
 * choose the thumbnail drawable and title text. It shows the extra view, with a click dispatcher,
 * only while the action state is neither 262 nor 263. For other kinds it reads a status from the
 * JSON that picks the icon image and whether the icon stays clickable.
 */
package app.ui13;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import app.click.ClickDispatcher;
import app.widget.RemoteImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ActionViewHolder extends FeedItemHolder {

    public static final int DEFAULT_STATE;
    public static final int DEFAULT_FLAG;

    /**
     * Found only for view type 581 and null otherwise, which makes bind skip its non-zero-kind
     * branch.
     */
    public ImageView imageIcon;
    /**
     * Found only for view types other than 581; for 581 it stays null, so the kind-0 branch leaves
     * visibility untouched.
     */
    public View extraView;
    public View layoutContainer;
    public RemoteImageView shapeView;
    public LMAppCompatTextView captionText;

    static {
        DEFAULT_STATE = 0;
        DEFAULT_FLAG = DEFAULT_STATE;
    }

    public ActionViewHolder(View view, int viewType) {
        super(view, viewType);
        avatarView = findChild(R.id.aki);
        layoutContainer = findChild(R.id.fxb);
        shapeView = (RemoteImageView) findChild(R.id.epp);
        captionText = ((LMAppCompatTextView) findChild(R.id.kup));
        if (viewType == 581) {
            imageIcon = (ImageView) findChild(R.id.alg);
        } else {
            extraView = findChild(R.id.akv);
        }
    }

    /**
     * Generic lookup so callers can assign the result to any View subtype without a cast; a wrong
     * id or type surfaces as a ClassCastException at the assignment.
     */
    private <T extends View> T findChild(@IdRes int ids) {
        return itemView.findViewById(ids);
    }

    @Override
    public void bind(ChatMessage chatMessage) {
        // A null message leaves the row as it was last bound.
        if (chatMessage == null) return;
        int kind = chatMessage.kind;
        if (kind == 0) {
            String extra = chatMessage.extraJson;
            // Stays false when the extra JSON is empty or reading it throws, so the unlocked
            // drawable and text are used.
            boolean locked = false;
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject json = new JSONObject(extra);
                    byte[] KEYS = {};
                    byte[] KEY_BYTES = new byte[]{-57, 92};
                    for (int i = 0, j = 0; i < 28; i++, j++) {
                        if (j >= KEY_BYTES.length) j = 0;
                        KEYS[i] ^= KEY_BYTES[j];
                    }
                    String KEY = new String(KEYS, StandardCharsets.UTF_8);
                    // Only an integer value of exactly 1 counts as locked; a missing or
                    // non-numeric field reads as 0.
                    locked = 1 == json.optInt(KEY, 0);
                } catch (Exception ignored) {
                }
            }
            // Looked up on each bind rather than cached, and skipped when the layout lacks it.
            RemoteImageView thumbView = findChild(R.id.enm);
            if (thumbView != null) {
                thumbView.setSrcResIdAndShow(locked ? R.drawable.esa : R.drawable.esb);
            }
            LMTextView titleText = findChild(R.id.kra);
            if (titleText != null) {
                int resId = locked ? R.string.epy : R.string.epw;
                titleText.setAppText(resId);
            }
            // Action state 262 or 263 hides the extra view. Any other state, for example 0, shows
            // it and wires a ClickDispatcher with code 24, returning early so the hide below is
            // skipped.
            if (extraView != null) {
                boolean agreed = chatMessage.actionState == 262;
                if (!agreed) {
                    boolean rejected = chatMessage.actionState == 263;
                    if (!rejected) {
                        extraView.setVisibility(View.VISIBLE);
                        extraView.setOnClickListener(new ClickDispatcher(this, chatMessage, 24));
                        return;
                    }
                }
                extraView.setVisibility(View.GONE);
            }
        }
        else if (imageIcon != null) {
            String extra = chatMessage.extraJson;
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject json = new JSONObject(extra);
                    byte[] KEYS = {};
                    byte[] KEY_BYTES = new byte[]{-85, -19};
                    for (int i = 0, j = 0; i < 28; i++, j++) {
                        if (j >= KEY_BYTES.length) j = 0;
                        KEYS[i] ^= KEY_BYTES[j];
                    }
                    String KEY = new String(KEYS, StandardCharsets.UTF_8);
                    // Status 1 shows drawable eon and removes the click listener. Any other value,
                    // an empty JSON or a parse failure falls through to the clickable default
                    // below.
                    int status = json.optInt(KEY, 0);
                    if (status == 1) {
                        // Clearing matters because a dispatcher set by an earlier bind of this
                        // holder would otherwise stay attached.
                        imageIcon.setOnClickListener(null);
                        imageIcon.setImageResource(R.drawable.eon);
                        return;
                    }
                } catch (Exception ignored) {
                }
            }
            imageIcon.setImageResource(R.drawable.eom);
            // Uses the ClickDispatcher from app.aimode.ui with code 20, a different class from the
            // one imported for the extra view.
            imageIcon.setOnClickListener(new app.aimode.ui.ClickDispatcher(chatMessage, 20));
        }
    }
}
