/*
 * Turns incoming live-room chat message objects into bound row views. Each inner view holder's
 * bind takes a MessageContent, records it and its bubble style, then picks a branch by the
 * content's runtime type and fills in the text, icon, button label, visibility and click handlers.
 * The guide holder also reads shared controller state (isHost, currentUserId, roomId and
 * dialogHelper), so these must be set before rows are bound. Several display strings are built at
 * runtime from byte arrays XORed with a repeating two-byte mask. ContentSpan carries the data for
 * each span passed to the controller's span-binding methods.
 */
package com.galvatix.video.chat.msgcontent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;

import app.widget.BitmapGuardImageView;

import app.checklist.SwitchClickListener;

import app.chatstyle.ChatBubbleStyle;
import dialog.ClickDispatcher;
import action.ActionClickDispatcher;
import app.livechat.ChatDataSource;
import app.main.GameItem;
import app.media2.MediaUtils;
import app.payload.Banner;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.support2.AppConstants;
import app.selvitec.ClickRouter;
import app.remote2.PraiseReporter;
import app.text.TextBuilder;
import app.text3.ViewUtils;
import app.chat.message2.GuideClickListener;
import com.app.immsg.msg.AnchorAssistanceTaskMsgContent;
import com.app.immsg.msg.AnchorLevelUpMsgContent;
import com.app.immsg.msg.BankFlowRemindMsgContent;
import com.app.immsg.msg.BonusMsgContent;
import com.app.immsg.msg.BonusMsgContentNew;
import com.app.immsg.msg.ChatUpLiveGuideMessage;
import com.app.immsg.msg.EmbeddedGameWinningMsgContent;
import com.app.immsg.msg.GetFansTagMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.GuessShareMsgContent;
import com.app.immsg.msg.GuideFollowMsgContent;
import com.app.immsg.msg.GuideSendGiftMsgContent;
import com.app.immsg.msg.GuideTextMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LMGoldCardBidMsgContent;
import com.app.immsg.msg.LiveBlindBoxBufferMsgContent;
import com.app.immsg.msg.LiveRoomCommonMessageContent;
import com.app.immsg.msg.MagicRewardMsg;
import com.app.immsg.msg.ManagerMsgContent;
import com.app.immsg.msg.NewBroadcasterGuideMsgContent;
import com.app.immsg.msg.NormalStyleOneMsgContent;
import com.app.immsg.msg.PKAgainTipMessage;
import com.app.immsg.msg.PKMsgHostButtonContent;
import com.app.immsg.msg.PKMsgSendGiftContent;
import com.app.immsg.msg.PKRidiculeMsgContent;
import com.app.immsg.msg.PKSuperScreenMessage;
import com.app.immsg.msg.PartyTaskPriceMsgContent;
import com.app.immsg.msg.PrivatePayLiveUpLiveMsgContent;
import com.app.immsg.msg.SpanTextMsgContent;
import com.app.immsg.msg.SubscriptionGuideContent;
import com.app.immsg.msg.SysmsgControlMsgContent;
import com.app.immsg.msg.TravelWithYouMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Holds the per-room state that the inner, non-static holders read through
 * ChatMessageListController.this, so every holder built from one controller shares the same host
 * flag, user id, room id and dialogHelper.
 */
public class ChatMessageListController {
    public static final String HINT_TEXT;
    public static final int COLOR_H;

    public ChatDataSource contentHelper;
    public Activity activity;
    public GameItem dialogHelper;

    public boolean autoScroll = true;
    /**
     * Selects the host or viewer path in several branches. For the host, the magic reward button
     * is hidden, the PK branches use the logged-in user's own token and nickname, and the
     * join-chatroom button appears only for the host.
     */
    public boolean isHost;

    public int itemHeight;
    /**
     * Starts at -1, which is outside any valid list position.
     */
    public int highlightIndex = -1;

    public LinearLayout contentLayout;
    public MessageAdapter adapter;
    public LMTextView contentText;
    public View rootView;

    public ChatItemActionListener actionCallback;
    public ChatMessageCallback listener;

    public Runnable pendingTask;
    public Handler handler;

    /**
     * The viewer-side user id. PKAgainTipMessage uses it to build its text, and the PK branches
     * use it when isHost is false.
     */
    public String currentUserId;
    /**
     * Passed to the reportShow calls and to PraiseReporter, so reports made while binding are
     * tagged with the current room.
     */
    public String roomId;


    // BlankViewHolder: 空白内容
    public class BlankViewHolder extends BaseMessageHolder {
        /**
         * The holder binds nothing of its own, so the row shows only what its layout defines.
         */
        public BlankViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(MessageContent content) {
        }

        @Override
        public void reset() {

        }
    }

    /**
     * One reusable row with a leading icon, a content text, a button group (label plus optional
     * arrow) and a clickable action view, shared by many guide-style message types. Only the
     * branch that matches the content's type sets values. Anything that branch leaves alone stays
     * as reset() left it.
     */
    public class GuideMessageViewHolder extends BaseMessageHolder {
        public BitmapGuardImageView iconView;
        public BitmapGuardImageView arrowImage;
        public LMTextView buttonContent;
        public Group buttonGroup;
        public View actionView;
        public int paddingStart;
        public int buttonTextSize;

