/*
 * A RecyclerView adapter for a one-to-one chat list backed by a shared message list and a user
 * map. getItemViewType turns each message's direction (type 0 own, 1 peer) and subType into a
 * code. onCreateViewHolder turns that code into a self or peer row layout, tagged with its layout
 * id. onBindViewHolder inflates each holder's inner content once, then fills it through the bind
 * helpers and wires the retry icon for failed sends. sendMessage issues forbid or other moderation
 * requests whose results come back through callbacks.
 */
package com.galvatix.video.chat.whisper.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.EventPopupWindow;
import app.widget.RemoteImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import app.session.UserManager;

import app.live.widget.AvatarView;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import app.live.ui2.UiUtils;

import chat.input.WhisperChatFragment;

import app.chat2.ChatPresenter;
import app.chat2.InputListener;

import app.chat.listener.OnToggleListener;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import pricing.ChatPriceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui13.ChatMessage;
import app.ui13.ThemedCustomView;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.chat.util.ChatUtils;
import app.async.pool.ParamEncoder;
import app.ads.query.Logger2;
import callback.ResultCallback;
import app.session.ApiClient;
import paid.PaidMessageCallback;
import app.util3.ScreenUtils;

public class WhisperChatAdapter extends RecyclerView.Adapter {

    /**
     * Coin drawables indexed by the subType switch in onBindViewHolder: subTypes 14 and 69 use
     * index 0, 20 uses index 1, and 5, 61 and 68 use index 2.
     */
    public static final int[] COIN_ICONS = new int[]{
            R.drawable.hdg,
            R.drawable.hgh,
            R.drawable.fxt};

    /**
     * Read by adapter position and kept as the caller's own list, not a copy, so changes show only
     * after the owner notifies the adapter.
     */
    public List<ChatMessage> messages;
    public Handler handler;
    /**
     * Looked up by senderId when binding and by uid or targetId when sending; an id that is not in
     * the map gives null, and each caller handles that on its own.
     */
    public Map<String, UserInfo> usersById;
    public Activity activity;
    /**
     * May be null, in which case sendMessage passes an empty game id with a forbid request.
     */
    public GameItem sessionInfo;
    public OnToggleListener chatListener;

    /**
     * Stays null until assigned from outside; while it is null, a tap on the failed-send icon only
     * records the click. Once set, the retry path casts it to
     * WhisperChatFragment.WhisperInputListener.
     */
    public InputListener actionListener = null;
    public EventPopupWindow presenter;

