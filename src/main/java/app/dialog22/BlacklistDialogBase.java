/*
 * Confirmation dialog for acting on a contact in a block list. The cancel view only dismisses. The
 * confirm view looks up the tagged list item, sends a request for it chosen by the fragment's list
 * type, then dismisses. onCreate builds a rounded coloured background, sizes the window and sets
 * the texts by the adapter's mode.
 */
package app.dialog22;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.session.UserManager;
import app.dialog9.SafeDialog;
import listeners.BlacklistItemCountSender;
import listeners.BlacklistItemMessageSender;
import app.ads.query.Logger2;
import app.common.CommonHelper;
import app.chat11.ContactAdapter;
import app.chat11.ContactMenuDialog;
import app.chat11.MenuItemClickListener;
import app.util3.ScreenUtils;
import app.widget.RoundedBorderShape;

import com.beldetia.letter.view.fragment.BlacklistFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

/**
 * Subclasses must be ContactMenuDialog and listener must be a MenuItemClickListener, because
 * onCreate and onClick cast to those types.
 */
public abstract class BlacklistDialogBase extends SafeDialog implements View.OnClickListener {
    public LMTextView cancelButton;
    public LMTextView confirmButton;
    public BlacklistListener listener;
    public LMTextView messageView;

    public BlacklistDialogBase(Context ctx) {
        super(ctx, R.style.jn);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ahe) {
            dismiss();
        } else if (id == R.id.bfs) {
            // The listener is cast to MenuItemClickListener and the anchor's tag to ItemTag; the
            // adapter's menu listener is cast to BlacklistFragment. A null at any step skips the
            // request, but the dialog still dismisses.
            if (listener != null) {
                BlacklistListener bl = listener;
                MenuItemClickListener mi = (MenuItemClickListener) bl;
                View anchor = mi.anchorView;
                ContactAdapter.ItemTag tag = (ContactAdapter.ItemTag) anchor.getTag();
                if (tag != null) {
                    ContactAdapter.OnMenuListener om = mi.adapter.listener;
                    if (om != null) {
                        // The adapter's current type is copied onto the tag so the sender
                        // callbacks receive it with the item.
                        tag.type = mi.adapter.mode;
                        BlacklistFragment bf = (BlacklistFragment) om;
                        // An inactive fragment or a tag without an item sends nothing.
                        if (bf.isActive() && tag.item != null) {
                            bf.showLoading();
                            // listType 1 sends the user id and session token through Logger2 to a
                            // message sender. listType 3 posts through CommonHelper with an empty
                            // token, the value 2 and offset 0, to a count sender.
                            if (bf.listType == 1) {
                                Logger2 l2 = Logger2.getInstance();
                                String userId = tag.item.name;
                                String token = UserManager.instance.getToken();
                                BlacklistItemMessageSender bms = new BlacklistItemMessageSender(bf, tag);
                                l2.sendRequest(userId, token, bms);
                            } else if (bf.listType == 3) {
                                CommonHelper ch = CommonHelper.getInstance();
                                String userId = tag.item.name;
                                String token = "";
                                int off = 0;
                                BlacklistItemCountSender bcs = new BlacklistItemCountSender(bf, tag);
                                ch.postRequest(userId, token, 2, off, bcs);
                            }
                        }
                    }
                }
            }
            // Every confirm click ends here, whether or not a request was sent.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.py);
        cancelButton = findViewById(R.id.ahe);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.bfs);
        confirmButton.setOnClickListener(this);
        messageView = findViewById(R.id.juz);
        View content = findViewById(R.id.bhw);
        // XOR-decode the obfuscated string
        byte[] encoded = {-118, -46, -17, -46, -17, -46, -17, -46, -17};
        byte[] mask = {-87, -108};
        int i = 0;
        int j = 0;
        // Each byte is XORed with the mask bytes in turn: j runs 0, 1, 0, 1, so byte i uses mask[i
        // % 2].
        while (i < 9) {
            if (j >= 2) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a colour
        // string.
        int fullColor = Color.parseColor(new String(encoded, StandardCharsets.UTF_8));
        int radius = ScreenUtils.dpToPixelsRounded(10);
        // The decoded colour and a 10dp radius go into RoundedBorderShape, wrapped in a
        // ShapeDrawable for the content's background.
        RoundedBorderShape shape = new RoundedBorderShape(0, -1, fullColor, radius);
        ShapeDrawable dw = new ShapeDrawable(shape);
        content.setBackgroundDrawable(dw);

        // Back press and a touch outside close the dialog without going through the confirm
        // branch.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        int width = ScreenUtils.dpToPixelsRounded(288);
        lp.width = width;
        // The window is a fixed 288 by 180dp; at 3x density that is 864 by 540px.
        lp.height = ScreenUtils.dpToPixelsRounded(180);
        w.setAttributes(lp);
        LMTextView cancel = cancelButton;
        LMTextView confirm = confirmButton;
        LMTextView msg = messageView;
        // Only modes 1 and 3 set texts. They share the cancel label and differ in message and
        // confirm label; any other mode keeps the layout's texts.
        int mode = ((ContactMenuDialog) this).adapter.mode;
        if (mode == 1) {
            msg.setAppText(R.string.arq);
            cancel.setText(R.string.aro);
            confirm.setText(R.string.art);
        } else if (mode == 3) {
            msg.setAppText(R.string.anw);
            cancel.setText(R.string.aro);
            confirm.setText(R.string.gte);
        }
    }

    /**
     * Declares no methods; onClick casts it to MenuItemClickListener.
     */
    public interface BlacklistListener {

    }
}
