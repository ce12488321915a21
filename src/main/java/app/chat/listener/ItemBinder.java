/*
 * Fills a game ping chat row when run. It binds the header, avatar, content and name, the click
 * handlers, a label and icon chosen by whether the message is the user's own, and a description
 * that may carry an inline image. All inputs are captured at construction, including a JSON object
 * of extras that is read for the label text. Nothing is bound if the adapter's context is an
 * Activity that is finishing or destroyed.
 */
package app.chat.listener;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import app.share3.WeakImageSpan;
import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;
import app.ui13.GamePingHolder;
import app.util3.ScreenUtils;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class ItemBinder implements Runnable {

    public final ChatAdapter adapter;

    public final GamePingHolder holder;

    public final ChatMessage message;

    public final String content;

    public final boolean isSelf;

    public final JSONObject extras;

    public final String text;

    /**
     * The boolean selects the own-message label and icon and is also passed to the click listener.
     * The JSONObject must be non-null, because both label branches read from it.
     */
    public ItemBinder(final ChatAdapter adapter, final GamePingHolder holder, final ChatMessage message, final String str, final boolean b, final JSONObject jsonObject, final String s) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.content = str;
        this.isSelf = b;
        this.extras = jsonObject;
        this.text = s;
    }

    @Override
    public final void run() {
        final ChatAdapter chatAdapter = this.adapter;
        final GamePingHolder pingHolder = this.holder;
        final ChatMessage chatMessage = this.message;
        final String contentText = this.content;
        final boolean self = this.isSelf;
        final JSONObject json = this.extras;
        final String body = this.text;
        final Context c = chatAdapter.context;
        if (c instanceof Activity) {
            final Activity activity = (Activity) c;
            // Binding to views of a finishing or destroyed Activity is skipped, while a context
            // that is not an Activity always proceeds.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        chatAdapter.bindItem(pingHolder.headerView, chatMessage);
        pingHolder.avatarView.loadImage(chatMessage.avatarUrl, R.drawable.bzd);
        pingHolder.contentView.bindText(contentText, -1);

        pingHolder.nameView.setAppText(chatMessage.nickname);

        // The short-click and long-click handlers are created on each bind with this message and
        // holder; the long-click one is given mode 1.
        pingHolder.cardView.setOnClickListener(new ItemSelectClickListener(chatAdapter, self, chatMessage, pingHolder));
        pingHolder.cardView.setOnLongClickListener(new ItemLongClickListener(chatAdapter, pingHolder, chatMessage, 1));
        if (self) {
            // XOR-decode the obfuscated JSON key and prefix
            byte[] bs = {};
            byte[] key = {-29, -10};
            int i1 = 0;
            int i2 = 0;
            while (i1 < 8) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                bs[i1] ^= key[i2];
                i1++;
                i2++;
            }
            // optString yields an empty string for an absent key, and the label then shows only
            // the one-character prefix built below.
            final String optString = json.optString(new String(bs, StandardCharsets.UTF_8));
            byte[] bs2 = {54};
            byte[] key2 = {29, 91};
            int i3 = 0;
            int i4 = 0;
            while (i3 < 1) {
                if (i4 >= 2) {
                    i4 = 0;
                }
                bs2[i3] ^= key2[i4];
                i3++;
                i4++;
            }
            // The label is the one-byte prefix string followed by the JSON value, and own messages
            // get their own icon.
            pingHolder.labelView.setAppText(new String(bs2, StandardCharsets.UTF_8) + optString);
            pingHolder.iconView.setImage(R.drawable.eaa);
        }
        else {
            byte[] bs = {};
            byte[] key = {-87, 103};
            int i1 = 0;
            int i2 = 0;
            while (i1 < 13) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                bs[i1] ^= key[i2];
                i1++;
                i2++;
            }
            // The other-party branch reads a different key from the same extras and uses its own
            // prefix and icon.
            final String optString2 = json.optString(new String(bs, StandardCharsets.UTF_8));
            byte[] bs2 = {15};
            byte[] key2 = {36, -107};
            int i3 = 0;
            int i4 = 0;
            while (i3 < 1) {
                if (i4 >= 2) {
                    i4 = 0;
                }
                bs2[i3] ^= key2[i4];
                i3++;
                i4++;
            }
            pingHolder.labelView.setAppText(new String(bs2, StandardCharsets.UTF_8) + optString2);
            pingHolder.iconView.setImage(R.drawable.dzz);
        }
        try {
            byte[] bs = {};
            byte[] key = {-102, 32};
            int i1 = 0;
            int i2 = 0;
            while (i1 < 5) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                bs[i1] ^= key[i2];
                i1++;
                i2++;
            }
            final String s = new String(bs, StandardCharsets.UTF_8);
            // indexOf returns -1 when the marker is absent, and a match at position 0 is also
            // treated as no match, because only an index greater than zero adds the image.
            final int index = body.indexOf(s);
            if (index > 0) {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder((CharSequence) body);
                final ImageSpan weakImageSpan = new WeakImageSpan(chatAdapter.context, R.drawable.dpe);
                weakImageSpan.getDrawable().setBounds(ScreenUtils.dpToPixelsRounded(16.0f), ScreenUtils.dpToPixelsRounded(16.0f), ScreenUtils.dpToPixelsRounded(16.0f), ScreenUtils.dpToPixelsRounded(16.0f));
                // The span covers exactly the marker's characters, from index to index plus its
                // length. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is
                // not covered.
                spannableStringBuilder.setSpan((Object) weakImageSpan, index, s.length() + index, 33);
                pingHolder.descView.setAppText((CharSequence) spannableStringBuilder);
            }
            else {
                pingHolder.descView.setAppText((CharSequence) body);
            }
        }
        catch (Exception ex) {
            // Any failure while building the description is only printed, and the view keeps
            // whatever text it had before.
            ex.printStackTrace();
        }
    }
}