        @Override
        public void bind(MessageContent content) {
            // Stored first because later steps read this.content, for example the cast passed to
            // bindContentItem, and the listeners built here receive this holder.
            this.content = content;
            this.messageInfo = ChatBubbleStyle.styleOf(content);
            // Runs before any type branch changes views. Whatever reset restores is therefore in
            // place before this message's values are applied, which matters because holders are
            // reused across different message types.
            reset();
            // The instanceof chain is checked in order, and instanceof also matches subclasses, so
            // a type listed earlier takes precedence over a later supertype.
            if (content instanceof GuideFollowMsgContent) {
                GuideFollowMsgContent gfmc = (GuideFollowMsgContent) content;
                // the texts around the nickname are stored XOR-masked
                byte[] prefixBytes = {-108};
                byte[] prefixMask = {-44, -114};
                int prefixIndex = 0;
                int prefixMaskIndex = 0;
                // The mask index wraps to 0 after reaching 2, so byte i is XORed with mask[i % 2].
                // With a single-byte array only the first mask byte is ever used.
                while (prefixIndex < 1) {
                    if (prefixMaskIndex >= 2) {
                        prefixMaskIndex = 0;
                    }
                    prefixBytes[prefixIndex] ^= prefixMask[prefixMaskIndex];
                    prefixIndex++;
                    prefixMaskIndex++;
                }
                // Decodes the unmasked bytes as UTF-8. The prefix must be unmasked before this
                // line, because the constructor copies the bytes as they are now.
                String prefix = new String(prefixBytes, StandardCharsets.UTF_8);
                // Needs a current user to be logged in. A null user here throws before anything is
                // shown.
                String nickname = UserManager.instance.getCurrentUser().nickname;
                byte[] suffixBytes = {-57, 117, -57};
                byte[] suffixMask = {-25, 89};
                int suffixIndex = 0;
                int suffixMaskIndex = 0;
                // Same alternating mask as the prefix: bytes 0 and 2 use the first mask byte, byte
                // 1 uses the second.
                while (suffixIndex < 3) {
                    if (suffixMaskIndex >= 2) {
                        suffixMaskIndex = 0;
                    }
                    suffixBytes[suffixIndex] ^= suffixMask[suffixMaskIndex];
                    suffixIndex++;
                    suffixMaskIndex++;
                }
                // The logged-in user's nickname is wrapped between the two decoded pieces. The
                // message text from gfmc.getText() is then appended to form the full line.
                String name = prefix + nickname + new String(suffixBytes, StandardCharsets.UTF_8);
                String des = name + gfmc.getText();
                // The full line is handed over together with the message's own name and this row's
                // position, so the static helper formats it against the sender's name.
                ChatMessageListController.bindNamedContent(ChatMessageListController.this, contentView, gfmc, des, gfmc.getName(), position);
                iconView.setImageResource(R.drawable.fni);
                buttonContent.setAppText(R.string.csr);
                // The follow button only appears while the message reports the user as not yet
                // followed. A followed state hides it on each rebind.
                buttonGroup.setVisibility(gfmc.isFollowed() ? View.GONE : View.VISIBLE);
                actionView.setOnClickListener(new GuideFollowClickListener(this, gfmc));
            } else if (content instanceof BonusMsgContent) {
                BonusMsgContent bmc = (BonusMsgContent) content;
                iconView.setImageResource(R.drawable.eex);
                buttonContent.setAppText(R.string.jii);
                // The formatted resource must begin with the nickname for the cut below to work.
                String des = ResourceProvider.getInstance().getFormattedString(R.string.atf, bmc.getUserNickname());
                // Drops the first nickname.length() characters, keeping only the text after the
                // name. For example, nickname "Ann" (3 chars) and "Ann opened a bonus" leave "
                // opened a bonus". A formatted string shorter than the nickname throws
                // StringIndexOutOfBoundsException.
                String suffix = des.substring(bmc.getUserNickname().length());
                String base = AppConstants.base;
                String packageName = MediaUtils.getPackageName2();
                byte[] pathBytes = {111};
                byte[] pathMask = {64, 49};
                int pathIndex = 0;
                int pathMaskIndex = 0;
                // One byte, so only the first mask byte applies.
                while (pathIndex < 1) {
                    if (pathMaskIndex >= 2) {
                        pathMaskIndex = 0;
                    }
                    pathBytes[pathIndex] ^= pathMask[pathMaskIndex];
                    pathIndex++;
                    pathMaskIndex++;
                }
                // Builds a resource reference from the package name, one decoded character and the
                // drawable id. Because the id is an int, it is appended in decimal: an id of
                // 2131230000 adds the digits "2131230000".
                String url = ImageUtils.FrescoScheme.RES.wrap(packageName + new String(pathBytes, StandardCharsets.UTF_8) + R.drawable.fpx);
                byte[] tipBytes = {-125, 36, -123, 63, -108, 19, -119, 33, -127, 43, -123};
                byte[] tipMask = {-32, 76};
                int tipIndex = 0;
                int tipMaskIndex = 0;
                // Eleven bytes. Even indices 0 to 10 use the first mask byte and odd indices 1 to
                // 9 use the second.
                while (tipIndex < 11) {
                    if (tipMaskIndex >= 2) {
                        tipMaskIndex = 0;
                    }
                    tipBytes[tipIndex] ^= tipMask[tipMaskIndex];
                    tipIndex++;
                    tipMaskIndex++;
                }
                // Gets the text after the name, the nickname kept separate, the row position, the
                // icon reference, the decoded label and the COLOR_H color, all for the current
                // message.
                ChatMessageListController.this.bindContentItem(contentView, (BaseContent) this.content, suffix, bmc.getUserNickname(), position, url, new String(tipBytes, StandardCharsets.UTF_8), COLOR_H);
                actionView.setOnClickListener(new BonusMsgClickListener(this, bmc));
            } else if (content instanceof BonusMsgContentNew) {
                BonusMsgContentNew bmcn = (BonusMsgContentNew) content;
                iconView.setImageResource(R.drawable.eex);
                buttonContent.setAppText(R.string.jii);
                String des = ResourceProvider.getInstance().getFormattedString(R.string.atf, bmcn.getUserNickname());
                String suffix = des.substring(bmcn.getUserNickname().length());
                String base = AppConstants.base;
                String packageName = MediaUtils.getPackageName2();
                byte[] pathBytes = {49};
                byte[] pathMask = {30, -98};
                int pathIndex = 0;
                int pathMaskIndex = 0;
                while (pathIndex < 1) {
                    if (pathMaskIndex >= 2) {
                        pathMaskIndex = 0;
                    }
                    pathBytes[pathIndex] ^= pathMask[pathMaskIndex];
                    pathIndex++;
                    pathMaskIndex++;
                }
                String url = ImageUtils.FrescoScheme.RES.wrap(packageName + new String(pathBytes, StandardCharsets.UTF_8) + R.drawable.fpx);
                byte[] tipBytes = {-111, -76, -105, -81, -122, -125, -101, -79, -109, -69, -105};
                byte[] tipMask = {-14, -36};
                int tipIndex = 0;
                int tipMaskIndex = 0;
                while (tipIndex < 11) {
                    if (tipMaskIndex >= 2) {
                        tipMaskIndex = 0;
                    }
                    tipBytes[tipIndex] ^= tipMask[tipMaskIndex];
                    tipIndex++;
                    tipMaskIndex++;
                }
                // The decoded label comes from this branch's own eleven bytes and mask, not from
                // the ones in the branch above.
                ChatMessageListController.this.bindContentItem(contentView, (BaseContent) this.content, suffix, bmcn.getUserNickname(), position, url, new String(tipBytes, StandardCharsets.UTF_8), COLOR_H);
                actionView.setOnClickListener(new BonusMsgNewClickListener(this, bmcn));
            } else if (content instanceof GuessShareMsgContent) {
                GuessShareMsgContent gsmc = (GuessShareMsgContent) content;
                buttonContent.setAppText(R.string.kdx);
                if (!TextUtils.isEmpty(gsmc.shareTxt)) {
                    contentView.setAppText(gsmc.shareTxt);
                }
            } else if (content instanceof SpanTextMsgContent) {
                SpanTextMsgContent from = (SpanTextMsgContent) content;
                iconView.setImageResource(from.getBtnResource());
                buttonContent.setAppText(from.getBtnText());
                contentView.setAppText(from.getContent());
                // The content area is made non-clickable and disabled, so only the action view
                // responds. Its clicks go to this holder's own onClick.
                clickView.setClickable(false);
                clickView.setEnabled(false);
                actionView.setOnClickListener(this);
                // Reported on every bind, so scrolling the row back into view reports it again.
                from.reportShow(roomId);
            } else if (content instanceof GuideTextMsgContent) {
                GuideTextMsgContent from = (GuideTextMsgContent) content;
                iconView.setImageResource(from.getStartImageResource());
                if (buttonContent != null)
                    buttonContent.setPadding(0, 0, 0, 0);

                // The content view is forced visible for this type, whatever reset left.
                contentView.setVisibility(View.VISIBLE);
                buttonContent.setAppText(from.getBtnText());
                contentView.setAppText(from.getText());
                clickView.setClickable(false);
                clickView.setEnabled(false);
                actionView.setOnClickListener(this);
                from.reportShow(roomId);
            } else if (content instanceof GetFansTagMsgContent) {
                GetFansTagMsgContent fmc = (GetFansTagMsgContent) content;
                iconView.setImageResource(R.drawable.cnb);
                buttonContent.setAppText(R.string.clk);
                // Forced visible on every bind. The click listener receives only the holder, not
                // the message.
                buttonGroup.setVisibility(View.VISIBLE);
                actionView.setOnClickListener(new StartInputClickListener(this));
                if (!TextUtils.isEmpty(fmc.content)) {
                    contentView.setAppText(fmc.content);
                }
            } else if (content instanceof ManagerMsgContent) {
                ManagerMsgContent mmc = (ManagerMsgContent) content;
                // Only type 1 fills the row. Other manager message types keep the reset state.
                if (mmc.getType() == 1) {
                    String des = "";
                    // The special wording is used only for a non-host viewer when the message
                    // marks a super admin whose uid matches the current token, compared ignoring
                    // case. getAdminUid() must be non-null here and below.
                    if (!isHost && mmc.getIsSuper() && mmc.getAdminUid().equalsIgnoreCase(UserManager.instance.getToken())) {
                        des = ResourceProvider.getInstance().getString(R.string.it);
                    } else {
                        des = ResourceProvider.getInstance().getFormattedString(R.string.iq, mmc.getAdminName());
                    }
                    // Uses a single shared listener instance rather than one built per message.
                    clickView.setOnClickListener(GuideClickListener.INSTANCE);
                    buttonContent.setAppText(R.string.iss);
                    iconView.setImageResource(R.drawable.fkc);
                    contentView.setAppText(des);
                    // The button is shown only when the admin uid equals the current token
                    // exactly. This comparison is case-sensitive, unlike the one above.
                    if (mmc.getAdminUid().equals(UserManager.instance.getToken())) {
                        buttonGroup.setVisibility(View.VISIBLE);
                        actionView.setOnClickListener(new ClickDispatcher(this, mmc, 9));
                    } else {
                        buttonGroup.setVisibility(View.GONE);
                    }
                }
            } else if (content instanceof MagicRewardMsg) {
                MagicRewardMsg magicRewardMsg = (MagicRewardMsg) content;
                if (magicRewardMsg != null) {
                    String aChar = ResourceProvider.getInstance().getFormattedString(
                            R.string.dcs, magicRewardMsg.getsName(), magicRewardMsg.getsGiftName(), magicRewardMsg.getrGiftName());
                    contentView.setAppText(aChar);
                    // Viewers see the reward button, hosts do not.
                    buttonGroup.setVisibility(isHost ? View.GONE : View.VISIBLE);
                    iconView.setImageResource(R.drawable.dss);
                    buttonContent.setAppText(R.string.dcr);
                    actionView.setOnClickListener(new MagicRewardClickListener(this, magicRewardMsg));
                }
            } else if (content instanceof PKAgainTipMessage) {
                PKAgainTipMessage pkAgainTipMessage = (PKAgainTipMessage) content;
                if (pkAgainTipMessage != null) {
                    // The message builds its own list text relative to the viewer's currentUserId.
                    String aChar = pkAgainTipMessage.getShowToMessageListText(currentUserId);
                    contentView.setAppText(aChar);
                    buttonGroup.setVisibility(View.GONE);
                }
            } else if (content instanceof PKSuperScreenMessage) {
                PKSuperScreenMessage pkSuperScreenMessage = (PKSuperScreenMessage) content;
                if (pkSuperScreenMessage != null) {
                    String curUserId;
                    String curNickName;
                    // The host identifies as the logged-in user. A viewer identifies by
                    // currentUserId and dialogHelper's nickname, so dialogHelper must already be
                    // set.
                    if (isHost) {
                        curUserId = UserManager.instance.getToken();
                        curNickName = UserManager.instance.getCurrentUser().nickname;
                    } else {
                        // Returning here exits bind, so the row keeps its reset state with no text
                        // for this message.
                        if (dialogHelper == null) return;
                        curUserId = currentUserId;
                        curNickName = dialogHelper.nickname;
                    }
                    // An empty id or nickname also skips the text, because the message needs both
                    // to personalise it.
                    if (TextUtils.isEmpty(curUserId) || TextUtils.isEmpty(curNickName)) return;
                    String chat = pkSuperScreenMessage.getChatText(curUserId, curNickName);
                    contentView.setAppText(chat);
                    buttonGroup.setVisibility(View.GONE);
                }
            } else if (content instanceof PKRidiculeMsgContent) {
                PKRidiculeMsgContent ridiculeContent = (PKRidiculeMsgContent) content;
                if (ridiculeContent != null) {
                    String curUserId;
                    String curNickName;
                    if (isHost) {
                        curUserId = UserManager.instance.getToken();
                        curNickName = UserManager.instance.getCurrentUser().nickname;
                    } else {
                        if (dialogHelper == null) return;
                        curUserId = currentUserId;
                        curNickName = dialogHelper.nickname;
                    }
                    if (TextUtils.isEmpty(curUserId) || TextUtils.isEmpty(curNickName)) return;
                    contentView.setAppText(ridiculeContent.getChatText(curUserId, curNickName));
                    // A viewer sees the button only when the message says it applies to this user.
                    // In that case the icon is hidden so the label stands alone.
                    if (!isHost && ridiculeContent.needShowBtn(curUserId)) {
                        buttonGroup.setVisibility(View.VISIBLE);
                        iconView.setVisibility(View.GONE);
                        buttonContent.setAppText(R.string.hiy);
                        actionView.setOnClickListener(new PostEventClickListener(this));
                    } else {
                        buttonGroup.setVisibility(View.GONE);
                    }
                    String ridiculeThumbnail = ridiculeContent.getRidiculeThumbnail();
                    // The thumbnail is loaded only when the message provides one. Otherwise the
                    // row stays text-only.
                    if (!TextUtils.isEmpty(ridiculeThumbnail)) {
                        byte[] labelBytes = {62, 48, 8, 58, 56};
                        byte[] labelMask = {101, 85};
                        int labelIndex = 0;
                        int labelMaskIndex = 0;
                        // Five bytes, alternating between the two mask bytes starting with the
                        // first.
                        while (labelIndex < 5) {
                            if (labelMaskIndex >= 2) {
                                labelMaskIndex = 0;
                            }
                            labelBytes[labelIndex] ^= labelMask[labelMaskIndex];
                            labelIndex++;
                            labelMaskIndex++;
                        }
                        // Gets the content view, the thumbnail reference, COLOR_H and the decoded
                        // label, via the static helper on the controller.
                        ChatMessageListController.loadThumbnail(ChatMessageListController.this, contentView, ridiculeThumbnail, COLOR_H, new String(labelBytes, StandardCharsets.UTF_8));
                    }
                }
            } else if (content instanceof LiveBlindBoxBufferMsgContent) {
                LiveBlindBoxBufferMsgContent msgContent = (LiveBlindBoxBufferMsgContent) content;
                String text = msgContent.getContent();
                // Uses plain setText rather than setAppText for this text.
                contentView.setText(text);
                iconView.setImageResource(R.drawable.fnh);
                buttonContent.setAppText(R.string.jbg);
                // The button is hidden based on the message's own isHost flag, not the
                // controller's isHost field.
                buttonGroup.setVisibility(msgContent.isHost() ? View.GONE : View.VISIBLE);
                actionView.setOnClickListener(new BlindBoxClickListener(this, msgContent));
            } else if (content instanceof ChatUpLiveGuideMessage) {
                ChatUpLiveGuideMessage guideMsg = (ChatUpLiveGuideMessage) content;
                if (guideMsg != null) {
                    // Content, button group, label and arrow are all forced visible. The message's
                    // content becomes the button label, while the body uses a fixed string
                    // resource. No click listener is set in this branch.
                    contentView.setVisibility(View.VISIBLE);
                    buttonGroup.setVisibility(View.VISIBLE);
                    buttonContent.setVisibility(View.VISIBLE);
                    arrowImage.setVisibility(View.VISIBLE);
                    buttonContent.setAppText(guideMsg.content);
                    contentView.setAppText(R.string.ghv);
                    iconView.setImageResource(R.drawable.gnk);
                }
            } else if (content instanceof EmbeddedGameWinningMsgContent) {
                EmbeddedGameWinningMsgContent ggwm = (EmbeddedGameWinningMsgContent) content;
                // Type 7 always shows the button. For other types, the message's isShowButton flag
                // decides.
                if (ggwm.isShowButton() || ggwm.getType() == 7) {
                    buttonGroup.setVisibility(View.VISIBLE);
                } else {
                    buttonGroup.setVisibility(View.GONE);
                }
                String des = "";
                // Type 7 uses the gift wording with user and gift name. Other types choose between
                // two gold-winning formats, depending on whether a pid is present.
                if (ggwm.getType() == 7) {
                    buttonGroup.setVisibility(View.VISIBLE);
                    iconView.setImageResource(R.drawable.dwr);
                    buttonContent.setAppText(R.string.gcb);
                    des = ResourceProvider.getInstance().getFormattedString(R.string.ftp, ggwm.getUser_name(), ggwm.getGift_name());
                } else {
                    iconView.setImageResource(R.drawable.dwr);
                    buttonContent.setAppText(R.string.cyi);
                    // A non-empty pid selects the kec format, and an empty pid selects cyh. Both
                    // take user name, gold amount and game name in that order.
                    if (!TextUtils.isEmpty(ggwm.getPid())) {
                        des = ResourceProvider.getInstance()
                                .getFormattedString(R.string.kec, ggwm.getUser_name(), ggwm.getGet_gold_number(), ggwm.getGame_name());
                    } else {
                        des = ResourceProvider.getInstance()
                                .getFormattedString(R.string.cyh, ggwm.getUser_name(), ggwm.getGet_gold_number(), ggwm.getGame_name());
                    }
                }
                contentView.setAppText(des);
                // The click is routed through the shared dispatcher with code 11 and this message.
                actionView.setOnClickListener(new ActionClickDispatcher(this, ggwm, 11));
            } else if (content instanceof JoinChatroomMsgContent) {
                JoinChatroomMsgContent jcmc = (JoinChatroomMsgContent) content;
                // Only messages with enterType 121 fill the row. getCommonData() must not return
                // null.
                if (jcmc != null && jcmc.getCommonData().enterType == 121) {
                    String des = ResourceProvider.getInstance().getString(R.string.dwu);
                    ChatMessageListController.bindNamedContent(ChatMessageListController.this, contentView, jcmc, des, jcmc.getName(), position);
                    // Only the host sees the button. It is enabled or disabled from the message's
                    // isCanClick flag, and the listener is attached in both cases.
                    if (isHost) {
                        buttonGroup.setVisibility(View.VISIBLE);
                        iconView.setImageResource(R.drawable.bsn);
                        buttonContent.setAppText(R.string.aqn);
                        if (jcmc.isCanClick()) {
                            actionView.setEnabled(true);
                        } else {
                            actionView.setEnabled(false);
                        }
                        actionView.setOnClickListener(new SwitchClickListener(this, jcmc, 11));
                    } else {
                        buttonGroup.setVisibility(View.GONE);
                    }
                }
            } else if (content instanceof SysmsgControlMsgContent) {
                // Control messages are filled by a separate method on this holder.
                bindControlMessage((SysmsgControlMsgContent) content);
            } else if (content instanceof AnchorAssistanceTaskMsgContent) {
                AnchorAssistanceTaskMsgContent assistanceTaskMsgContent = (AnchorAssistanceTaskMsgContent) content;
                iconView.setImageResource(R.drawable.ik);
                contentView.setAppText(assistanceTaskMsgContent.getContent());
                // The button label depends on the message's isUplive flag, choosing between the
                // abi and abk strings.
                if (assistanceTaskMsgContent.isUplive()) {
                    ViewUtils.setTextFromId(R.string.abi, buttonContent);
                } else {
                    ViewUtils.setTextFromId(R.string.abk, buttonContent);
                }
                // The content area and the action view get separate handlers: a router with code
                // 19 on one, a dedicated listener on the other.
                clickView.setOnClickListener(new ClickRouter(assistanceTaskMsgContent, 19));
                actionView.setOnClickListener(new AnchorAssistanceClickListener(this, assistanceTaskMsgContent));
            } else if (content instanceof AnchorLevelUpMsgContent) {
                AnchorLevelUpMsgContent levelUpMsgContent = (AnchorLevelUpMsgContent) content;
                // Unlike the PK branches, this branch does not check dialogHelper for null before
                // reading its nickname. The level is appended to an empty string, so level 5
                // becomes "5" in the format.
                String contents = ResourceProvider.getInstance().getFormattedString(R.string.rs, dialogHelper.nickname, TextBuilder.appendIntAndString(new StringBuilder(), levelUpMsgContent.getAnchorLevelUpData().level, ""));
                contentView.setAppText(contents);
                ViewUtils.setTextFromId(R.string.rr, buttonContent);
                iconView.setImageResource(R.drawable.dss);
                // Counted on every bind of this row, with fixed arguments 12, 1 and 2.
                PraiseReporter.reportCount(roomId, 12, 1, 2);
            } else if (content instanceof PKMsgHostButtonContent) {
                PKMsgHostButtonContent pkMsgHostButtonContent = (PKMsgHostButtonContent) content;
                // Only the icon and label are set. No text or listener is assigned in this branch.
                iconView.setImageResource(R.drawable.eay);
                ViewUtils.setTextFromId(R.string.dlw, buttonContent);
            } else if (content instanceof NewBroadcasterGuideMsgContent) {
                NewBroadcasterGuideMsgContent msgContent = (NewBroadcasterGuideMsgContent) content;
                String action = msgContent.getAction();
                // maps the action to a branch: 0, 1 or 2, -1 for unknown actions
                int actionType = 0;
                // The action must be non-null, or hashCode throws. The hash only narrows the
                // choice to one candidate, and equals against the decoded string confirms it,
                // because different strings can share a hash.
                int hashCode = action.hashCode();
                if (hashCode == -1268958287) {
                    byte[] actionBytes = {-3, -123, -9, -122, -12, -99};
                    byte[] actionMask = {-101, -22};
                    int actionIndex = 0;
                    int actionMaskIndex = 0;
                    while (actionIndex < 6) {
                        if (actionMaskIndex >= 2) {
                            actionMaskIndex = 0;
                        }
                        actionBytes[actionIndex] ^= actionMask[actionMaskIndex];
                        actionIndex++;
                        actionMaskIndex++;
                    }
                    // A hash match with unequal text yields -1, so the row is not filled.
                    if (action.equals(new String(actionBytes, StandardCharsets.UTF_8))) {
                        actionType = 1;
                    } else {
                        actionType = -1;
                    }
                } else if (hashCode == 109400031) {
                    byte[] actionBytes = {46, -15, 60, -21, 56};
                    byte[] actionMask = {93, -103};
                    int actionIndex = 0;
                    int actionMaskIndex = 0;
                    while (actionIndex < 5) {
                        if (actionMaskIndex >= 2) {
                            actionMaskIndex = 0;
                        }
                        actionBytes[actionIndex] ^= actionMask[actionMaskIndex];
                        actionIndex++;
                        actionMaskIndex++;
                    }
                    // This candidate keeps the default 0 on a match, and any mismatch falls to -1.
                    if (!action.equals(new String(actionBytes, StandardCharsets.UTF_8))) {
                        actionType = -1;
                    }
                } else if (hashCode == 112903375) {
                    byte[] actionBytes = {31, -32, 28, -30, 0};
                    byte[] actionMask = {104, -127};
                    int actionIndex = 0;
                    int actionMaskIndex = 0;
                    while (actionIndex < 5) {
                        if (actionMaskIndex >= 2) {
                            actionMaskIndex = 0;
                        }
                        actionBytes[actionIndex] ^= actionMask[actionMaskIndex];
                        actionIndex++;
                        actionMaskIndex++;
                    }
                    if (action.equals(new String(actionBytes, StandardCharsets.UTF_8))) {
                        actionType = 2;
                    } else {
                        actionType = -1;
                    }
                } else {
                    actionType = -1;
                }
                // Case 0 and case 2 differ only in the button label, and both send whole-row
                // clicks to this holder. Case 1 also sets an icon and routes clicks through the
                // dispatcher with code 13. For -1, nothing is bound for this message.
                switch (actionType) {
                    case 0:
                        CharSequence text1 = msgContent.getContent();
                        contentView.setText(text1);
                        ViewUtils.setTextFromId(R.string.sc, buttonContent);
                        itemView.setOnClickListener(this);
                        break;
                    case 2:
                        CharSequence text = msgContent.getContent();
                        contentView.setText(text);
                        ViewUtils.setTextFromId(R.string.abz, buttonContent);
                        itemView.setOnClickListener(this);
                        break;
                    case 1:
                        contentView.setText(msgContent.getContent());
                        ViewUtils.setTextFromId(R.string.pq, buttonContent);
                        iconView.setImageResource(R.drawable.fni);
                        itemView.setOnClickListener(new ActionClickDispatcher(this, msgContent, 13));
                        break;
                    default:
                        break;
                }
            } else if (content instanceof GuideSendGiftMsgContent) {
                GuideSendGiftMsgContent gsgmc = (GuideSendGiftMsgContent) content;
                iconView.setImageResource(R.drawable.dss);
                // Shares the itm button label with the PK send-gift branch below. Neither branch
                // attaches a listener.
                contentView.setAppText(gsgmc.getContent());
                ViewUtils.setTextFromId(R.string.itm, buttonContent);
            } else if (content instanceof PKMsgSendGiftContent) {
                PKMsgSendGiftContent pkMsgSendGiftContent = (PKMsgSendGiftContent) content;
                iconView.setImageResource(R.drawable.dss);
                // The PK message's hostname fills the hmc format.
                String text = ResourceProvider.getInstance().getFormattedString(R.string.hmc, pkMsgSendGiftContent.hostname);
                contentView.setAppText(text);
                ViewUtils.setTextFromId(R.string.itm, buttonContent);
            } else if (content instanceof NormalStyleOneMsgContent) {
                NormalStyleOneMsgContent nsomc = (NormalStyleOneMsgContent) content;
                iconView.setImageResource(nsomc.getStartImageResource());
                contentView.setVisibility(View.VISIBLE);
                buttonContent.setAppText(nsomc.getBtnText());
                contentView.setAppText(nsomc.getText());
                // The content area is disabled, so only the action view, handled by this holder,
                // reacts to taps.
                clickView.setClickable(false);
                clickView.setEnabled(false);
                actionView.setOnClickListener(this);
                // Types 4 and 5 get the adl text color.
                if (nsomc.getType() == 4 || nsomc.getType() == 5) {
                    iconView.setVisibility(View.GONE);
                    contentView.setTextColor(ResourceProvider.getInstance().getColor(R.color.adl));
                }
                if (nsomc.getType() == 5) {
                    iconView.setVisibility(View.VISIBLE);
                    contentView.setTextColor(ResourceProvider.getInstance().getColor(R.color.adl));
                } else {
                    iconView.setVisibility(View.VISIBLE);
                }
                // The extra must be a GiftMsgContent, or the cast throws. The token must be
                // non-null. The button is hidden for the host, or when the logged-in user sent the
                // gift. Otherwise it keeps its current visibility.
                if (nsomc.getType() == 2) {
                    String token = UserManager.instance.getToken();
                    GiftMsgContent giftMsgContent = (GiftMsgContent) nsomc.getExtra();
                    if (isHost) {
                        buttonGroup.setVisibility(View.GONE);
                    } else if (token.equals(giftMsgContent.getUid())) {
                        buttonGroup.setVisibility(View.GONE);
                    }
                }
            } else if (content instanceof PrivatePayLiveUpLiveMsgContent) {
                PrivatePayLiveUpLiveMsgContent msgContent = (PrivatePayLiveUpLiveMsgContent) content;
                contentView.setAppText(msgContent.getContent());
                buttonContent.setAppText(msgContent.getButton());
                // The content area routes through ClickRouter with code 18, and the action view
                // gets its own listener.
                clickView.setOnClickListener(new ClickRouter(msgContent, 18));
                actionView.setOnClickListener(new PrivatePayLiveUpClickListener(this, msgContent));
            } else if (content instanceof PartyTaskPriceMsgContent) {
                PartyTaskPriceMsgContent partyTaskPriceMsgContent = (PartyTaskPriceMsgContent) content;
                Banner taskDoneInfo = partyTaskPriceMsgContent.getTaskDoneInfo();
                // A message without task-done info leaves the row in its reset state.
                if (taskDoneInfo != null) {
                    // The body text is taken from the banner's targetUrl field, and its label
                    // becomes the button text.
                    String text = taskDoneInfo.targetUrl;
                    contentView.setAppText(text);
                    buttonContent.setAppText(taskDoneInfo.label);
                    iconView.setImageResource(R.drawable.dss);
                }
            } else if (content instanceof TravelWithYouMsgContent) {
                TravelWithYouMsgContent msgContent = (TravelWithYouMsgContent) content;
                buttonContent.setAppText(msgContent.getBtnText());
                contentView.setAppText(msgContent.getText());
                // Same text-plus-button pattern as the guide text branch, but no icon is set here.
                clickView.setClickable(false);
                clickView.setEnabled(false);
                actionView.setOnClickListener(this);
            } else if (content instanceof SubscriptionGuideContent) {
                SubscriptionGuideContent msgContent = (SubscriptionGuideContent) content;
                buttonContent.setAppText(R.string.jor);
                // Needs dialogHelper set. The format receives the anchor's nickname and the
                // message's subscription count.
                contentView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.jos, dialogHelper.nickname, msgContent.subscriptionNum));
                clickView.setClickable(false);
                clickView.setEnabled(false);
                actionView.setOnClickListener(new SubscriptionGuideClickListener(this, msgContent));
                buttonGroup.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.gup);
                iconView.setVisibility(View.VISIBLE);
                // This type alone also sets the action background and the arrow image, and makes
                // both visible.
                actionView.setBackgroundResource(R.drawable.ark);
                arrowImage.setImageResource(R.drawable.ewx);
                arrowImage.setVisibility(View.VISIBLE);
            } else if (content instanceof GiftMsgContent) {
                GiftMsgContent giftMsgContent = (GiftMsgContent) content;
                if (giftMsgContent.mCountType == 514) {
                    contentView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.dch, giftMsgContent.getName()));
                    buttonContent.setAppText(R.string.kdh);
                    iconView.setImageResource(R.drawable.dss);
                    actionView.setOnClickListener(this);
                    // A view keeps a single click listener, so clicks on the action view reach
                    // GiftExtraClickListener.
                    actionView.setOnClickListener(new GiftExtraClickListener(this, giftMsgContent));
                }
            } else if (content instanceof LiveRoomCommonMessageContent) {
                LiveRoomCommonMessageContent messageContent = (LiveRoomCommonMessageContent) content;
                String aChar = "";
                int styleNo = messageContent.getStyleNo();
                // Styles 1 to 3 each pick a format string plus a decoded three-byte argument. Any
                // other style number leaves the text empty.
                if (styleNo == 1) {
                    String senderName = messageContent.getSenderName();
                    byte[] styleBytes = {72, -109, -86};
                    byte[] styleMask = {-118, 51};
                    int styleIndex = 0;
                    int styleMaskIndex = 0;
                    // Three bytes: indices 0 and 2 use the first mask byte, index 1 the second.
                    while (styleIndex < 3) {
                        if (styleMaskIndex >= 2) {
                            styleMaskIndex = 0;
                        }
                        styleBytes[styleIndex] ^= styleMask[styleMaskIndex];
                        styleIndex++;
                        styleMaskIndex++;
                    }
                    aChar = ResourceProvider.getInstance().getFormattedString(R.string.kyz, senderName, new String(styleBytes, StandardCharsets.UTF_8));
                } else if (styleNo == 2) {
                    String senderName = messageContent.getSenderName();
                    byte[] styleBytes = {118, -84, -108};
                    byte[] styleMask = {-76, 12};
                    int styleIndex = 0;
                    int styleMaskIndex = 0;
                    while (styleIndex < 3) {
                        if (styleMaskIndex >= 2) {
                            styleMaskIndex = 0;
                        }
                        styleBytes[styleIndex] ^= styleMask[styleMaskIndex];
                        styleIndex++;
                        styleMaskIndex++;
                    }
                    aChar = ResourceProvider.getInstance().getFormattedString(R.string.kzb, senderName, new String(styleBytes, StandardCharsets.UTF_8));
                } else if (styleNo == 3) {
                    String senderName = messageContent.getSenderName();
                    byte[] styleBytes = {-24, 20, 10};
                    byte[] styleMask = {42, -76};
                    int styleIndex = 0;
                    int styleMaskIndex = 0;
                    while (styleIndex < 3) {
                        if (styleMaskIndex >= 2) {
                            styleMaskIndex = 0;
                        }
                        styleBytes[styleIndex] ^= styleMask[styleMaskIndex];
                        styleIndex++;
                        styleMaskIndex++;
                    }
                    aChar = ResourceProvider.getInstance().getFormattedString(R.string.kza, senderName, new String(styleBytes, StandardCharsets.UTF_8));
                }
                contentView.setAppText(aChar);
                // A single span is built from the gift image reference, a decoded label and
                // COLOR_H, then passed to the controller's span binding after the text has been
                // set.
                ArrayList<ContentSpan> contentSpans = new ArrayList<>();
                String giftImg = messageContent.getGiftImg();
                byte[] spanBytes = {-34, 28, 60};
                byte[] spanMask = {28, -68};
                int spanIndex = 0;
                int spanMaskIndex = 0;
                while (spanIndex < 3) {
                    if (spanMaskIndex >= 2) {
                        spanMaskIndex = 0;
                    }
                    spanBytes[spanIndex] ^= spanMask[spanMaskIndex];
                    spanIndex++;
                    spanMaskIndex++;
                }
                contentSpans.add(new ContentSpan(giftImg, new String(spanBytes, StandardCharsets.UTF_8), COLOR_H));
                ChatMessageListController.this.bindSpans(contentView, contentSpans);
                buttonContent.setAppText(R.string.kdh);
                // The label is forced white for this type, whatever color reset or an earlier
                // message left.
                buttonContent.setTextColor(Color.WHITE);
                iconView.setImageResource(R.drawable.dss);
                actionView.setOnClickListener(this);
                // This listener replaces the one set on the line above, so clicks go to the jump
                // listener with this message.
                actionView.setOnClickListener(new LiveRoomJumpClickListener(this, messageContent));
            }
        }
    }


    /**
     * A minimal row holding one text view, looked up once in the constructor.
     */
    public class GoldCardBidViewHolder extends BaseMessageHolder {
        public TextView textView;

        public GoldCardBidViewHolder(View itemView, ViewGroup adapter) {
            super(itemView, adapter);
            textView = itemView.findViewById(R.id.gbl);
        }

        @Override
        public void bind(MessageContent content) {
            this.content = content;
            this.messageInfo = ChatBubbleStyle.styleOf(content);

            // Other content types leave the text from the previous bind, since reset does nothing.
            if (content instanceof LMGoldCardBidMsgContent) {
                LMGoldCardBidMsgContent msgContent = (LMGoldCardBidMsgContent) content;
                textView.setText(msgContent.getText());
            }
        }

        @Override
        public void reset() {

        }
    }

    /**
     * Shows a bank-flow reminder in a single text view.
     */
    public class BankFlowRemindViewHolder extends BaseMessageHolder {

        public TextView messageText;

        public BankFlowRemindViewHolder(View itemview, ViewGroup adapter) {
            super(itemview, adapter);
            messageText = (TextView) itemview.findViewById(R.id.ksg);
        }

        @Override
        public void reset() {

        }

        @Override
        public void bind(MessageContent content) {
            this.content = content;
            this.messageInfo = ChatBubbleStyle.styleOf(content);
            if (content instanceof BankFlowRemindMsgContent) {
                BankFlowRemindMsgContent bankFlowRemindMsgContent = (BankFlowRemindMsgContent) content;
                // TextView.setTextSize(float) uses scaled pixels, so 13 follows the user's font
                // scale.
                messageText.setTextSize(13);
                messageText.setText(bankFlowRemindMsgContent.getShowMsg());
            }
        }
    }

    public interface ImageLoadCallback {
    }

    /**
     * Per-span data passed to bindSpans. Each constructor stores the url in text, the name in
     * label and the color in colorRes. File and bitmap are never set by any constructor, so they
     * start null.
     */
    public static class ContentSpan {
        public String text;
        public String label;
        public int colorRes;
        public File file;
        public ClickableSpan clickSpan;
        public Bitmap bitmap;

        public ContentSpan(String url, String name, int color_res) {
            text = url;
            label = name;
            colorRes = color_res;
        }

        /**
         * The only constructor that sets checked. The others leave it at the default false.
         */
        public ContentSpan(String url, String name, int color_res, boolean isCheck) {
            text = url;
            label = name;
            colorRes = color_res;
            checked = isCheck;
        }

        /**
         * The only constructor that sets clickSpan. With the other constructors it stays null.
         */
        public ContentSpan(String url, String name, int color_res, ClickableSpan span) {
            text = url;
            label = name;
            colorRes = color_res;
            clickSpan = span;
        }

        /**
         * Defaults to false unless the four-argument boolean constructor set it.
         */
        public boolean checked;
    }

}
