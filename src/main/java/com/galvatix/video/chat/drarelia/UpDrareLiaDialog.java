/*
 * A dialog that shows a live room's cover, editable title and viewer count, and lists items for
 * the room in a horizontal RecyclerView. onCreate binds the views and, when liveInfo is set, sends
 * a DrareLiaRequest whose response goes to an UpDrareLiaDataListener holding this dialog. dismiss
 * hides the soft keyboard and checks the edited title against the blocked-word list. When the
 * title differs from the current one ignoring case, it pushes the new title to the hosting
 * LiveRoomActivity and its room info. callback must be an UpDrareLiaListener whenever it is set.
 * Pending work on the main-looper handler is dropped on dismiss.
 */
package com.galvatix.video.chat.drarelia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.GameItem;
import app.main.LiveRoomActivity;
import app.chat3.PaintFactory;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import app.session.UserManager;
import app.im.bridge.ViewUtils;
import app.util3.ScreenUtils;
import app.text.TextBuilder;
import app.widget.TextHelper;
import app.core3.AppManager;
import app.drarelia.DrareLiaData;
import app.drarelia.DrareLiaItem;
import app.drarelia.DrareLiaRequest;
import app.drarelia.TrackingClickListener;
import app.live.callback2.UpDrareLiaListener;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class UpDrareLiaDialog extends LMDialogFragmentProxy {

    public DialogCallback callback;
    public GameItem liveInfo;
    public LMTextView titleView;
    public ShapeImageView avatarView;
    public EditText inputField;
    public LMTextView priceView;
    public LMTextView countView;
    public LMTextView timeView;
    public LMTextView tipView;
    public RecyclerView giftList;
    public GiftListAdapter giftAdapter;
    public RemoteImageView loadingView;
    public LMTextView emptyView;
    public LMTextView viewerCount;
    /**
     * Bound to the main looper so posted work runs on the UI thread; dismiss clears every pending
     * message.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public long lastTime = 0L;
    public DrareLiaData sessionState = new DrareLiaData();
    public boolean submitting = false;

    public interface DialogCallback {
    }

    /**
     * liveInfo may be null; then onCreate skips the cover, title and network request, and dismiss
     * never updates the title.
     */
    public UpDrareLiaDialog(GameItem item, String title) {
        this.liveInfo = item;
    }

    /**
     * Builds the dialog from layout abe with the style anl window animation. The dialog id comes
     * from XORing a byte array with a repeating two-byte mask and decoding the result as UTF-8.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] idBytes = {};
        byte[] mask = {-86, 20};
        int length = idBytes.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // XOR-decode the obfuscated string
        while (i < length) {
            // j wraps to 0 at the mask length, so the mask repeats across the bytes: with two mask
            // bytes, data bytes 0, 1, 2 and 3 use mask bytes 0, 1, 0 and 1.
            if (j >= maskLength) {
                j = 0;
            }
            idBytes[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(idBytes, charset);
        builder.setLayoutRes(R.layout.abe);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 1);
        // A dim amount of 0 leaves the content behind the dialog undarkened.
        dialogBuilder.dimAmount = 0.0f;
        dialogBuilder.windowAnimations = R.style.anl;
        return dialogBuilder.build();
    }

    /**
     * Sizes the window to full width (-1) and 425 dp high before finding views, then binds the
     * header, the item list and its adapter, and finally starts the data request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((WindowHelper) getWindow2()).setSize(-1, ScreenUtils.dpToPixelsRounded(425.0f));

        titleView = (LMTextView) findViewById2(R.id.bhu);
        avatarView = (ShapeImageView) findViewById2(R.id.bhj);
        inputField = (EditText) findViewById2(R.id.bhv);
        viewerCount = (LMTextView) findViewById2(R.id.tv_viewer);
        // Cover, title and viewer count are filled only when a room item was supplied.
        if (this.liveInfo != null) {
            avatarView.loadUrl(this.liveInfo.coverUrl, R.drawable.bzd);
            inputField.setText("" + this.liveInfo.title);
            PaintFactory.appendText(new StringBuilder(), this.liveInfo.viewers, "", viewerCount);
        }
        inputField.setOnClickListener(new TrackingClickListener(this));
        priceView = (LMTextView) findViewById2(R.id.bhk);
        countView = (LMTextView) findViewById2(R.id.bhs);
        timeView = (LMTextView) findViewById2(R.id.bho);
        tipView = (LMTextView) findViewById2(R.id.bhl);
        loadingView = (RemoteImageView) findViewById2(R.id.bhr);
        giftList = (RecyclerView) findViewById2(R.id.bhm);
        emptyView = (LMTextView) findViewById2(R.id.bhn);
        // A horizontal LinearLayoutManager makes the items scroll sideways in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftList.setLayoutManager(layoutManager);
        // The adapter copies the callback reference at this moment, so a callback assigned after
        // onCreate never reaches the adapter.
        giftAdapter = new GiftListAdapter(callback);
        giftList.setAdapter(giftAdapter);

        if (this.liveInfo != null) {
            // The request carries the game id and the current user token; its listener gets this
            // dialog so results can be applied to these views.
            DrareLiaRequest drareLiaRequest = new DrareLiaRequest(liveInfo.gameId, UserManager.instance.getToken(),
                    new UpDrareLiaDataListener(this));
            HttpManager.getInstance().send(drareLiaRequest);
        }
    }

    @Override
    public void dismiss() {
        View currentFocus = this.getCurrentFocus();
        // The keyboard is hidden only when a text view holds focus; the service name passed to
        // getSystemService is decoded with the same repeating-mask loop.
        if (currentFocus != null && (currentFocus instanceof TextView || currentFocus instanceof EditText)) {
            Context context = this.context;
            byte[] serviceBytes = {};
            byte[] mask = {-27, -1};
            int length = serviceBytes.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            // XOR-decode the obfuscated string
            while (i < length) {
                // Same repeating-mask rule as in createDialog: the mask index returns to 0 after
                // its last byte.
                if (j >= maskLength) {
                    j = 0;
                }
                serviceBytes[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ((InputMethodManager) context.getSystemService(new String(serviceBytes, charset)))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        // The title update runs only when both callback and inputField exist; otherwise dismiss
        // just resets state and closes.
        if (this.callback != null) {
            if (this.inputField != null) {
                String tagId = this.inputField.getText().toString();
                boolean needUpdate;
                if (this.liveInfo != null) {
                    String tagText = this.inputField.getEditableText().toString();

                    // A blocked word shows message boy and suppresses the update, so a filtered
                    // title never reaches the room.
                    boolean containsBlockedWord = WordChecker.getInstance().containsBlockedWord(tagText);
                    if (!containsBlockedWord) {
                        String gameTag = TextBuilder.appendStrings(new StringBuilder(), liveInfo.title, "");
                        // needUpdate is true only for a real change: with current title "Hello",
                        // typing "hello" gives false and typing "Hi" gives true.
                        needUpdate = !gameTag.equalsIgnoreCase(inputField.getText().toString());
                    } else {
                        ViewUtils.showMessage(R.string.boy, AppManager.application, Toast.LENGTH_LONG);
                        needUpdate = false;
                    }
                } else {
                    // With no room item there is nothing to compare against, so the same message
                    // is shown and no update happens.
                    ViewUtils.showMessage(R.string.boy, AppManager.application, Toast.LENGTH_LONG);
                    needUpdate = false;
                }
                // This cast runs whenever callback is set, even when no update is needed, so any
                // other callback type throws ClassCastException here.
                UpDrareLiaListener listener = (UpDrareLiaListener) callback;
                if (needUpdate) {
                    BaseFra fragment = listener.fragment;
                    Activity activity = fragment.attachedActivity;
                    // The title is applied only when the fragment is attached to a
                    // LiveRoomActivity; in any other host the change is dropped.
                    if (activity != null && activity instanceof LiveRoomActivity) {
                        LiveRoomActivity liveRoomActivity = (LiveRoomActivity) activity;
                        // The activity's title, the room info's dialog proxy and a refresh all
                        // receive the same new text, in that order.
                        liveRoomActivity.liveTitle = tagId;
                        liveRoomActivity.updateTitle();
                        listener.fragment.roomInfo.dialogProxy.access_title(tagId, 2);
                        listener.fragment.roomInfo.refresh();
                    }
                }
            }
        }

        // Resetting the flag and clearing the handler before super.dismiss stops queued callbacks
        // from touching views after the dialog closes.
        submitting = false;
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }


    /**
     * Inner adapter, so view holders are inflated with the outer dialog's context; it holds its
     * own copy of the callback.
     */
    public class GiftListAdapter extends RecyclerView.Adapter {

        /**
         * Starts empty, and getItemCount reports its size, so the list shows nothing until items
         * are added.
         */
        public ArrayList<DrareLiaItem> items = new ArrayList<>();
        public DialogCallback callback;

        public GiftListAdapter(DialogCallback callback) {
            this.callback =  callback;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
            GiftListAdapterViewHolder viewHolder = (GiftListAdapterViewHolder) holder;
            if (viewHolder != null) {
                // The bound item is stored as the avatar's tag, so the view carries its current
                // item.
                viewHolder.avatar.setTag(items.get(p));
                DrareLiaItem item = items.get(p);
                // The item's rank is formatted with CommonsSDK.formatNumber and shown in the price
                // text.
                viewHolder.priceText.setAppText("" + CommonsSDK.formatNumber(items.get(p).rank));
                TextHelper.appendAndSet(new StringBuilder(), items.get(p).icon,"", viewHolder.nameText);

                // A new click listener is created on each bind and attached to the avatar.
                viewHolder.avatar.setOnClickListener(new GiftItemClickListener(this));
                viewHolder.avatar.loadUrl(item.avatar,R.drawable.bzd);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates row layout crg against the parent without attaching it, which RecyclerView
            // requires so it can add the row itself.
            return new GiftListAdapter.GiftListAdapterViewHolder(LayoutInflater.from(UpDrareLiaDialog.this.context).inflate(R.layout.crg, parent, false));
        }

        public class GiftListAdapterViewHolder extends RecyclerView.ViewHolder {

            public View itemView;
            public ShapeImageView avatar;
            public LMTextView nameText;
            public LMTextView priceText;

            public GiftListAdapterViewHolder(View p) {
                super(p);
                this.itemView = p;
                this.avatar = (ShapeImageView) p.findViewById(R.id.bha);
                this.nameText = (LMTextView) p.findViewById(R.id.bhf);
                this.priceText = (LMTextView) p.findViewById(R.id.bgy);
            }
        }
    }

}
