package com.galvatix.video.chat.msgcontent;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;

import app.widget.BitmapGuardImageView;

import app.checklist.SwitchClickListener;

import app.chatstyle.ChatBubbleStyle;
import chatview.MessageTextView;
import app.dialog15.ClickDispatcher;
import com.app.immsg.msg.GarteViaTipContent;
import com.app.immsg.msg.GuideSpeakMsgContent;
import com.app.immsg.msg.LMGoldCardBidMsgContent;
import com.app.immsg.msg.NormalStyleThreeMsgContent;
import com.app.immsg.msg.PKMsgPlayAgainContent;
import com.app.immsg.msg.ShareContentMessage;
import com.app.immsg.msg.SysmsgControlMsgContent;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.config11.ConfigKeys;
import app.crypto.XorCodec;
import app.dispatch.DispatchRunnable;
import app.chat.message2.GuideMessageClickListener;
import app.chat.message2.GuideMessageRunnable;
import app.livechat.ChatDataSource;
import livechat.ChatPanel;
import params.UrlParams;
import app.res.ResourceProvider;
import strings.StringOutline;
import app.util3.HandlerThreads;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import web.WebHosts;

import io.rong.imlib.model.MessageContent;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageListController {
    public static final String PREFIX_TEXT;
    public static final int COLOR_H;
    public static final String CONFIG_KEY;
    public Activity activity;
    public Handler handler;
    public View rootView;


    public LinearLayout contentLayout;
    public ChatDataSource contentHelper;
    public MessageAdapter adapter;
    public ChatMessageCallback listener;
    public String currentUserId;
    public ChatItemActionListener actionCallback;
    public int itemHeight;
    public boolean autoScroll = true;

    public boolean isHost;
    public int highlightIndex = -1;


    public class GoldCardBidViewHolder extends BaseMessageHolder {
        public TextView textView;
        public GoldCardBidViewHolder(View itemView, ViewGroup card) {
            super(itemView, card);
            textView = itemView.findViewById(R.id.gbl);
        }

        @Override
        public void bind(MessageContent content) {
            messageContent = content;
            messageInfo = ChatBubbleStyle.styleOf(content);
            if (content instanceof LMGoldCardBidMsgContent) {
                LMGoldCardBidMsgContent lmContent = (LMGoldCardBidMsgContent) content;
                textView.setText(lmContent.getText());
            }
        }

        @Override
        public void applyStyle() {

        }
    }


    public class GuideMessageViewHolder extends BaseMessageHolder {
        public int buttonTextSize;
        public View actionView;
        public Group buttonGroup;
        public LMTextView buttonContent;
        public BitmapGuardImageView arrowImage;
        public BitmapGuardImageView iconView;

        public GuideMessageViewHolder(View itemView, ViewGroup card) {
            super(itemView, null);
            actionView = itemView.findViewById(R.id.layout_bottom_button);
            buttonGroup = itemView.findViewById(R.id.bottom_button_group);
            buttonContent = itemView.findViewById(R.id.message_button_content);
            arrowImage = itemView.findViewById(R.id.img_arrow);
            iconView = itemView.findViewById(R.id.img_start);

        }

        public final void bindControlMessage(SysmsgControlMsgContent content) {

            if (SysmsgControlMsgContent.TypeEm.SYSMSG_TYPE_PK_END_EARN_POINT_MESSAGE.getType() == content.getType()) {
                HandlerThreads.post(new GuideMessageRunnable(this, content, 0));

                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (DeviceChecks.isFlagT()) {
                            StringBuilder builder = new StringBuilder().append(WebHosts.baseUrl());
                            // XOR-decode with a repeating key
                            byte[] suffixData = {};
                            byte[] suffixMask = {-70, 82};
                            int length = suffixData.length;
                            int maskLength = suffixMask.length;
                            int pos = 0;
                            int maskPos = 0;
                            while (pos < length) {
                                if (maskPos >= maskLength) {
                                    maskPos = 0;
                                }
                                suffixData[pos] ^= suffixMask[maskPos];
                                pos++;
                                maskPos++;
                            }
                            StringBuilder urlBuilder = builder.append(new String(suffixData, StandardCharsets.UTF_8));
                            String url = StringOutline.appendAndBuild(UrlParams.QUERY, urlBuilder);
                            ((ChatPanel.ActionHandler) ChatMessageListController.this.actionCallback).openUrl(url);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (SysmsgControlMsgContent.TypeEm.SYSMSG_TYPE_GIFT_SET_TIP_MESSAGE.getType() == content.getType()) {
                HandlerThreads.post(new DispatchRunnable(this, content, 10));

                buttonGroup.setVisibility(View.VISIBLE);
                buttonContent.setAppText(R.string.dbt);

                actionView.setOnClickListener(new GuideMessageClickListener(this, content, 0));
            } else if (SysmsgControlMsgContent.TypeEm.SYSMSG_TYPE_GIFT_SET_REWARD_MESSAGE.getType() == content.getType()) {
                HandlerThreads.post(new GuideMessageRunnable(this, content, 1));
            } else {
                try {
                    String message;
                    String buttonText;
                    String extraString = content.getExtra();
                    JSONObject extra = new JSONObject(extraString);
                    if (content.getType() == SysmsgControlMsgContent.TypeEm.SYSMSG_TYPE_NAMING_GIFT_GET.getType()) {
                        ResourceProvider provider = ResourceProvider.getInstance();
                        Object[] args = new Object[3];
                        XorCodec codec = CryptoTables.CODEC;
                        args[0] = extra.optString(codec.decode(new byte[]{}, new byte[]{-85, 108}));
                        args[1] = codec.decode(new byte[]{}, new byte[]{});
                        args[2] = extra.optString(codec.decode(new byte[]{}, new byte[]{}));
                        message = provider.getFormattedString(R.string.dam, args);
                        buttonText = ResourceProvider.getInstance().getString(R.string.dal);
                    } else {
                        ResourceProvider provider = ResourceProvider.getInstance();
                        Object[] args = new Object[2];
                        // XOR-decode with a repeating key
                        byte[] argData = {};
                        byte[] argMask = {-20, -38};
                        int argPos = 0;
                        int argMaskPos = 0;
                        while (argPos < 10) {
                            if (argMaskPos >= 2) {
                                argMaskPos = 0;
                            }
                            argData[argPos] ^= argMask[argMaskPos];
                            argPos++;
                            argMaskPos++;
                        }
                        args[0] = new String(argData, StandardCharsets.UTF_8);
                        byte[] keyData = {};
                        byte[] keyMask = {-30, -1};
                        int keyPos = 0;
                        int keyMaskPos = 0;
                        while (keyPos < 8) {
                            if (keyMaskPos >= 2) {
                                keyMaskPos = 0;
                            }
                            keyData[keyPos] ^= keyMask[keyMaskPos];
                            keyPos++;
                            keyMaskPos++;
                        }
                        args[1] = extra.optString(new String(keyData, StandardCharsets.UTF_8));
                        message = provider.getFormattedString(R.string.dao, args);
                        buttonText = ResourceProvider.getInstance().getString(R.string.dan);
                    }
                    contentView.setAppText(message);
                    ChatMessageListController controller = ChatMessageListController.this;
                    MessageTextView textView = contentView;
                    byte[] textKeyData = {};
                    byte[] textKeyMask = {38, -20};
                    int textKeyPos = 0;
                    int textKeyMaskPos = 0;
                    while (textKeyPos < 8) {
                        if (textKeyMaskPos >= 2) {
                            textKeyMaskPos = 0;
                        }
                        textKeyData[textKeyPos] ^= textKeyMask[textKeyMaskPos];
                        textKeyPos++;
                        textKeyMaskPos++;
                    }
                    String text = extra.optString(new String(textKeyData, StandardCharsets.UTF_8));
                    int color = ChatMessageListController.COLOR_H;
                    byte[] typeData = {};
                    byte[] typeMask = {23, -40};
                    int typePos = 0;
                    int typeMaskPos = 0;
                    while (typePos < 10) {
                        if (typeMaskPos >= 2) {
                            typeMaskPos = 0;
                        }
                        typeData[typePos] ^= typeMask[typeMaskPos];
                        typePos++;
                        typeMaskPos++;
                    }
                    ChatMessageListController.setLevelText(controller, textView, text, color, new String(typeData, StandardCharsets.UTF_8));
                    buttonContent.setAppText(buttonText);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                messageView.setOnClickListener(new ClickDispatcher(this, content, 12));
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            super.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    public class StyleThreeViewHolder extends BaseMessageHolder {
        public View bottomButton;
        public LMTextView buttonText;
        public BitmapGuardImageView arrowIcon;
        public BitmapGuardImageView startIcon;
        public int buttonTextSize;
        public int buttonTextColor;

        public StyleThreeViewHolder(View view) {
            super(view);
            bottomButton = view.findViewById(R.id.layout_bottom_button);
            buttonText = view.findViewById(R.id.message_button_content);
            startIcon = view.findViewById(R.id.img_start);
            arrowIcon = view.findViewById(R.id.img_arrow);

        }

        @Override
        public void applyStyle() {
            bubbleTextColor = ChatBubbleStyle.bubbleTextColor(messageInfo);
            buttonTextColor = ChatBubbleStyle.nameColor(messageInfo);
            buttonTextSize = ChatBubbleStyle.iconSize(messageInfo);
            int strokeWidth = ChatBubbleStyle.STROKE_WIDTH;
            int button = ChatBubbleStyle.badgeResource(messageInfo);

            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setBackgroundResource(button);

            messageView.setClickable(true);
            messageView.setEnabled(true);
            messageView.setOnClickListener(this);
            messageView.setOnLongClickListener(this);

            buttonText.setVisibility(View.VISIBLE);
            buttonText.setTextSize(buttonTextSize);
            buttonText.setTextColor(buttonTextColor);

            startIcon.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.VISIBLE);

            int arrowRes = ChatBubbleStyle.bubbleResource(messageInfo);
            arrowIcon.setImageResource(arrowRes);
        }

        @Override
        public void bind(MessageContent content) {
            messageContent = content;
            messageInfo = ChatBubbleStyle.styleOf(content);
            applyStyle();
            if (content instanceof NormalStyleThreeMsgContent) {
                NormalStyleThreeMsgContent styleThreeMessage = (NormalStyleThreeMsgContent) content;

                startIcon.setImageResource(styleThreeMessage.getStartImageResource());
                buttonText.setAppText(styleThreeMessage.getText());

            } else if (content instanceof ShareContentMessage) {
                ShareContentMessage styleThreeMessage = (ShareContentMessage) content;

                startIcon.setImageResource(R.drawable.gqx);

                messageView.setClickable(true);
                messageView.setOnClickListener(new StyleThreeClickListener(this));

                String text = ConfigKeys.getStoredValue(2);
                if (TextUtils.isEmpty(text)) {
                    text = ResourceProvider.getInstance().getString(R.string.jau);
                }
                buttonText.setAppText(text);
            } else if (content instanceof PKMsgPlayAgainContent) {
                PKMsgPlayAgainContent styleThreeMessage = (PKMsgPlayAgainContent) content;

                startIcon.setImageResource(R.drawable.gao);

                String text = ResourceProvider.getInstance().getString(R.string.hee);
                buttonText.setAppText(text);
            } else if (content instanceof GuideSpeakMsgContent) {
                GuideSpeakMsgContent styleThreeMessage = (GuideSpeakMsgContent) content;
                startIcon.setImageResource(R.drawable.dxt);
                buttonText.setAppText(styleThreeMessage.getContent());
            } else if (content instanceof GarteViaTipContent) {
                GarteViaTipContent styleThreeMessage = (GarteViaTipContent) content;
                if (null != styleThreeMessage) {
                    startIcon.setImageResource(R.drawable.dqz);
                    String text = ResourceProvider.getInstance().getFormattedString(R.string.crw, styleThreeMessage.getNickName());
                    buttonText.setAppText(text);
                    bottomButton.setOnClickListener(new SwitchClickListener(this, styleThreeMessage, 12));
                }
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            super.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
