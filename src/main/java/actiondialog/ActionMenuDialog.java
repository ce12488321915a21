/*
 * Action menu dialog for the live chat screen. createDialog builds the Dialog2 with its layout and
 * no dimming. onCreate then wires the show, dismiss and cancel callbacks and the click handlers
 * for the block list, message, leave and wish-list entries. Every handler receives this dialog and
 * reaches the chat screen through listener, which they cast to PanelCallbackAdapter, so the
 * listener passed in must be of that type. The unread badge is filled once, in onCreate, from the
 * chat container's counts.
 */
package actiondialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.aimode.ui.EmojiSendTarget;
import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.dialog3.UnreadBadgeView;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public  class ActionMenuDialog extends LMDialogFragmentProxy {

    public ViewGroup headerGroup;
    public ViewGroup footerGroup;
    /**
     * Stays null when the layout has no badge view; onCreate checks for that before filling it.
     */
    public UnreadBadgeView unreadBadge =null;

    public static final int flag;
    public ActionMenuListener listener;

    static {
        flag = 0;
        byte[] data = {-20, 119, -8};
        byte[] key = {-81, 39};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Walks data once and restarts the key index at 0 whenever it passes the end, so byte i is
        // XORed with key[i % key.length].
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Keeps the listener for the handlers; each handler reaches the chat screen through it.
     */
    public ActionMenuDialog(ActionMenuListener listener){
        super();
        this.listener = listener;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] data = {-49, -121, -22, -101, -31, -80, -31, -122, -6, -99, -29, -76, -5, -100, -19, -122, -25, -99, -32,
                -94, -17, -100, -21, -98};
        byte[] key = {-114, -14};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The XORed bytes, read as UTF-8, become the dialog id.
        builder.id = new String(data, charset);
        builder.setLayoutRes(R.layout.pn);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        dialogBuilder.dimAmount = 0f;
        return dialogBuilder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //1.显示回调
        showListener = new ActionMenuShowListener(this);
        //2.关闭回调
        dismissListener = new ActionMenuDismissListener(this);
        //3.取消回调
        cancelListener = new ActionMenuCancelListener(this);
        //4.黑名单列表
        ((LinearLayout) findViewById2(R.id.so)).setOnClickListener(new BlockListClickListener(this));
        //5.信息区
        headerGroup = (ViewGroup) findViewById2(R.id.ays);
        View getMessageView = findViewById2(R.id.aes);
        ((ShapeImageView) getMessageView).setOnClickListener(new ActionMenuOptionClickListener(this));
        unreadBadge = (UnreadBadgeView) findViewById2(R.id.ige);
        if(unreadBadge != null){
            // Both counts are read for the empty key, and getCount takes priority over
            // getUnreadCount.
            int num = ((ChatListener) RefreshLayoutHelper.getInstance().container).getCount("");
            int type = ((ChatListener) RefreshLayoutHelper.getInstance().container).getUnreadCount("");

            // A positive count shows badge type 1 with that count; otherwise type 2 shows the
            // unread count. For example, count 0 and unread 4 gives type 2 showing 4.
            if(num > 0){
                unreadBadge.setType(1);
                unreadBadge.setUnreadNum(num);
            }else{
                unreadBadge.setType(2);
                unreadBadge.setUnreadNum(type);
            }
        }
        //6.操作区
        footerGroup = (ViewGroup) findViewById2(R.id.ayq);
        View leaveView = findViewById2(R.id.frq);
        ((ShapeImageView) leaveView).setOnClickListener(new ActionMenuClickListener(this));
        View wishList = findViewById2(R.id.gaf);
        ((LinearLayout) wishList).setOnClickListener(new EmojiSendTarget(this,19));
    }

    /**
     * Declares no methods; the handlers only cast the stored reference to the chat screen's
     * callback adapter.
     */
    public interface ActionMenuListener{

    }

}
