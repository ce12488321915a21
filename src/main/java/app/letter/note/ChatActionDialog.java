/*
 * Builds a centred confirmation dialog whose title, body, user card and action button depend on an
 * integer action type, and runs the chosen action when the button is tapped. createDialog supplies
 * the layout and registers this object as view binder. Once the layout exists, bindView fills the
 * views and wires both buttons back to onClick. onClick casts the listener to ChatActionHandler
 * and branches on the handler's own type, not on actionType, then closes the dialog.
 */
package app.letter.note;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.live.widget.RankBadgeView;
import app.widget.ShapeImageView;

import app.common.CommonHelper;
import app.home2.ChatLauncher;
import app.net.request8.StatusRequest;
import app.res.ResourceProvider;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ChatActionDialog extends LMDialogProxy implements Dialog2.ViewBinder, View.OnClickListener {

    public ActionListener actionListener;
    public LMTextView titleText;
    public ShapeImageView closeButton;
    public LMTextView contentText;
    public LinearLayout userInfoLayout;
    public ShapeImageView avatarView;
    public LMTextView nicknameText;
    public RankBadgeView userInfoView;
    public LMTextView actionButton;

    public UserInfo userInfo;
    /**
     * Read only in bindView: 0 greys the button, 1 to 4 each pick a button label, 2 fades the
     * button, and 4 also swaps the body text and shows the user card.
     */
    public int actionType;

    /**
     * chatItemPosition is accepted but not stored. bindView reads userInfo only when actionType is
     * 4.
     */
    public ChatActionDialog(Context context, int actionType, UserInfo userInfo, int chatItemPosition, ActionListener listener) {
        super(context);
        this.actionType = actionType;
        this.userInfo = userInfo;
        this.context = context;
        actionListener = listener;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // The dialog id is stored as masked bytes and unmasked by xorDecode when the dialog is
        // built.
        builder.id = xorDecode(new byte[]{83, 26, 105, 16, 82, 5, 120, 27}, new byte[]{29, 117});
        builder.setLayout(R.layout.cbh, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.gravity = Gravity.CENTER;
        builder.viewBinder = this;
        return builder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == closeButton) {
            dismiss();
        } else if (view == actionButton) {
            if (actionListener != null) {
                // Any non-null listener must be a ChatListenerHolder, or this cast throws
                // ClassCastException.
                ChatListenerHolder handler = (ChatListenerHolder) actionListener;
                int type = handler.index;
                // Type 1 closes the activity's dialog and sends a StatusRequest for the activity's
                // target and chat user, with NoteReplyCallback taking the reply. Type 3 asks the
                // activity for chat status with -1 and reports a value. Type 4 reports a value and
                // opens a chat with the chat user. Any other type does nothing before the final
                // dismiss.
                if (type == 1) {
                    handler.listener.activity.suggestAdapter.dismiss();
                    NoteChatActivity activity = handler.listener.activity;
                    HttpManager.getInstance().execute(new StatusRequest(activity.targetId, activity.chatInfo.userId, new NoteReplyCallback(handler)));
                } else if (type == 3) {
                    NoteChatActivity.requestChatStatus(handler.listener.activity, -1);
                    handler.listener.activity.suggestAdapter.dismiss();
                    CommonHelper.reportValue(1040101);
                } else if (type == 4) {
                    handler.listener.activity.suggestAdapter.dismiss();
                    CommonHelper.reportValue(1040102);
                    NoteChatActivity activity = handler.listener.activity;
                    String userId = activity.chatInfo.userId;
                    ChatLauncher.startChat(activity, userId);
                }
            }
            // Runs for every tap on the action button, including when no listener is set.
            dismiss();
        }
        // Every click on either button also goes to the analytics click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // Decodes an XOR-masked UTF-8 string, repeating the key over the content.
    static String xorDecode(byte[] content, byte[] key) {
        int contentLen = content.length;
        int keyLength = key.length;
        // The key index k wraps to 0 when it reaches the key length, so 5 content bytes with a
        // 2-byte key use key bytes 0,1,0,1,0. The content array is overwritten in place, so each
        // call needs its own array, which every call site's array literal provides.
        for (int i = 0, k = 0; i < contentLen; i++, k++) {
            if (k >= keyLength) {
                k = 0;
            }
            content[i] = (byte) (content[i] ^ key[k]);
        }
        // The unmasked bytes are read as UTF-8.
        return new String(content, StandardCharsets.UTF_8);
    }

    @Override
    public void bindView(Dialog2 dialog2, View view) {
        titleText = view.findViewById(R.id.aib);
        closeButton = view.findViewById(R.id.aht);
        contentText = view.findViewById(R.id.card_content);
        userInfoLayout = view.findViewById(R.id.user_info_layout);
        avatarView = view.findViewById(R.id.lsp);
        nicknameText = view.findViewById(R.id.ltc);
        userInfoView = view.findViewById(R.id.iyo);
        actionButton = view.findViewById(R.id.ahr);

        titleText.setAppText(ResourceProvider.getInstance().getString(R.string.gpp));

        // The body is a formatted string with one unmasked argument. Type 4 replaces it entirely
        // with a different resource string.
        String content = ResourceProvider.getInstance().getFormattedString(R.string.gpn, new Object[]{xorDecode(new byte[]{-95, -105}, new byte[]{-112, -89})});
        if (actionType == 4) {
            content = ResourceProvider.getInstance().getString(R.string.gpo);
        }
        contentText.setAppText(content);

        // The user card's visibility is set for every type, so the layout's default never decides
        // it.
        if (actionType == 4) {
            userInfoLayout.setVisibility(View.VISIBLE);
            nicknameText.setAppText(userInfo.account);
            avatarView.loadImage(userInfo.avatarUrl, R.drawable.bzd);
            userInfoView.applyState(userInfo.level,userInfo.unreadNum);
        } else {
            userInfoLayout.setVisibility(View.GONE);
        }

        String buttonText = ResourceProvider.getInstance().getString(R.string.gpk);
        if (actionType == 1) {
            buttonText = ResourceProvider.getInstance().getString(R.string.gpm);
        } else if (actionType == 2) {
            buttonText = ResourceProvider.getInstance().getString(R.string.gpl);
        } else if (actionType == 3) {
            buttonText = ResourceProvider.getInstance().getString(R.string.gpj);
        } else if (actionType == 4) {
            buttonText = ResourceProvider.getInstance().getString(R.string.gpi);
        }
        actionButton.setAppText(buttonText);

        // Type 0 gets its own background and an opaque grey text colour (ARGB 0xFFB5B5B5). Type 2
        // is drawn at 30% opacity. Neither branch disables the button, so taps still reach
        // onClick.
        if (actionType == 0) {
            actionButton.setBackgroundResource(R.drawable.fso);
            actionButton.setTextColor(0xFFB5B5B5);
        } else if (actionType == 2) {
            actionButton.setAlpha(0.3f);
        }

        // Both buttons share this dialog as listener, and onClick tells them apart by object
        // identity.
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    /**
     * Has no methods, but onClick requires any implementation it receives to be a
     * ChatActionHandler.
     */
    public interface ActionListener {

    }
}