    public WhisperChatAdapter(List<ChatMessage> messages, Map<String, UserInfo> userInfos, GameItem sessionInfo, Activity activity, Handler handler) {
        this.messages = messages;
        this.usersById = userInfos;
        this.activity = activity;
        this.handler = handler;
        this.sessionInfo = sessionInfo;
        ResourceProvider.getInstance().getColor(R.color.eb);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Codes with bit 0x100 (256) are self-side and codes with 0x200 (512) are peer-side;
     * onCreateViewHolder relies on those bits for every code it does not list. For example, peer
     * subType 21 gives 520, which is 512 + 8 and so becomes a peer coin row. The try turns any
     * failure, such as an index out of range or a bad payload, into -1.
     */
    @Override
    public int getItemViewType(int i) {
        try {
            int type = messages.get(i).type;
            int subType = messages.get(i).subType;
            switch (type) {
                case 0: // sent by me
                    // Own plain text and any unlisted own subType both become 257, the self text
                    // row.
                    if (subType == 1) {
                        return 257;
                    } else if (subType == 5 || subType == 68) {
                        // Own subTypes 5 and 68 give 258, which has no case of its own and becomes
                        // a self coin row through the 0x100 bit.
                        return 258;
                    } else if (subType == 61) {
                        // Own subType 61 is the only own coin subType with an explicit case (277);
                        // peer 61 gets 552.
                        return 277;
                    } else if (subType == 14 || subType == 69) {
                        return 259;
                    } else if (subType == 20) {
                        return 260;
                    } else if (subType == 24) {
                        return 264;
                    } else if (subType == 26) {
                        // For subType 26, content holds a payload whose parsed type decides the
                        // row: 1 or 2 give the card types 272 (self) or 528 (peer), and any other
                        // value gives 513, the peer text row, in both directions.
                        int rongType = MessageJsonCodec.parseMsgType(messages.get(i).content);
                        if (rongType == 1 || rongType == 2) {
                            return 272;
                        } else {
                            return 513;
                        }
                    } else if (subType == 53 || subType == 54 || subType == 55 || subType == 56) {
                        // Own subTypes 53 to 56 all become the notice type 547, which
                        // onBindViewHolder shows with the message's own text.
                        return 547;
                    } else if (subType == 83) {
                        // Own 306 and peer 581 both use WhisperLimitPicViewHolder, each with its
                        // own layout.
                        return 306;
                    }

                    return 257;
                case 1: // received from the peer
                    if (subType == 1) {
                        return 513;
                    } else if (subType == 61) {
                        return 552;
                    } else if (subType == 5 || subType == 68) {
                        return 514;
                    } else if (subType == 14 || subType == 69) {
                        return 515;
                    } else if (subType == 20) {
                        return 516;
                    } else if (subType == 18) {
                        // Peer subType 18 becomes notice type 519; onBindViewHolder replaces its
                        // text with fixed strings.
                        return 519;
                    } else if (subType == 21) {
                        return 520;
                    } else if (subType == 24) {
                        return 521;
                    } else if (subType == 26) {
                        int rongType = MessageJsonCodec.parseMsgType(messages.get(i).content);
                        if (rongType == 1 || rongType == 2) {
                            return 528;
                        } else {
                            return 513;
                        }
                    } else if (subType == 83) {
                        return 581;
                    }
                    return 513;

                default:
                    // Other type values pass through unchanged; onCreateViewHolder sorts them by
                    // the 0x100 and 0x200 bits or throws when neither bit is set.
                    return messages.get(i).type;

            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Status 1 goes through sendForbidRequest with the session's game id and a SendResultCallback
     * that later publishes a local notice. Any other status goes through sendRequest, and its
     * result is only written to a log line tied to the target's account.
     */
    public void sendMessage(int status, String uid) {

        final UserInfo userInfo = usersById.get(uid);
        // Only a null uid stops the call. A uid missing from usersById still sends the request,
        // but both result handlers then return with no effect because the user is null.
        if (uid == null) {
            return;
        }

        if (status == 1) {

            String gameId = "";
            if (sessionInfo != null) {
                gameId = sessionInfo.gameId;
            }

            Logger2.getInstance().sendForbidRequest(
                    uid,
                    UserManager.instance.getUid(),
                    gameId,
                    new WhisperChatAdapter$SendResultCallback(this, userInfo, uid, status));

        } else {

            Logger2.getInstance().sendRequest(
                    uid,
                    UserManager.instance.getUid(),
                    new ResultCallback() {
                        @Override
                        public void onResult(int code, Object object) {
                            // Without a cached user there is no account to tag the log line with,
                            // so the result is dropped.
                            if (userInfo == null) {
                                return;
                            }

                            // The log text joins the result code, the returned object and uid with
                            // separators from ChatUtils.decoder, and UiUtils.sendLogText receives
                            // it along with the user's account.
                            StringBuilder fb = new StringBuilder();
                            TextBuilder.appendXorInt(ChatUtils.decoder, new byte[]{}, new byte[]{}, fb, code);
                            UiUtils.sendLogText(fb.append(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}))
                                    .append(object)
                                    .append(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}))
                                    .append(uid)
                                    .append(ChatUtils.decoder.decode(new byte[]{}, new byte[]{})), userInfo.account);
                        }
                    });

        }
    }

