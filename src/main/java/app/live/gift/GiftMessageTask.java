/*
 * Runnable posted to a Handler that does one of two jobs, chosen by the constructor that built it.
 * The word-list constructor sets type 0: run turns a JSON payload into name and text lists in a
 * WordListHolder. It hands the holder to a ResultCallback, or, when there is none, sends it to the
 * Handler as message 101. The gift constructor sets type 1: run reacts to a paid-live change
 * message on a chat fragment by opening the gift view, with or without a Product built from the
 * message, depending on mode, the payload and useJump. The same final fields carry different
 * meanings in the two jobs.
 */
package app.live.gift;

import android.os.Handler;
import android.text.TextUtils;

import com.app.immsg.msg.ChangePayLiveMsgContent;
import com.plusme.live.R;

import app.data.Product;
import app.home.tab.ResultCallback;
import app.livechat.ChatFragment;
import app.message2.SubscriptionRequest;
import app.util3.ToastUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GiftMessageTask implements java.lang.Runnable
{
/**
 * 0 selects the word-list job; any other value takes the gift branch.
 */
public final int type;
/**
 * Holds a ResultCallback in the word-list job and a ChatFragment.GiftCallback in the gift job; run
 * casts it according to type.
 */
public final java.lang.Object callback;
public final int mode;
public final java.lang.Object payload;
public final boolean useJump;
/**
 * Holds a Handler in the word-list job and a ChangePayLiveMsgContent in the gift job.
 */
public final java.lang.Object content;
@Override
public void run()
{
    switch (type) {
        case 0:
        {
            WordLists.WordListHolder holder = new WordLists.WordListHolder();
            switch (mode) {
                // Any mode other than 1 leaves both lists null, and the receiver stores them as
                // null.
                default:
                {
                    holder.names = null;
                    holder.texts = null;
                    break;
                }
                case 1:
                {

                    // A null payload also leaves both lists null. Otherwise the payload is cast to
                    // JSONObject and a nested object is fetched by a key built from XORed bytes.
                    // If that key is missing, get throws JSONException, which is caught and
                    // printed, and both lists stay null. A missing or empty array gives an empty
                    // list rather than null.
                    if (payload != null) {
                        List<String> nl = new ArrayList<String>();
                        try {
                            byte[] b = new byte[0];
                            byte[] bkey = new byte[]{116, -68};
                            for (int i = 0; i < 4; ++i) {
                                b[i] = (byte) (b[i] ^ bkey[i % bkey.length]);
                            }
                            JSONObject data = (JSONObject) ((JSONObject) payload).get(new String(b, StandardCharsets.UTF_8));
                            b = new byte[0];
                            bkey = new byte[]{51, -91};
                            for (int i = 0; i < 6; ++i) {
                                b[i] = (byte) (b[i] ^ bkey[i % bkey.length]);
                            }
                            JSONArray al = data.optJSONArray(new String(b, StandardCharsets.UTF_8));
                            if ((al != null) && (al.length() > 0)) {
                                for (int i = 0; i < al.length(); ++i) {
                                    nl.add(al.optString(i));
                                }
                            }
                            holder.names = nl;
                            List<String> tl = new ArrayList<String>();
                            b = new byte[0];
                            bkey = new byte[]{102, 20};
                            for (int i = 0; i < 4; ++i) {
                                b[i] = (byte) (b[i] ^ bkey[i % bkey.length]);
                            }
                            al = data.optJSONArray(new String(b, StandardCharsets.UTF_8));
                            if ((al != null) && (al.length() > 0)) {
                                for (int i = 0; i < al.length(); ++i) {
                                    tl.add(al.optString(i));
                                }
                            }
                            holder.texts = tl;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                }
            }

            // onReset runs before the holder is delivered, so a callback can clear old state
            // first.
            if (callback != null) {
                ((ResultCallback) callback).onReset();
            }

            // The message is obtained from the Handler even when a callback exists. In that case
            // it goes straight to onLoaded within this run and is never queued.
            android.os.Message message = ((Handler) content).obtainMessage();
            message.what = 101;
            message.obj = holder;
            if (callback != null) {
                ((ResultCallback) callback).onLoaded(message);
            } else {
                ((Handler) content).sendMessage(message);
            }

            break;
        }
        default:
        {
            // Gift job: nothing happens unless the fragment held by the callback reports that it
            // is alive.
            ChangePayLiveMsgContent msgContent = (ChangePayLiveMsgContent) content;
            if (((ChatFragment.GiftCallback) callback).outer.isAlive()) {
                // With mode 1 and a SubscriptionInfo payload, a null config opens the gift view
                // without a product and shows a toast. A non-null config opens the view with a
                // Product only when isEnabled is false, and does nothing otherwise. Any other mode
                // or payload opens the view with no product, no gear info, subType -1 and isVip
                // false.
                if((mode == 1) && (payload instanceof SubscriptionRequest.SubscriptionInfo)) {
                    SubscriptionRequest.SubscriptionInfo bean = (SubscriptionRequest.SubscriptionInfo) payload;
                    if (bean.config == null) {
                        // The flag is true only when useJump is false and the jump URL is
                        // non-empty. For example, useJump false with a URL present gives true,
                        // while useJump true gives false whatever the URL.
                        boolean showJump = (!useJump && !TextUtils.isEmpty(msgContent.getJumpUrl()));
                        ChatFragment.jumpToGift(((ChatFragment.GiftCallback) callback).outer, null, showJump, msgContent.getJumpUrl(), bean.gearInfo, bean.subType, bean.isVip);
                        ToastUtils.showToast(((ChatFragment.GiftCallback) callback).outer.getContext(), R.string.hud, 0);
                    } else {
                        if (!bean.isEnabled) {
                            // Copies values from the message by position: the source type goes
                            // into count, the finance type into kind and the gift gold into code.
                            Product p = new Product();
                            p.productId = msgContent.getGiftId();
                            p.count = msgContent.getSourceType();
                            p.kind = msgContent.getFinanType();
                            p.title = msgContent.getGiftName();
                            p.url = msgContent.getGiftImg();
                            p.code = msgContent.getGiftGold();
                            boolean useJumpFlag = (!useJump && !TextUtils.isEmpty(msgContent.getJumpUrl()));
                            ChatFragment.jumpToGift(((ChatFragment.GiftCallback) callback).outer, p, useJumpFlag, msgContent.getJumpUrl(), bean.gearInfo, bean.subType, bean.isVip);
                        }
                    }
                } else {
                    boolean showJump = (!useJump && !TextUtils.isEmpty(msgContent.getJumpUrl()));
                    ChatFragment.jumpToGift(((ChatFragment.GiftCallback) callback).outer, null, showJump, msgContent.getJumpUrl(), null, -1, false);
                }
            }
            return;
        }
    }
}
/**
 * Builds the gift job: sets type 1 and stores the message content in content.
 */
public GiftMessageTask(final ChatFragment.GiftCallback callback, final int mode, final Object payload, final boolean useJump, final ChangePayLiveMsgContent content) {
    super();
    this.type = 1;
    this.callback = callback;
    this.mode = mode;
    this.payload = payload;
    this.useJump = useJump;
    this.content = content;
}
/**
 * Builds the word-list job. data becomes payload, what becomes mode and the Handler goes into
 * content. b is stored in useJump, which the word-list branch does not read.
 */
public GiftMessageTask(final Object data, final int what, final ResultCallback callback, final Handler handler, final boolean b) {
    super();
    this.type = 0;
    this.payload = data;
    this.mode = what;
    this.callback = callback;
    this.content = handler;
    this.useJump = b;
}
}