    //if send failed then resend
    public final void bindResendAction(final BaseViewHolder2 holder, final ChatMessage message) {
        // Both views come from findViewById in BaseViewHolder2 and can be null; if either is
        // missing, no status is shown and no retry click is bound.
        if (holder.statusIcon == null || holder.nameView == null) {
            return;
        }
        // Statuses 263 and 262 hide both views. 263 is also the value a tap sets just before
        // resending, so a message being retried shows no icon.
        if (message.sendStatus == 263) {
            holder.statusIcon.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
        } else if (message.sendStatus == 262) {
            holder.statusIcon.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
        } else {
            // Other statuses ask ApiClient for text: an empty string shows only the icon, other
            // text shows the icon and the text, and null leaves both views as the reused holder
            // last had them.
            String status = ApiClient.getSendStatusText(message.sendStatus);
            if (TextUtils.equals(status, "")) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.GONE);
            } else if (status != null) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setAppText(status);
            }
        }
        // The listener is replaced on every bind, so it always acts on the message and holder of
        // the current position.
        holder.statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (actionListener != null) {
                    // Only subType 1 (plain text) and 24 are resent; a tap on any other message is
                    // just tracked.
                    if (message.subType == 1 || message.subType == 24) {
                        // Setting 263 and hiding the icon right away removes the tap target, so
                        // the same failed message cannot be sent twice while the resend runs.
                        message.sendStatus = 263;
                        holder.statusIcon.setVisibility(View.GONE);
                        UserInfo targetUser = usersById.get(message.targetId);
                        // The cast works only when the listener came from WhisperChatFragment; any
                        // other InputListener throws ClassCastException here.
                        WhisperChatFragment.WhisperInputListener inputListener = (WhisperChatFragment.WhisperInputListener) actionListener;
                        WhisperChatFragment fragment = inputListener.fragment;
                        ChatPresenter chatPresenter = fragment.chatPresenter;
                        if (chatPresenter != null) {
                            ChatPriceHelper.PriceInfo priceInfo = fragment.priceInfo;
                            // paid replies go through the priced send path
                            if (priceInfo != null && priceInfo.enabled && !priceInfo.exempt) {
                                // The price string is parsed only for PaidMessageCallback. A value
                                // that cannot be parsed is printed and leaves 0, while sendRequest
                                // still receives the raw string.
                                int price = 0;
                                try {
                                    price = Integer.parseInt(priceInfo.price);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                WhisperChatFragment owner = inputListener.fragment;
                                owner.chatPresenter.sendRequest(message.text, targetUser.nickname, owner.priceInfo.price,
                                        new PaidMessageCallback(inputListener, message, price, targetUser));
                            } else {
                                // The free path resends the same ChatMessage object, so the 263
                                // status set above stays on the list item.
                                chatPresenter.sendTextMessage(message, targetUser);
                            }
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Gives the label placed into a coin card's title: subTypes 5, 61 and 68 share one string, 14
     * and 69 another, 20 a third, and any other subType gets an empty string.
     */
    public final String getStatusText(ChatMessage message) {
        boolean isLogin = AppManager.ready;
        if (message.subType == 5) {
            return ResourceProvider.getInstance().getString(R.string.dul);
        } else if (message.subType == 14) {
            return ResourceProvider.getInstance().getString(R.string.kpd);
        } else if (message.subType == 20) {
            return ResourceProvider.getInstance().getString(R.string.aca);
        } else if (message.subType == 69) {
            return ResourceProvider.getInstance().getString(R.string.kpd);
        } else if (message.subType == 61 ||
                message.subType == 68) {
            return ResourceProvider.getInstance().getString(R.string.dul);
        }

        return "";
    }

    /**
     * Shows a coin card's reward row when message.extra is JSON whose count key is above zero,
     * using the self or peer icon, colour and prefix. It aligns the bubble and the row to END for
     * own rows and START for peer rows. Empty extra, a missing key (optInt gives 0) or a count of
     * 0 or less hides the row.
     */
    public final void bindRewardCount(final CoinMessageViewHolder holder, ChatMessage message, boolean isSelf) {
        // A null message leaves the row as the reused holder had it.
        if (message != null) {
            if (TextUtils.isEmpty(message.extra)) {
                holder.rewardRow.setVisibility(View.GONE);
            } else {
                try {
                    JSONObject obj = new JSONObject(message.extra);
                    int coinCount = obj.optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{-93, 113}));
                    if (coinCount > 0) {
                        holder.rewardIcon.setLocalImage(isSelf ? R.drawable.bvm : R.drawable.dzz);
                        holder.rewardCount.setTextColor(isSelf
                                ? ResourceProvider.getInstance().getColor(R.color.fq)
                                : ResourceProvider.getInstance().getColor(R.color.gs));
                        holder.rewardCount.setAppText((isSelf
                                ? ChatUtils.decoder.decode(new byte[]{}, new byte[]{})
                                : ChatUtils.decoder.decode(new byte[]{}, new byte[]{}))
                                + coinCount);

                        holder.rewardRow.setVisibility(View.VISIBLE);

                        // The bubble's parent must be a LinearLayout for this cast to hold, and
                        // gravity is set on both views each time because reused holders may carry
                        // the other side's value.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bubble.getLayoutParams();
                        params.gravity = isSelf ? Gravity.END : Gravity.START;
                        holder.bubble.setLayoutParams(params);

                        params = (LinearLayout.LayoutParams) holder.rewardRow.getLayoutParams();
                        params.gravity = isSelf ? Gravity.END : Gravity.START;
                        holder.rewardRow.setLayoutParams(params);
                    } else {
                        holder.rewardRow.setVisibility(View.GONE);
                    }
                } catch (JSONException ex) {
                    // Malformed JSON hides only the count text, so the row keeps whatever
                    // visibility it had before.
                    holder.rewardCount.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills the row under a text bubble from message.extra. A link flag of 1 shows the link row;
     * tapping it opens a dialog and reports the click, and the first bind reports one exposure.
     * Otherwise a positive coin count shows the side row with the reward, as bindRewardCount does.
     * Every path without a link clears the link click listener, so a reused holder cannot open an
     * earlier message's link.
     */
    public final void bindActionState(final TextMessageViewHolder holder, final ChatMessage message, boolean isSelf) {
        if (TextUtils.isEmpty(message.extra)) {
            holder.rewardRow.setVisibility(View.GONE);
        } else {
            try {
                JSONObject obj = new JSONObject(message.extra);
                int isLink = obj.optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{38, 74}));
                if (isLink == 1) {
                    // The link is built around the peer's id: targetId for own messages, senderId
                    // for received ones.
                    final String url = ParamEncoder.format(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}), (isSelf ? message.targetId : message.senderId));
                    holder.rewardRow.setVisibility(View.VISIBLE);
                    holder.linkRow.setVisibility(View.VISIBLE);

                    holder.sideRow.setVisibility(View.GONE);

                    holder.linkRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            ((AppServiceImpl) AppManager.service).showMessageDialog(activity,
                                    ChatUtils.decoder.decode(new byte[]{94, -64}, new byte[]{}),
                                    Boolean.FALSE,
                                    ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));

                            ParamEncoder.reportClick(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}), ChatUtils.decoder.decode(new byte[]{}, new byte[]{}), url);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    // report the link only once per message
                    if (!message.exposureReported) {
                        // The flag is kept on the ChatMessage and not on the holder, so scrolling
                        // back or rebinding does not report the same message twice while that list
                        // object lives.
                        message.exposureReported = true;
                        ParamEncoder.reportShow(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}), ChatUtils.decoder.decode(new byte[]{}, new byte[]{}), url);
                    }
                } else {
                    // Without the link flag, the coin count key decides whether the side row
                    // shows.
                    int coinCount = obj.optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));
                    if (coinCount > 0) {
                        holder.linkRow.setVisibility(View.GONE);
                        holder.sideRow.setVisibility(View.VISIBLE);

                        holder.rewardIcon.setLocalImage(isSelf ? R.drawable.bvm : R.drawable.dzz);
                        holder.rewardCount.setTextColor(isSelf
                                ? ResourceProvider.getInstance().getColor(R.color.fq)
                                : ResourceProvider.getInstance().getColor(R.color.gs));
                        holder.rewardCount.setAppText((isSelf
                                ? ChatUtils.decoder.decode(new byte[]{}, new byte[]{})
                                : ChatUtils.decoder.decode(new byte[]{}, new byte[]{}))
                                + coinCount);

                        holder.rewardRow.setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bubble.getLayoutParams();
                        params.gravity = isSelf ? Gravity.END : Gravity.START;
                        holder.bubble.setLayoutParams(params);

                        params = (LinearLayout.LayoutParams) holder.rewardRow.getLayoutParams();
                        params.gravity = isSelf ? Gravity.END : Gravity.START;
                        holder.rewardRow.setLayoutParams(params);
                        holder.rewardRow.setVisibility(View.VISIBLE);
                    } else {
                        holder.rewardRow.setVisibility(View.GONE);
                        holder.linkRow.setOnClickListener(null);
                    }

                    holder.linkRow.setOnClickListener(null);
                }
            } catch (JSONException ex) {
                // Malformed extra hides both the count and the row and drops any earlier link
                // click.
                holder.rewardCount.setVisibility(View.GONE);
                holder.rewardRow.setVisibility(View.GONE);
                holder.linkRow.setOnClickListener(null);
            }
        }
    }


    /**
     * When extra holds a sub tag, sizes the inner view to the wider of the message text and the
     * tag, each measured with its own view's Paint and capped at 220dp. It then sets self or peer
     * colours and shows the tag under the text. For example, text at 150px and a tag at 300px give
     * 300, unless the 220dp cap in pixels is smaller. Without a tag, the tag view is cleared and
     * hidden.
     */
    public final void bindBubbleWidth(final TextMessageViewHolder holder, ChatMessage msg, int viewType) {
        // Both views are null until onBindViewHolder inflates the inner layout; until then nothing
        // changes.
        if (holder.shadowTextView == null || holder.textView == null) {
            return;
        }

        if (!TextUtils.isEmpty(MessageJsonCodec.readChatSubTag(msg.extra, false))) {
            ThemedCustomView textView = holder.textView;
            String text = textView.getText().toString();
            String shadowText = MessageJsonCodec.readChatSubTag(msg.extra, false);

            // The measurement uses the text currently in the view, so the message text must be set
            // before this method runs, as onBindViewHolder does.
            float width = textView.getPaint().measureText(text);
            float shadowWidth = holder.shadowTextView.getPaint().measureText(shadowText);

            if (shadowWidth > width) {
                width = shadowWidth;
            }

            if (width > ScreenUtils.dpToPixelsRounded(220f)) {
                width = ScreenUtils.dpToPixelsRounded(220f);
            }
            View view = holder.widthContainer.findViewById(R.id.mdm);
            ViewGroup.LayoutParams layoutParam = view.getLayoutParams();
            // The width is truncated to int, so 180.7px becomes 180.
            layoutParam.width = (int) width;
            view.setLayoutParams(layoutParam);

            // XOR-decode the text colors
            if (viewType == R.layout.bfp) {
                byte[] textColor = {};
                byte[] textKey = {-10, 42};
                int textPos = 0;
                int textKeyPos = 0;
                while (textPos < 9) {
                    if (textKeyPos >= 2) {
                        textKeyPos = 0;
                    }
                    textColor[textPos] ^= textKey[textKeyPos];
                    textPos++;
                    textKeyPos++;
                }
                holder.textView.setTextColor(Color.parseColor(new String(textColor, StandardCharsets.UTF_8)));
                byte[] shadowColor = {-99, -8, -8, -8, -8, -8, -8, -8, -8};
                byte[] shadowKey = {-66, -66};
                int shadowPos = 0;
                int shadowKeyPos = 0;
                while (shadowPos < 9) {
                    if (shadowKeyPos >= 2) {
                        shadowKeyPos = 0;
                    }
                    shadowColor[shadowPos] ^= shadowKey[shadowKeyPos];
                    shadowPos++;
                    shadowKeyPos++;
                }
                holder.shadowTextView.setTextColor(Color.parseColor(new String(shadowColor, StandardCharsets.UTF_8)));
            } else {
                byte[] textColor = {};
                byte[] textKey = {-32, -59};
                int textPos = 0;
                int textKeyPos = 0;
                while (textPos < 9) {
                    if (textKeyPos >= 2) {
                        textKeyPos = 0;
                    }
                    textColor[textPos] ^= textKey[textKeyPos];
                    textPos++;
                    textKeyPos++;
                }
                holder.textView.setTextColor(Color.parseColor(new String(textColor, StandardCharsets.UTF_8)));
                byte[] shadowColor = {};
                byte[] shadowKey = {-105, -105};
                int shadowPos = 0;
                int shadowKeyPos = 0;
                while (shadowPos < 9) {
                    if (shadowKeyPos >= 2) {
                        shadowKeyPos = 0;
                    }
                    shadowColor[shadowPos] ^= shadowKey[shadowKeyPos];
                    shadowPos++;
                    shadowKeyPos++;
                }
                holder.shadowTextView.setTextColor(Color.parseColor(new String(shadowColor, StandardCharsets.UTF_8)));
            }
            holder.widthContainer.setVisibility(View.VISIBLE);
            // The tag is read from extra a third time here, with the same arguments as the check
            // above.
            holder.shadowTextView.setAppText(MessageJsonCodec.readChatSubTag(msg.extra, false));
        } else {
            holder.shadowTextView.setAppText("");
            holder.widthContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Notice rows get their text with two coloured click spans. Every other holder is treated as
     * BaseViewHolder2: it gets the sender's avatar, inflates its inner content into
     * contentContainer on first bind, is filled by holder kind, and text, custom and coin holders
     * then get the retry icon.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof NoticeViewHolder) {

            NoticeViewHolder viewHolder = (NoticeViewHolder) vh;
            ChatMessage sysMsg = messages.get(position);
            if (sysMsg != null) {
                String noticeText = sysMsg.text;
                String eventText2;
                String eventText1;
                // The view type is computed again to choose the strings. 519 (peer subType 18)
                // replaces the message text with a fixed notice and its own two markers, while 547
                // keeps the message text and uses the general markers.
                if (getItemViewType(position) == 519) {
                    noticeText = ResourceProvider.getInstance().getString(R.string.ejk);
                    eventText2 = ResourceProvider.getInstance().getString(R.string.ejr);
                    eventText1 = ResourceProvider.getInstance().getString(R.string.ejl);
                } else {
                    eventText2 = ResourceProvider.getInstance().getString(R.string.ehp);
                    eventText1 = ResourceProvider.getInstance().getString(R.string.ejj);
                }
                // userInfo can be null when the sender is not in the map, and it is passed to both
                // spans as it is.
                UserInfo userInfo = usersById.get(sysMsg.senderId);
                // LinkMovementMethod routes taps on the text to the clickable spans inside it.
                viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());

                // Both marker strings must appear in the notice text; if either is missing, the
                // plain text is shown with no colours or clicks.
                int eventStart = noticeText.indexOf(eventText2);
                int eventEnd = noticeText.indexOf(eventText1);
                if (eventStart == -1 || eventEnd == -1) {
                    viewHolder.contentText.setAppText(noticeText);
                } else {
                    // Each marker gets a colour span and a click span over exactly its own length;
                    // flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                    SpannableStringBuilder ssb = new SpannableStringBuilder(noticeText);
                    byte[] startColor = {};
                    byte[] startKey = {83, 10};
                    int startKeyPos = 0;
                    int startPos = 0;
                    while (startPos < 7) {
                        if (startKeyPos >= 2) {
                            startKeyPos = 0;
                        }
                        startColor[startPos] ^= startKey[startKeyPos];
                        startPos++;
                        startKeyPos++;
                    }
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor(new String(startColor, StandardCharsets.UTF_8))), eventStart, eventStart + eventText2.length(), 17);
                    ssb.setSpan(new UserNameSpan(this, userInfo), eventStart, eventStart + eventText2.length(), 17);
                    byte[] endColor = {};
                    byte[] endKey = {44, 74};
                    int endPos = 0;
                    int endKeyPos = 0;
                    while (endPos < 7) {
                        if (endKeyPos >= 2) {
                            endKeyPos = 0;
                        }
                        endColor[endPos] ^= endKey[endKeyPos];
                        endPos++;
                        endKeyPos++;
                    }
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor(new String(endColor, StandardCharsets.UTF_8))), eventEnd, eventEnd + eventText1.length(), 17);
                    ssb.setSpan(new ItemClickSpan(this, position, userInfo), eventEnd, eventEnd + eventText1.length(), 17);
                    viewHolder.contentText.setAppText(ssb);
                }
            }

        } else {
            BaseViewHolder2 holder = (BaseViewHolder2) vh;
            ChatMessage message = messages.get(position);
            if (message == null) {
                return;
            }

            UserInfo user = usersById.get(message.senderId);
            // A sender missing from usersById leaves the avatar as the reused holder last showed
            // it.
            if (user != null) {
                AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
                holder.avatar.loadAvatar(user.avatarUrl, R.drawable.bzd);
                holder.avatar.showRoomName(user.roomName);
            }

            if (holder instanceof TextMessageViewHolder) {
                TextMessageViewHolder textMessageHolder = (TextMessageViewHolder) holder;
                View itemRoot = textMessageHolder.itemRoot;
                // The tag is the layout id set in onCreateViewHolder, which is how own rows (bfp)
                // are told apart from peer rows (bfn).
                int viewType = (int) itemRoot.getTag();
                // Made visible again on every bind because the same root may have been hidden for
                // another message.
                itemRoot.setVisibility(View.VISIBLE);
                //innerView
                if (textMessageHolder.contentContainer.getChildCount() == 0) {
                    View inflatedView = LayoutInflater.from(AppManager.application).inflate(R.layout.btl, textMessageHolder.contentContainer);
                    textMessageHolder.bubble = inflatedView.findViewById(R.id.fua);
                    textMessageHolder.textView = (ThemedCustomView) inflatedView.findViewById(R.id.liv);
                    textMessageHolder.widthContainer = inflatedView.findViewById(R.id.fyb);
                    textMessageHolder.shadowTextView = (ThemedCustomView) inflatedView.findViewById(R.id.liw);
                    textMessageHolder.rewardRow = (LinearLayoutCompat) inflatedView.findViewById(R.id.fxb);
                    textMessageHolder.rewardCount = (LMAppCompatTextView) inflatedView.findViewById(R.id.kup);
                    textMessageHolder.rewardIcon = (ShapeImageView) inflatedView.findViewById(R.id.epp);
                    textMessageHolder.sideRow = (LinearLayoutCompat) inflatedView.findViewById(R.id.fww);
                    textMessageHolder.linkRow = (LinearLayoutCompat) inflatedView.findViewById(R.id.fwy);
                }
                textMessageHolder.textView.setAppText(message.text);


                // Own rows use white text and hide the tag container first; bindBubbleWidth shows
                // it again only when extra carries a tag.
                if (viewType == R.layout.bfp) { //self message
                    textMessageHolder.bubble.setBackgroundResource(R.drawable.btb);
                    textMessageHolder.textView.setTextColor(Color.WHITE);
                    textMessageHolder.widthContainer.setVisibility(View.GONE);
                    bindBubbleWidth(textMessageHolder, message, viewType);
                    bindActionState(textMessageHolder, message, true);

                } else if (viewType == R.layout.bfn) {
                    // Only peer bubbles get a long-press handler here.
                    textMessageHolder.bubble.setOnLongClickListener(new MessageLongClickListener(this, message, textMessageHolder));
                    textMessageHolder.bubble.setBackgroundResource(R.drawable.bqk);
                    byte[] textColor = {};
                    byte[] textKey = {-4, -43};
                    int textPos = 0;
                    int textKeyPos = 0;
                    while (textPos < 7) {
                        if (textKeyPos >= 2) {
                            textKeyPos = 0;
                        }
                        textColor[textPos] ^= textKey[textKeyPos];
                        textPos++;
                        textKeyPos++;
                    }
                    textMessageHolder.textView.setTextColor(Color.parseColor(new String(textColor, StandardCharsets.UTF_8)));
                    bindBubbleWidth(textMessageHolder, message, viewType);
                    bindActionState(textMessageHolder, message, false);
                }

                bindResendAction(textMessageHolder, message);

            } else if (holder instanceof CustomMessageViewHolder) {
                CustomMessageViewHolder customMessageViewHolder = (CustomMessageViewHolder) holder;
                customMessageViewHolder.itemRoot.setVisibility(View.VISIBLE);

                //innerView
                if (customMessageViewHolder.contentContainer.getChildCount() == 0) {
                    View inflatedView = LayoutInflater.from(AppManager.application).inflate(R.layout.bti, customMessageViewHolder.contentContainer);
                    customMessageViewHolder.iconView = (SafeImageView) inflatedView.findViewById(R.id.dqq);
                    customMessageViewHolder.titleText = (LMTextView) inflatedView.findViewById(R.id.kmm);
                    customMessageViewHolder.subtitleText = (LMTextView) inflatedView.findViewById(R.id.klt);
                }
                // The content payload gives the call-party card. If the payload or its callParty
                // is missing, the views keep what the previous message on this holder showed.
                MessageJsonCodec.StateInfo stateInfo = MessageJsonCodec.parseStateInfo(message.content);
                if (stateInfo != null && stateInfo.callParty != null) {
                    // Uses url, or face when url is empty, passing bql as the fallback drawable.
                    customMessageViewHolder.iconView.loadUrlWithFallback(TextUtils.isEmpty(stateInfo.callParty.url) ? stateInfo.callParty.face : stateInfo.callParty.url, R.drawable.bql);
                    customMessageViewHolder.titleText.setAppText(stateInfo.callParty.title);
                    customMessageViewHolder.subtitleText.setText(stateInfo.description);
                }

                bindResendAction(customMessageViewHolder, message);


            } else if (holder instanceof CoinMessageViewHolder) {
                CoinMessageViewHolder coinMessageViewHolder = (CoinMessageViewHolder) holder;
                // Reset to visible on every bind because an earlier message without a coin icon
                // may have hidden this reused root.
                coinMessageViewHolder.itemRoot.setVisibility(View.VISIBLE);
                int viewType = (int) coinMessageViewHolder.itemRoot.getTag();
                //innerView
                if (coinMessageViewHolder.contentContainer.getChildCount() == 0) {
                    View inflatedView = LayoutInflater.from(AppManager.application).inflate(R.layout.btk, coinMessageViewHolder.contentContainer);
                    coinMessageViewHolder.bubble = inflatedView.findViewById(R.id.fua);
                    coinMessageViewHolder.coinIcon = (RemoteImageView) inflatedView.findViewById(R.id.dsf);
                    coinMessageViewHolder.titleText = (LMTextView) inflatedView.findViewById(R.id.kon);
                    coinMessageViewHolder.rewardRow = (LinearLayoutCompat) inflatedView.findViewById(R.id.fxb);
                    coinMessageViewHolder.rewardCount = (LMAppCompatTextView) inflatedView.findViewById(R.id.kup);
                    coinMessageViewHolder.rewardIcon = (ShapeImageView) inflatedView.findViewById(R.id.epp);
                }

                // bfp marks own rows and bfn peer rows; a holder with any other tag skips the
                // reward row.
                if (viewType == R.layout.bfp) {
                    bindRewardCount(coinMessageViewHolder, message, true);
                } else if (viewType == R.layout.bfn) {
                    bindRewardCount(coinMessageViewHolder, message, false);
                }

                // -1 means the subType has no coin icon, for example 1 or 26, and the whole row is
                // then hidden instead of showing an empty card.
                int coinResId = -1;
                switch (message.subType) {
                    case 5: {
                        coinResId = COIN_ICONS[2];
                        break;
                    }
                    case 14: {
                        coinResId = COIN_ICONS[0];
                        break;
                    }
                    case 20: {
                        coinResId = COIN_ICONS[1];
                        break;
                    }
                    case 61:
                    case 68: {
                        coinResId = COIN_ICONS[2];
                        break;
                    }
                    case 69: {
                        coinResId = COIN_ICONS[0];
                        break;
                    }
                }
                if (coinResId != -1) {
                    coinMessageViewHolder.coinIcon.setSrcResIdAndShow(coinResId);
                } else {
                    coinMessageViewHolder.itemRoot.setVisibility(View.GONE);

                }

                // Own messages (type 0) use one format string and peer messages another, each
                // filled with the label from getStatusText.
                if (message.type == 0) {
                    coinMessageViewHolder.titleText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.itc, getStatusText(message)));
                } else {
                    coinMessageViewHolder.titleText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.kyj, getStatusText(message)));
                }

                bindResendAction(coinMessageViewHolder, message);

            }
        }
    }

    /**
     * Inflates the row layout for a code from getItemViewType and tags the root with its layout
     * id; the holder class decides which inner content onBindViewHolder inflates later. For
     * example, 552 (peer subType 61) inflates bfn and makes a CoinMessageViewHolder, and 264 (own
     * subType 24) inflates bfp and makes a CustomMessageViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(AppManager.application);
        // Self-side rows are tagged with bfp; peer rows set bfn directly.
        Integer viewTag = R.layout.bfp;
        View inflatedView;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 257:
                inflatedView = inflater.inflate(R.layout.bfp, parent, false);
                inflatedView.setTag(viewTag);
                holder = new TextMessageViewHolder(inflatedView);
                break;

            case 264: {
                inflatedView = inflater.inflate(R.layout.bfp, parent, false);
                inflatedView.setTag(viewTag);
                holder = new CustomMessageViewHolder(inflatedView);
                break;
            }
            case 277: {
                inflatedView = inflater.inflate(R.layout.bfp, parent, false);
                inflatedView.setTag(viewTag);
                holder = new CoinMessageViewHolder(inflatedView);
                break;
            }
            case 306: {
                inflatedView = inflater.inflate(R.layout.bvc, parent, false);
                inflatedView.setTag(R.layout.bvc);
                // WhisperLimitPicViewHolder matches none of the holder checks in onBindViewHolder,
                // so binding only loads the sender's avatar into it.
                holder = new WhisperLimitPicViewHolder(inflatedView);
                break;
            }
            case 513: {
                inflatedView = inflater.inflate(R.layout.bfn, parent, false);
                inflatedView.setTag(R.layout.bfn);
                holder = new TextMessageViewHolder(inflatedView);
                break;
            }
            case 519:
            case 547: {
                // Notice rows inflate their own layout but carry the peer tag; onBindViewHolder
                // does not read the tag for notices.
                inflatedView = inflater.inflate(R.layout.bfq, parent, false);
                inflatedView.setTag(R.layout.bfn);
                holder = new NoticeViewHolder(inflatedView);
                break;
            }
            case 521: {
                inflatedView = inflater.inflate(R.layout.bfn, parent, false);
                inflatedView.setTag(R.layout.bfn);
                holder = new CustomMessageViewHolder(inflatedView);
                break;
            }
            case 552: {
                inflatedView = inflater.inflate(R.layout.bfn, parent, false);
                inflatedView.setTag(R.layout.bfn);
                holder = new CoinMessageViewHolder(inflatedView);
                break;
            }
            case 581: {
                inflatedView = inflater.inflate(R.layout.cuy, parent, false);
                inflatedView.setTag(R.layout.cuy);
                holder = new WhisperLimitPicViewHolder(inflatedView);
                break;
            }
            default:
                // remaining types: 0x100 bit uses the self layout, 0x200 bit the peer layout
                if ((viewType & 0x100) != 0) {
                    // For example, 258, 259, 260 and 272 (0x110) become self coin rows here; -1
                    // from getItemViewType's catch has every bit set and also lands here.
                    inflatedView = inflater.inflate(R.layout.bfp, parent, false);
                    inflatedView.setTag(viewTag);
                    holder = new CoinMessageViewHolder(inflatedView);
                    break;
                }
                if ((viewType & 0x200) != 0) {
                    // For example, 514, 515, 516, 520 and 528 (0x210) become peer coin rows.
                    inflatedView = inflater.inflate(R.layout.bfn, parent, false);
                    inflatedView.setTag(R.layout.bfn);
                    holder = new CoinMessageViewHolder(inflatedView);
                    break;
                }
                // Codes with neither bit, such as a raw type value of 2 passed through by
                // getItemViewType, end in an IllegalArgumentException.
                byte[] errorBytes = {};
                byte[] errorKey = {106, 99};
                int errorPos = 0;
                int errorKeyPos = 0;
                while (errorPos < 17) {
                    if (errorKeyPos >= 2) {
                        errorKeyPos = 0;
                    }
                    errorBytes[errorPos] ^= errorKey[errorKeyPos];
                    errorPos++;
                    errorKeyPos++;
                }
                throw new IllegalArgumentException(new String(errorBytes, StandardCharsets.UTF_8));

        }
        return holder;
    }

    /**
     * Looks up the views that every message row shares by id; any of them is null when the
     * inflated layout lacks that id, which is why bindResendAction checks statusIcon and nameView
     * first.
     */
    public static class BaseViewHolder2 extends RecyclerView.ViewHolder {

        public View itemRoot;

        public FrameLayout bubbleContainer;

        public FrameLayout contentContainer;

        public AvatarView avatar;

        public BitmapGuardImageView statusIcon;

        public LMTextView nameView;

        public BaseViewHolder2(View itemView) {
            super(itemView);
            this.itemRoot = itemView;
            this.bubbleContainer = itemView.findViewById(R.id.fir);
            this.contentContainer = itemView.findViewById(R.id.fef);

            this.avatar = itemView.findViewById(R.id.img_avatar);
            BitmapGuardImageView oldStatusIcon = itemView.findViewById(R.id.dty);
            this.statusIcon = itemView.findViewById(R.id.gos);
            this.nameView = itemView.findViewById(R.id.god);
        }
    }

    /**
     * Holds only the notice text view. It does not extend BaseViewHolder2, which is why
     * onBindViewHolder tests for it before casting to BaseViewHolder2.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public LMTextView contentText;

        public NoticeViewHolder(View view) {
            super(view);
            this.root = view;
            this.contentText = (LMTextView) view.findViewById(R.id.kqq);
        }
    }

    public static class WhisperLimitPicViewHolder extends BaseViewHolder2 {
        /**
         * Computed once, when the class is first loaded.
         */
        public static final int BOTTOM_MARGIN = ScreenUtils.dpToPixelsRounded(15f);

        public WhisperLimitPicViewHolder(@NonNull View view) {
            super(view);
            // The cast holds because onCreateViewHolder inflates with the RecyclerView as parent
            // and attach set to false, which gives the root RecyclerView.LayoutParams.
            RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            rlp.bottomMargin = BOTTOM_MARGIN;
            itemView.setLayoutParams(rlp);
            // Clears all padding and replaces the base avatar with the aki view, since these
            // layouts place the avatar elsewhere.
            itemView.setPaddingRelative(0, 0, 0, 0);
            this.avatar = itemView.findViewById(R.id.aki);
        }
    }

    /**
     * Every field beyond the base views stays null until onBindViewHolder inflates the inner text
     * layout into contentContainer.
     */
    public class TextMessageViewHolder extends BaseViewHolder2 {
        public View bubble;
        public ThemedCustomView textView,shadowTextView;
        public View widthContainer;
        public LinearLayoutCompat rewardRow,linkRow,sideRow;

        public ShapeImageView rewardIcon;
        public LMAppCompatTextView rewardCount;

        public TextMessageViewHolder(View itemView) {
            super(itemView);
        }

    }
    /**
     * The bubble, icon, title and reward views are filled on first bind from the inner coin
     * layout; bindRewardCount and the coin icon switch read them.
     */
    public class CoinMessageViewHolder extends BaseViewHolder2 {
        public View bubble;
        public RemoteImageView coinIcon;
        public LMTextView titleText;

        public LinearLayoutCompat rewardRow;

        public ShapeImageView rewardIcon;
        public LMAppCompatTextView rewardCount;

        public CoinMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The icon and text views come from the inner custom layout inflated on first bind and show
     * the call-party payload.
     */
    public class CustomMessageViewHolder extends BaseViewHolder2 {
        public SafeImageView iconView;
        public LMTextView titleText;
        public TextView subtitleText;

        public CustomMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

}
