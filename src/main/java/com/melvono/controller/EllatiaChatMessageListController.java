package com.melvono.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.GiftImageView;
import app.widget.LinkTouchTextView;
import app.widget.ShapeImageView;

import app.session.UserProfile;
import app.session.UserManager;

import app.chat.input.EmojiTextView;

import app.dialog3.AnimatedSpanHelper;

import com.app.immsg.msg.AdminForbidMsgContent;
import com.app.immsg.msg.AnchorAssistanceTaskMsgContent;
import com.app.immsg.msg.AnchorLevelUpMsgContent;
import com.app.immsg.msg.AnnounceMsgContent;
import com.app.immsg.msg.AnnounceTextMsgContent;
import com.app.immsg.msg.AnnouncementMsgContent;
import com.app.immsg.msg.ApolloTaskMsgContent;
import com.app.immsg.msg.ArtifactNotdellMessageContent;
import com.app.immsg.msg.AudioInteractMsgContent;
import com.app.immsg.msg.BeameMoticonsMsgContent;
import com.app.immsg.msg.BlankMessageContent;
import com.app.immsg.msg.BonusMsgContent;
import com.app.immsg.msg.BonusMsgContentNew;
import com.app.immsg.msg.BoxCommenLayerMsgContent;
import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.ChatUpLiveGuideMessage;
import com.app.immsg.msg.EasterEggsMsgContent;
import com.app.immsg.msg.EmbeddedGameWinningMsgContent;
import com.app.immsg.msg.GarteViaTipContent;
import com.app.immsg.msg.FollowActressMsgContent;
import com.app.immsg.msg.FollowActressServerMsgContent;
import com.app.immsg.msg.ForbidSpeakMsgContent;
import com.app.immsg.msg.GlobalForbidMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LiveRoomCommonMessageContent;
import com.app.immsg.msg.LiveStatMsgContent;
import com.app.immsg.msg.ManagerMsgContent;
import com.app.immsg.msg.NewUserJoinMsgContent;
import com.app.immsg.msg.NormalStyleOneMsgContent;
import com.app.immsg.msg.NormalStyleThreeMsgContent;
import com.app.immsg.msg.ShareContentMessage;
import com.app.immsg.msg.ShareVideoMsgContent;
import com.app.immsg.msg.SpanTextMsgContent;
import com.app.immsg.msg.SysmsgControlMsgContent;
import com.app.immsg.msg.SystemMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.followguide.LMVCallFollowGuidePresenter;
import com.zalvirix.immsgmodel.NameTailLightBean;
import com.melvono.fragment.EllatiaTogetherFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import viplevel.VipBadgeView;

import app.livechat.ChatDataSource;

import app.dialog6.TextValidator;

import app.click.ClickHelper;

import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.PluralFormatter;

import app.chat.join.PromoMessages;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.async.MainHandler;
import app.async.pool.ParamEncoder;
import app.config11.ConfigKeys;
import app.core3.AppManager;
import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import app.res.ResourceProvider;
import app.translate.TranslateHelper;
import app.content.LocalizedText;
import app.text.TextBuilder;
import app.share3.WeakImageSpan;
import app.share3.ForwardingImageStateListener;
import app.chat3.PaintFactory;
import app.crash.ViewUtils;
import app.chat.span.SpaceEmojiCallback;
import app.chat.span.SpaceEmojiCallbackCopy;
import app.chat.span.SpanRangeImageCallback;
import app.chat.span.NameLinkImageCallback;
import app.chat.span.TailLightClickSpan;
import app.chat.span.TailLightClickSpanCopy;
import app.chat.span.GuideClickListener;
import app.chatstyle.ChatBubbleStyle;
import app.chatstyle.StyleInfo;
import app.chatstyle.CmMessageContent;
import app.chatstyle.CmMessageContentV2;
import app.chatstyle.CmMessageTagged;
import app.chatstyle.PrivilegeVisibility;
import app.checklist.SwitchClickListener;
import app.dialog15.ClickDispatcher;
import dispatch.DispatchRunnable;
import app.tip.GiftTipRunnable;
import app.navigation.ChatSpanTask;
import app.service.provider.ProviderFacade;
import app.ads.query.RefreshLayoutHelper;

public class EllatiaChatMessageListController {

    public MessageAdapter adapter;
    public ChatDataSource recyclerView;
    public int prefixLength = 0;
    public View rootView;
    public ChatItemListener listener;
    public Activity activity;
    public Handler mainHandler;
    public ChatActionListener actionListener;
    public boolean isHost;
    public String reportSource;
    public LinearLayout newMessageBar;
    public LMTextView newMessageText;
    public Bitmap privilegeBitmap;
    public String followUid;
    public Runnable pendingTask;

    public boolean autoScroll = true; // 当前是否应该自动滚动
    public int newMessageAnchor = -1; // 未读起始锚点（-1表示没有）
    public String roomId;
    public String anchorId;
    public MessageListener chatListener;
    /** Scrolls the list back to the bottom; posted again after each touch that moves the list. */
    public Runnable scrollRunnable;
    /** While set, a tap on a sender's name opens no profile. */
    public boolean clickDisabled;
    public static final String TAG = "EllatiaChatMessageListController";

    public EllatiaChatMessageListController(Activity activity) {
        this.activity = activity;
        this.mainHandler = ParamEncoder.createHandler(activity);
    }

    public static final int ICON_SIZE = ScreenUtils.dpToPixelsRounded(18.0F);

    public static final int SMALL_ICON_SIZE = ScreenUtils.dpToPixelsRounded(16.0F);

    public static final String GRADE_PREFIX;
    public static final String ICON_PREFIX;
    public static final String TAIL_SPACER;
    public static final String NOBILITY_PREFIX;
    public static final String PRIVILEGE_PREFIX;
    public static final String LOADING_PREFIX;
    static {
        byte[] data = {};
        XorCodec decoder = ChatUtils.decoderA;
        GRADE_PREFIX = decoder.decode(data, new byte[]{});
        ICON_PREFIX = decoder.decode(new byte[]{}, new byte[]{});
        TAIL_SPACER = decoder.decode(new byte[]{}, new byte[]{});
        NOBILITY_PREFIX = decoder.decode(new byte[]{}, new byte[]{});
        PRIVILEGE_PREFIX = decoder.decode(new byte[]{}, new byte[]{});
        LOADING_PREFIX = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    public static final int[] RANK_LEVEL_ICONS = new int[]{R.string.ggu, R.string.ggv, R.string.ggw};
    public AnimatedSpanHelper spanHelper = new AnimatedSpanHelper();

    public class AudioMessageHolder extends BaseMessageHolder {
        public EmojiTextView contentView;
        public ShapeImageView resultImage;

        public AudioMessageHolder(View view) {
            super(view);
            this.contentView = (EmojiTextView) view.findViewById(R.id.message_content);
            this.resultImage = (ShapeImageView) view.findViewById(R.id.iys);
            view.setBackgroundResource(R.drawable.arj);
            contentView.setOnClickListener(this);
        }

        @Override
        public void applyStyle() {
        }

        @Override
        public void bind(MessageContent message) {
            if (message != null && message instanceof AudioInteractMsgContent) {
                AudioInteractMsgContent msg = (AudioInteractMsgContent) message;
                setPrefixText(msg, contentView, msg.getUname(), "", ResourceProvider.getInstance().getColor(R.color.dz));
                if (contentView != null) {
                    appendIcon(contentView, (int) Math.min(Math.max(msg.getUserLevel(), 1L), 250L));
                }
                resultImage.loadUrl(msg.getResultUrl(), 0);
            }
        }
    }

    public class EmptyMessageHolder extends BaseMessageHolder {


        public EmptyMessageHolder(View view) {
            super(view);
        }

        @Override
        public void applyStyle() {
        }

        @Override
        public void bind(MessageContent message) {

        }
    }

    public class GuideMessageViewHolder extends BaseMessageHolder {
        public static final int VIEW_TYPE = 4;
        public static final int DEFAULT_STYLE = 0;

        public EllatiaChatMessageListController getOuter() {
            return EllatiaChatMessageListController.this;
        }

        public View bottomLayout;
        public Group buttonGroup;
        public LMTextView buttonText;
        public BitmapGuardImageView startIcon;
        public BitmapGuardImageView arrowIcon;
        public int nameColor;
        public int textSize;

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            super.onClick(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        public static final int DEFAULT_ID = 0;

        public GuideMessageViewHolder(View view) {
            super(view);
            this.textView = (EmojiTextView) view.findViewById(R.id.message_content);
            this.bottomLayout = view.findViewById(R.id.layout_bottom_button);
            this.buttonGroup = (Group) view.findViewById(R.id.ezk);
            this.buttonText = (LMTextView) view.findViewById(R.id.message_button_content);
            this.startIcon = (BitmapGuardImageView) view.findViewById(R.id.img_start);
            this.arrowIcon = (BitmapGuardImageView) view.findViewById(R.id.img_arrow);
        }

        @Override
        public void applyStyle() {
            textColor = ChatBubbleStyle.bubbleTextColor(style);
            nameColor = ChatBubbleStyle.nameColor(style);
            textSize = ChatBubbleStyle.iconSize(style);
            int strokeColor = ChatBubbleStyle.STROKE_WIDTH;
            Rect padding = ChatBubbleStyle.bubblePadding(style);
            root.setBackgroundResource(R.drawable.arj);
            root.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            buttonGroup.setVisibility(View.VISIBLE);
            bottomLayout.setBackgroundResource(ChatBubbleStyle.badgeResource(style));
            root.setClickable(true);
            root.setEnabled(true);
            root.setOnClickListener(this);
            root.setOnLongClickListener(this);

            buttonText.setVisibility(View.VISIBLE);
            buttonText.setTextSize(textSize);
            buttonText.setTextColor(nameColor);

            if (style.hasLeftIcon) {
                startIcon.setVisibility(View.VISIBLE);
            } else {
                startIcon.setVisibility(View.GONE);
            }
            arrowIcon.setVisibility(View.VISIBLE);
            arrowIcon.setImageResource(ChatBubbleStyle.bubbleResource(style));

            textView.setVisibility(View.VISIBLE);
            textView.setTextSize(13);
            textView.setTextColor(textColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE);
            }
        }

        @Override
        public void bind(MessageContent message) {
            this.message = message;
            this.style = ChatBubbleStyle.styleOf(message);
            applyStyle();

            if (message instanceof SpanTextMsgContent) {

                SpanTextMsgContent spanContent = (SpanTextMsgContent) message;
                startIcon.setImageResource(spanContent.getBtnResource());
                buttonText.setAppText(spanContent.getBtnText());
                textView.setAppText(spanContent.getContent());
                root.setClickable(false);
                root.setEnabled(false);
                bottomLayout.setOnClickListener(this);
                spanContent.reportShow(reportSource);
                return;
            }
            if (message instanceof ManagerMsgContent) {

                ManagerMsgContent managerMsg = (ManagerMsgContent) message;
                if (managerMsg.getType() == 1) {
                    String content;
                    if (isHost || !managerMsg.getIsSuper() || !managerMsg.getAdminUid().equalsIgnoreCase(UserManager.instance.getToken())) {
                        content = ResourceProvider.getInstance().getFormattedString(R.string.iq, managerMsg.getAdminName());
                    } else {
                        content = ResourceProvider.getInstance().getString(R.string.it);
                    }
                    root.setOnClickListener(ClickHelper.NO_OP);
                    buttonText.setAppText(R.string.iss);
                    startIcon.setImageResource(R.drawable.fkc);
                    textView.setAppText(content);
                    if (managerMsg.getAdminUid().equals(UserManager.instance.getToken())) {
                        buttonGroup.setVisibility(View.VISIBLE);
                        bottomLayout.setOnClickListener(new SwitchClickListener(this, managerMsg, 21));
                    } else {
                        buttonGroup.setVisibility(View.GONE);
                    }
                    return;
                }
                return;
            }
            if (message instanceof JoinChatroomMsgContent) {
                JoinChatroomMsgContent joinMsg = (JoinChatroomMsgContent) message;
                if (joinMsg == null) {
                    return;
                }
                if (joinMsg.getCommonData().code == 121) {
                    String content = ResourceProvider.getInstance().getString(R.string.dwu);
                    bindMessage(EllatiaChatMessageListController.this, textView, joinMsg, content, joinMsg.getName(), textColor);
                    if (isHost) {
                        buttonGroup.setVisibility(View.VISIBLE);
                        startIcon.setImageResource(R.drawable.bsn);
                        buttonText.setAppText(R.string.aqn);
                        if (joinMsg.isCanClick()) {
                            bottomLayout.setEnabled(true);
                        } else {
                            bottomLayout.setEnabled(false);
                        }
                        bottomLayout.setOnClickListener(new ClickDispatcher(this, joinMsg, 19));
                        return;
                    }
                    buttonGroup.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (message instanceof SysmsgControlMsgContent) {
                SysmsgControlMsgContent sysMsg = (SysmsgControlMsgContent) message;

                if (SysmsgControlMsgContent.TypeEm.SYSMSG_TYPE_GIFT_SET_TIP_MESSAGE.getType() == sysMsg.getType()) {
                    HandlerThreads.postPrimary(new GiftTipRunnable(this, sysMsg, 11));

                    buttonGroup.setVisibility(View.VISIBLE);
                    buttonText.setAppText(R.string.dbt);
                    bottomLayout.setOnClickListener(new GuideClickListener(this, sysMsg, 0));
                } else if (SysmsgControlMsgContent.TypeEm.SYSMSG_TYPE_GIFT_SET_REWARD_MESSAGE.getType() == sysMsg.getType()) {
                    HandlerThreads.postPrimary(new DispatchRunnable(this, sysMsg, 18));
                } else {
                    try {
                        String extra = sysMsg.getExtra();
                        JSONObject content = new JSONObject(extra);
                        String tipText;
                        String clickText;
                        if (sysMsg.getType() == SysmsgControlMsgContent.TypeEm.SYSMSG_TYPE_NAMING_GIFT_GET.getType()) {
                            ResourceProvider provider = ResourceProvider.getInstance();
                            Object[] args = new Object[3];
                            byte[] data = {};
                            byte[] key = {-38, 62};
                            XorCodec decoder = ChatUtils.decoderA;
                            args[0] = content.optString(decoder.decode(data, key));
                            args[1] = decoder.decode(new byte[]{}, new byte[]{});
                            args[2] = content.optString(decoder.decode(new byte[]{}, new byte[]{}));
                            tipText = provider.getFormattedString(R.string.dam, args);
                            clickText = ResourceProvider.getInstance().getString(R.string.dal);
                        } else {
                            ResourceProvider provider = ResourceProvider.getInstance();
                            Object[] args = new Object[2];
                            byte[] data = {};
                            byte[] key = {108, -78};
                            int k = 0;
                            int i = 0;
                            while (i < 10) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            args[0] = new String(data, charset);
                            byte[] fieldData = {};
                            byte[] fieldKey = {-124, -83};
                            int j = 0;
                            int m = 0;
                            while (j < 8) {
                                if (m >= 2) {
                                    m = 0;
                                }
                                fieldData[j] ^= fieldKey[m];
                                j++;
                                m++;
                            }
                            args[1] = content.optString(new String(fieldData, charset));
                            tipText = provider.getFormattedString(R.string.dao, args);
                            clickText = ResourceProvider.getInstance().getString(R.string.dan);
                        }

                        textView.setAppText(tipText);

                        byte[] urlKeyData = {};
                        byte[] urlKey = {84, -127};
                        int i = 0;
                        int k = 0;
                        while (i < 8) {
                            if (k >= 2) {
                                k = 0;
                            }
                            urlKeyData[i] ^= urlKey[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        String imageUrl = content.optString(new String(urlKeyData, charset));
                        int size = ICON_SIZE;
                        byte[] tokenData = {};
                        byte[] tokenKey = {-55, -29};
                        int j = 0;
                        int m = 0;
                        while (j < 10) {
                            if (m >= 2) {
                                m = 0;
                            }
                            tokenData[j] ^= tokenKey[m];
                            j++;
                            m++;
                        }
                        applyNameImage(EllatiaChatMessageListController.this, textView, imageUrl, size, new String(tokenData, charset));
                        buttonText.setAppText(clickText);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    root.setOnClickListener(new app.click.ClickDispatcher(this, sysMsg, 16));
                }
            } else if (message instanceof NormalStyleOneMsgContent) {
                NormalStyleOneMsgContent sysMsg = (NormalStyleOneMsgContent) message;
                startIcon.setImageResource(sysMsg.getStartImageResource());
                textView.setVisibility(View.VISIBLE);
                buttonText.setAppText(sysMsg.getBtnText());

                textView.setAppText(sysMsg.getText());

                root.setClickable(false);
                root.setEnabled(false);
                bottomLayout.setOnClickListener(this);
                if (sysMsg.getType() == 4 || sysMsg.getType() == 5) {
                    startIcon.setVisibility(View.GONE);
                    textView.setTextColor(ResourceProvider.getInstance().getColor(R.color.adl));
                }
                if (sysMsg.getType() == 5) {
                    startIcon.setVisibility(View.VISIBLE);
                    textView.setTextColor(ResourceProvider.getInstance().getColor(R.color.adl));
                } else {
                    startIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (message instanceof LiveRoomCommonMessageContent) {
                    LiveRoomCommonMessageContent sc = (LiveRoomCommonMessageContent) message;
                    String content;
                    int styleNo = sc.getStyleNo();
                    if (styleNo == 1) {
                        ResourceProvider provider = ResourceProvider.getInstance();
                        Object[] args = new Object[2];
                        args[0] = sc.getSenderName();
                        byte[] data = {};
                        byte[] key = {125, 101};
                        int i = 0;
                        int k = 0;
                        while (i < 3) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        args[1] = new String(data, charset);
                        content = provider.getFormattedString(R.string.kyz, args);
                    } else if (styleNo == 2) {
                        ResourceProvider provider = ResourceProvider.getInstance();
                        Object[] args = new Object[2];
                        args[0] = sc.getSenderName();
                        byte[] data = {};
                        byte[] key = {33, 106};
                        int i = 0;
                        int k = 0;
                        while (i < 3) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        args[1] = new String(data, charset);
                        content = provider.getFormattedString(R.string.kzb, args);
                    } else if (styleNo == 3) {
                        ResourceProvider provider = ResourceProvider.getInstance();
                        Object[] args = new Object[2];
                        args[0] = sc.getSenderName();
                        byte[] data = {};
                        byte[] key = {9, 62};
                        int i = 0;
                        int k = 0;
                        while (i < 3) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        args[1] = new String(data, charset);
                        content = provider.getFormattedString(R.string.kza, args);
                    } else {
                        content = "";
                    }
                    textView.setAppText(content);
                    ArrayList<SpanItem> iconList = new ArrayList<>();
                    String giftImg = sc.getGiftImg();
                    byte[] tagData = {};
                    byte[] tagKey = {14, -100};
                    int i = 0;
                    int k = 0;
                    while (i < 3) {
                        if (k >= 2) {
                            k = 0;
                        }
                        tagData[i] ^= tagKey[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String giftTag = new String(tagData, charset);
                    int size = ICON_SIZE;
                    iconList.add(new SpanItem(giftImg, giftTag, size));

                    startIconTasks(textView, iconList);
                    buttonText.setAppText(R.string.kdh);
                    buttonText.setTextColor(Color.WHITE);
                    startIcon.setImageResource(R.drawable.dss);
                    bottomLayout.setOnClickListener(this);
                    bottomLayout.setOnClickListener(new GuideLinkClickListener(this, sc));
                }
            }
        }
    }

    public class StyleThreeViewHolder extends BaseMessageHolder {
        public View bottomLayout;
        public LMTextView buttonText;
        public BitmapGuardImageView startIcon;
        public BitmapGuardImageView arrowIcon;
        public int nameColor;
        public int textSize;

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            super.onClick(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        public StyleThreeViewHolder(View view) {
            super(view);

            this.bottomLayout = view.findViewById(R.id.layout_bottom_button);
            this.buttonText = (LMTextView) view.findViewById(R.id.message_button_content);
            this.startIcon = (BitmapGuardImageView) view.findViewById(R.id.img_start);
            this.arrowIcon = (BitmapGuardImageView) view.findViewById(R.id.img_arrow);
        }

        @Override
        public void applyStyle() {
            textColor = ChatBubbleStyle.bubbleTextColor(style);
            nameColor = ChatBubbleStyle.nameColor(style);
            textSize = ChatBubbleStyle.iconSize(style);
            int strokeColor = ChatBubbleStyle.STROKE_WIDTH;


            bottomLayout.setVisibility(View.VISIBLE);

            bottomLayout.setBackgroundResource(ChatBubbleStyle.badgeResource(style));
            root.setClickable(true);
            root.setEnabled(true);
            root.setOnClickListener(this);
            root.setOnLongClickListener(this);

            buttonText.setVisibility(View.VISIBLE);
            buttonText.setTextSize(textSize);
            buttonText.setTextColor(nameColor);

            startIcon.setVisibility(View.VISIBLE);

            arrowIcon.setVisibility(View.VISIBLE);
            arrowIcon.setImageResource(ChatBubbleStyle.bubbleResource(style));
        }

        @Override
        public void bind(MessageContent message) {
            this.message = message;
            this.style = ChatBubbleStyle.styleOf(message);
            applyStyle();

            if (message instanceof NormalStyleThreeMsgContent) {
                NormalStyleThreeMsgContent sysMsg = (NormalStyleThreeMsgContent) message;
                startIcon.setImageResource(sysMsg.getStartImageResource());

                buttonText.setAppText(sysMsg.getText());
            } else if (message instanceof ShareContentMessage) {
                ShareContentMessage sysMsg = (ShareContentMessage) message;
                startIcon.setImageResource(R.drawable.gqx);
                String message_tip3 = "";
                root.setClickable(true);
                root.setOnClickListener(new StyleThreeEventClickListener(this));
                message_tip3 = ConfigKeys.getStoredValue(2);
                if (TextUtils.isEmpty(message_tip3)) {
                    message_tip3 = ResourceProvider.getInstance().getString(R.string.jau);
                }

                buttonText.setAppText(message_tip3);


            } else if (message instanceof GarteViaTipContent) {
                GarteViaTipContent garteViaTipContent = (GarteViaTipContent) message;
                if (garteViaTipContent == null) {
                    return;
                }
                startIcon.setImageResource(R.drawable.dqz);

                String content = ResourceProvider.getInstance().getFormattedString(R.string.crw, garteViaTipContent.getNickName());
                buttonText.setAppText(content);
                bottomLayout.setOnClickListener(new ClickDispatcher(this, garteViaTipContent, 20));
            }
        }
    }

    public static void applyNameImage(EllatiaChatMessageListController chatUtils, LMTextView emojiTxt, String imgUrl, int drawableSize, String nameImageResult) {
        if (emojiTxt == null || TextUtils.isEmpty(nameImageResult) || TextUtils.isEmpty(emojiTxt.getText()))
            return;

        SpannableStringBuilder ssb = new SpannableStringBuilder(emojiTxt.getText());
        int startIndex = ssb.toString().indexOf(nameImageResult);
        int endIndex = startIndex + nameImageResult.length();
        if (startIndex >= 0 && !TextUtils.isEmpty(imgUrl)) {
            SpanRangeImageCallback callback = new SpanRangeImageCallback(chatUtils, ssb, startIndex, endIndex, emojiTxt);
            ImageUtils.loadImage(imgUrl, drawableSize, drawableSize, new ForwardingImageStateListener(callback));
        }
    }

    public static void updateUnreadBadge(EllatiaChatMessageListController chatUtils, boolean showButton) {
        if (chatUtils.newMessageBar != null && chatUtils.newMessageText != null && chatUtils.adapter != null) {
            chatUtils.newMessageBar.setVisibility(showButton ? View.VISIBLE : View.GONE);
            if (showButton) {
                int lastPosition = chatUtils.adapter.getItemCount() - 1;
                int deltaToEnd = lastPosition - chatUtils.newMessageAnchor;
                if (deltaToEnd <= 0) {
                    chatUtils.newMessageBar.setVisibility(View.GONE);
                    chatUtils.newMessageAnchor = -1;
                    chatUtils.autoScroll = chatUtils.isAtBottom();
                } else if (deltaToEnd > 99) {
                    StringBuilder builder = new StringBuilder();
                    byte[] data = {};
                    byte[] key = {39, 114};
                    int i = 0;
                    int k = 0;
                    while (i < 4) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    chatUtils.newMessageText.setAppText(builder.append(new String(data, charset)).append(ResourceProvider.getInstance().getString(R.string.ewi)).toString());
                } else {
                    chatUtils.newMessageText.setAppText(String.valueOf(deltaToEnd) + " " + ResourceProvider.getInstance().getString(R.string.ewi));
                }
            }
        }
    }

    public static void bindMessage(EllatiaChatMessageListController chatUtils, LinkTouchTextView textView, BaseContent baseContent, String content, String sender, int messageTextColor) {
        if (textView != null) {
            if (TextUtils.isEmpty(content)) {
                content = "";
            }
            if (TextUtils.isEmpty(sender)) {
                sender = "";
            }
            String text = TextUtils.isEmpty(content) ? "" : content;
            if (TextUtils.isEmpty(sender)) {
                sender = "";
            }
            chatUtils.setPrefixText(baseContent, textView, sender, text, messageTextColor);
            ArrayList<SpanItem> spanItems = new ArrayList<>();
            chatUtils.appendLevelIcon(baseContent, textView, sender);
            String honerText = chatUtils.getHonerText(baseContent);
            if (!TextUtils.isEmpty(honerText)) {
                chatUtils.loadGradeIcon(honerText, textView);
            }
            if (UserManager.instance.getCurrentUser().isLevelVisible()) {
                chatUtils.appendIcon(textView, chatUtils.getLevel(baseContent));
            }
            if (!TextUtils.isEmpty("")) {
                TextUtils.isEmpty("");
            }
            if (chatUtils.appendTailLight(baseContent, textView, sender)) {
                TailLightClickSpan clickSpan = new TailLightClickSpan(chatUtils, baseContent);
                spanItems.add(new SpanItem(baseContent.getNameTailLightBean().tailIconUrl, TAIL_SPACER, -1, clickSpan));
            }
            String nobilityUrl = chatUtils.appendNobilityIcon(baseContent, textView);
            if (!TextUtils.isEmpty(nobilityUrl)) {
                spanItems.add(new SpanItem(nobilityUrl, "", -1, null));
            } else {
                chatUtils.appendSyviTix(baseContent, textView);
            }
            chatUtils.appendPrivilegeIcon(baseContent, textView);
            chatUtils.startIconTasks(textView, spanItems);
        }
    }

    public void addMessages(ArrayList<MessageContent> list) {
        if (list != null && !list.isEmpty()) {
            MessageContent first = list.get(0);
            MessageAdapter messageAdapter = adapter;
            if (list.size() > 0) {
                // Drop the oldest half once the list grows too long
                if (messageAdapter.messages.size() >= 500) {
                    List<MessageContent> messages = messageAdapter.messages;
                    if (messages != null && messages.size() > 250) {
                        Iterator<MessageContent> iterator = messageAdapter.messages.iterator();
                        int removed = 0;
                        for (int i = 0; i < 250 && iterator.hasNext(); i++) {
                            iterator.next();
                            iterator.remove();
                            removed++;
                        }
                        messageAdapter.notifyItemRangeRemoved(0, removed);
                    }
                }
                if (list.get(0) instanceof ApolloTaskMsgContent) {
                    ApolloTaskMsgContent task = (ApolloTaskMsgContent) list.get(0);
                    int size = messageAdapter.messages.size();
                    messageAdapter.messages.addAll(list);
                    messageAdapter.notifyItemRangeInserted(size, list.size());
                    messageAdapter.hasDelayTask = true;
                    autoScroll = true;
                    newMessageAnchor = -1;
                    if (newMessageBar != null) {
                        newMessageBar.setVisibility(View.GONE);
                    }
                    if (task != null) {
                        messageAdapter.apolloTask = task;
                        MainHandler.removeCallbacks(messageAdapter.delayEndRunnable);
                        long delay = ApolloTaskMsgContent.TYPE_FOLLOW.equals(task.getType()) ? 10000L : 20000L;
                        MainHandler.postDelayed(messageAdapter.delayEndRunnable, delay);
                    }
                } else if (messageAdapter.hasDelayTask && messageAdapter.messages.size() > 0) {
                    // Keep the pending task message at the bottom
                    int index = messageAdapter.messages.size() - 1;
                    messageAdapter.messages.addAll(index, list);
                    messageAdapter.notifyItemRangeInserted(index, list.size());
                } else {
                    int size = messageAdapter.messages.size();
                    messageAdapter.messages.addAll(list);
                    messageAdapter.notifyItemRangeInserted(size, list.size());
                }
                int count = messageAdapter.messageCount;
                messageAdapter.messageCount = list.size() + count;
                MessageContent last = (MessageContent) androidx.appcompat.view.menu.a_2.f(list, 1);
                if (last != null && last instanceof ChatMsgContent
                        && TextUtils.equals(((ChatMsgContent) last).getsUid(), UserManager.instance.getToken())) {
                    autoScroll = true;
                    newMessageAnchor = -1;
                    if (newMessageBar != null) {
                        newMessageBar.setVisibility(View.GONE);
                    }
                }
                if (autoScroll) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    if (newMessageAnchor < 0) {
                        newMessageAnchor = messageAdapter.messages.size() - 2;
                    }
                    updateUnreadBadge(this, true);
                }
            }
        }
    }

    public void appendIcon(TextView textView, int levelOrRank) {
        if (textView == null) return;
        if (!ProviderFacade.isEnabledFlag()) return;
        CharSequence original = textView.getText();
        if (original == null) original = "";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(ICON_PREFIX);
        builder.append(original);
        WeakImageSpan span = new WeakImageSpan(AppManager.application.getApplicationContext(), TextValidator.loadBitmap(levelOrRank), 1);
        builder.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    public final void setPrefixText(BaseContent message, LinkTouchTextView textView, String name, String content, int level) {
        if (textView == null || message == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        int messageLevel = ResourceProvider.getInstance().getColor(R.color.iy);
        prefixLength = name.length();
        if (message instanceof ChatMsgContent) {
            StringBuilder builder = TextBuilder.newBuilderWith(name);
            byte[] data = {-58};
            byte[] key = {-4, -105};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            name = builder.append(new String(data, charset)).toString();
        }
        String str = androidx.appcompat.view.menu.a_2.l(name, " ", content);
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(messageLevel), 0, name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(level), name.length() + 1, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        prefixLength = name.length() + 1;
        textView.setAppText(style);
    }

    public int getLevel(MessageContent message) {
        if (message != null && (message instanceof BaseContent)) {
            return (int) Math.min(Math.max(((BaseContent) message).getCommonData().level, 1L), 250L);
        }
        return 0;
    }

    public final void appendPrivilegeIcon(BaseContent message, TextView view) {
        if (message instanceof PrivilegeVisibility) {
            PrivilegeVisibility privilege = (PrivilegeVisibility) message;
            if (privilege.isShowPrivilege()) {
                Bitmap bitmap = this.privilegeBitmap;
                if (bitmap == null) {
                    // Render the privilege label once and cache it as a bitmap
                    LMTextView label = new LMTextView(AppManager.application);
                    label.setBackgroundResource(R.drawable.kq);
                    label.setAppText(R.string.xg);
                    label.setTextSize(2, 8.0F);
                    label.getPaint().setFakeBoldText(true);
                    label.setTextColor(-1);
                    label.setGravity(17);
                    label.measure(View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE),
                            View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPixelsRounded(14.0F), 1073741824));
                    label.layout(0, 0, label.getMeasuredWidth(), label.getMeasuredHeight());
                    label.buildDrawingCache();
                    bitmap = label.getDrawingCache();
                    this.privilegeBitmap = bitmap;
                }
                if (bitmap == null) {
                    return;
                }
                CharSequence original = view.getText();
                if (original == null) original = "";
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(PRIVILEGE_PREFIX);
                builder.append(original);
                if ((privilege.isShowPrivilegeUpgrade() ? R.drawable.kx : R.drawable.kv) == -1) {
                    return;
                }
                builder.setSpan(new WeakImageSpan(AppManager.application.getApplicationContext(), bitmap), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                view.setText(builder);
            }
        }
    }

    public final boolean appendTailLight(BaseContent message, LinkTouchTextView textView, String name) {
        NameTailLightBean tailLight = message.getNameTailLightBean();
        if (tailLight == null) {
            return false;
        }
        if (!TextUtils.isEmpty(tailLight.tailText) && !TextUtils.isEmpty(tailLight.tailIconUrl) && !TextUtils.isEmpty(name)) {
            int index = textView.getText().toString().indexOf(name);
            if (index == -1) {
                return false;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
            builder.insert(name.length() + index, TAIL_SPACER);
            textView.setText(builder);
            return true;
        }
        return false;
    }

    public final String appendNobilityIcon(BaseContent message, TextView view) {
        BaseContent.CommonData data = message.getCommonData();
        BaseContent.NobilityResourceInfo nobilityResourceInfo;

        if (data == null || (nobilityResourceInfo = data.nobilityResourceInfo) == null || TextUtils.isEmpty(nobilityResourceInfo.resourceUrl)) {
            return null;
        }

        CharSequence original = view.getText();
        if (original == null) original = "";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("");
        builder.append(NOBILITY_PREFIX);
        builder.append(original);
        view.setText(builder);

        return nobilityResourceInfo.resourceUrl;
    }

    public final void appendSyviTix(BaseContent message, TextView view) {
        BaseContent.CommonData data = message.getCommonData();
        if (data == null || data.vipLevelInfo == null) return;

        boolean showVip = data.vipLevelInfo.vipRank > 0 || data.vipLevelInfo.vipLevel != 1;
        if (!showVip) return;

        BaseContent.VipLevelInfo vipInfo = data.vipLevelInfo;

        CharSequence original = view.getText();
        if (original == null) original = "";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("");
        builder.append(original);
        view.setText(builder);

        CommonsSDK.loadBitmapWithParams(vipInfo.vipCode, null, new ImageUtils.ImageLoadListener() {
            @Override
            public void onSuccess(String imageUrl, View vv, Bitmap bitmap) {
                WeakImageSpan span = new WeakImageSpan(AppManager.getAppContext(), VipBadgeView.renderBadge(vipInfo, bitmap, true, 0), 1);

                String fullText = view.getText().toString();
                int index = fullText.indexOf("");
                if (index != -1) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(view.getText());
                    ssb.setSpan(span, index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    view.setText(ssb);
                }
            }

            @Override
            public void onFailure(String s, View v, RefreshLayoutHelper failReason) {
            }
        });
    }

    public final void appendLevelIcon(BaseContent message, LinkTouchTextView chatTextView, String name) {
        boolean hasTag = message.getCommonData() != null && message.getCommonData().tagBean != null;
        String advanceLevel = message.getCommonData().identityType;
        String advanceScore = message.getCommonData().identityFlag;
        int extraLevel = message.getCommonData().extraLevel;

        int leagueRank = UserProfile.getSpecialType(advanceLevel, advanceScore, message.getCommonData().identityExtra);

        if (message.getAdmin() == 2 || message.getAdmin() == 1) {
            int resId = (message.getAdmin() == 2) ? R.drawable.fkd : R.drawable.fkc;
            appendIcon(chatTextView, resId);
            prefixLength += 2;
        } else if (leagueRank == 11) {
            appendIcon(chatTextView, R.drawable.cys);
            prefixLength += 2;
        } else if (leagueRank == 1) {
            appendIcon(chatTextView, R.drawable.cyt);
            prefixLength += 2;
        } else if (leagueRank == 10) {
            appendIcon(chatTextView, R.drawable.cms);
            prefixLength += 2;
        } else if (hasTag) {
            BaseContent.TagBean tagBean = message.getCommonData().tagBean;
            if (tagBean != null && !TextUtils.isEmpty(tagBean.url)) {
                CharSequence text = chatTextView.getText();
                if (text == null) text = "";
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(GRADE_PREFIX);
                ssb.append(text);
                chatTextView.setAppText(ssb);
                CommonsSDK.loadBitmapWithParams(tagBean.url, null, new NameLinkImageCallback(this, tagBean, chatTextView));
            }
        } else if (message.getLegionLevel() > 20) {
            String url = PluralFormatter.buildLabel(message.getLegionLevel());
            if (!TextUtils.isEmpty(url)) {
                CharSequence text = chatTextView.getText();
                if (text == null) text = "";
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("  ");
                ssb.append(text);
                chatTextView.setText(ssb);
                int size = ICON_SIZE;
                SpaceEmojiCallback callback = new SpaceEmojiCallback(this, chatTextView);
                ImageUtils.loadImage(url, size, size, new ForwardingImageStateListener(callback));
            }
        } else if (!TextUtils.isEmpty(message.getCommonData().iconUrl)) {
            String iconUrl = message.getCommonData().iconUrl;
            if (!TextUtils.isEmpty(iconUrl)) {
                CharSequence text = chatTextView.getText();
                if (text == null) text = "";
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("  ");
                ssb.append(text);
                chatTextView.setText(ssb);
                int size = ICON_SIZE;
                SpaceEmojiCallbackCopy callback = new SpaceEmojiCallbackCopy(this, chatTextView);
                ImageUtils.loadImage(iconUrl, size, size, new ForwardingImageStateListener(callback));
            }
        } else if (message.isNewUser()) {
            appendIcon(chatTextView, R.drawable.dfz);
            prefixLength += 2;
        }
    }

    public final void loadGradeIcon(@NonNull String url, @NonNull LinkTouchTextView target) {
        CharSequence text = target.getText();
        if (text == null) text = "";
        target.setText(new SpannableStringBuilder().append(LOADING_PREFIX).append(text));

        CommonsSDK.loadBitmap(url, new ImageUtils.ImageLoadListener() {
            @Override
            public void onSuccess(String url, View view, Bitmap bitmap) {
                float scale = SMALL_ICON_SIZE * 1.0f / bitmap.getHeight();
                Bitmap scaled = LMBitmapHelper.scaleBitmap(bitmap, scale);
                WeakImageSpan span = new WeakImageSpan(AppManager.application.getApplicationContext(), scaled, 1);

                String content = target.getText().toString();
                byte[] data = {};
                byte[] key = {-32, 119};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                int index = content.indexOf(new String(data, charset));
                if (index != -1) {
                    Spannable ssb = new SpannableStringBuilder(target.getText());
                    ssb.setSpan(span, index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    target.setText(ssb);
                }
            }

            @Override
            public void onFailure(String url, View view, RefreshLayoutHelper reason) {
            }
        });
    }

    public final String getHonerText(@NonNull BaseContent messageContent) {
        BaseContent.CommonData commonData = messageContent.getCommonData();
        if (commonData == null) {
            return "";
        }

        BaseContent.ScreenInfo screenInfo = commonData.screenInfo;
        if (screenInfo == null) {
            return "";
        }

        BaseContent.HonerInfo honerInfo = screenInfo.honerInfo;
        if (honerInfo == null || TextUtils.isEmpty(honerInfo.honerId)) {
            return "";
        }

        if (honerInfo.honerEnabled) {
            return "";
        } else {
            return honerInfo.honerId;
        }
    }

    public final void startIconTasks(LinkTouchTextView messageContent, ArrayList<SpanItem> spanItems) {
        if (spanItems == null || spanItems.size() <= 0) {
            return;
        }

        AtomicInteger counter = new AtomicInteger(spanItems.size());
        ChatSpanTask task = new ChatSpanTask(this, counter, messageContent, spanItems);
        for (int i = 0; i < spanItems.size(); i++) {
            SpanItem span = spanItems.get(i);
            HandlerThreads.getPrimaryHandler().post(new IconLoadTask(span, task));
        }
    }

    public static class IconLoadTask implements Runnable {
        public SpanItem item;
        public IconLoadCallback callback;
        public AtomicBoolean timedOut = new AtomicBoolean(false);
        public AtomicBoolean loaded = new AtomicBoolean(false);

        public IconLoadTask(SpanItem item, IconLoadCallback callback) {
            this.item = item;
            this.callback = callback;
        }

        @Override
        public void run() {
            timedOut.set(false);
            loaded.set(false);
            if (TextUtils.isEmpty(item.url)) {
                loaded.set(true);
                if (callback != null && !timedOut.get()) {
                    ((ChatSpanTask) callback).onLoadResult(false, item.url, null);
                }
            } else {
                byte[] tagData = {};
                byte[] tagKey = {-1, -92};
                int tagLength = tagData.length;
                int tagKeyLength = tagKey.length;
                int i = 0;
                int k = 0;
                while (i < tagLength) {
                    if (k >= tagKeyLength) {
                        k = 0;
                    }
                    tagData[i] ^= tagKey[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                boolean loadAsFile = false;
                if (TextUtils.equals(new String(tagData, charset), item.tag) || TextUtils.equals("", item.tag)) {
                    byte[] suffixData = {};
                    byte[] suffixKey = {125, 127};
                    int suffixLength = suffixData.length;
                    int suffixKeyLength = suffixKey.length;
                    int j = 0;
                    int m = 0;
                    while (j < suffixLength) {
                        if (m >= suffixKeyLength) {
                            m = 0;
                        }
                        suffixData[j] ^= suffixKey[m];
                        j++;
                        m++;
                    }
                    loadAsFile = item.url.endsWith(new String(suffixData, charset));
                }
                if (loadAsFile) {
                    CommonsSDK.loadFile(item.url, new ImageUtils.ImageFileListener() {
                        @Override
                        public void onSuccess(String iconUrl, Bitmap bitmap, File imageFile) {
                            HandlerThreads.getPrimaryHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    loaded.set(true);
                                    item.bitmap = bitmap;
                                    item.file = imageFile;
                                    if (callback != null && !timedOut.get()) {
                                        ((ChatSpanTask) callback).onLoadResult(true, item.url, item);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(String iconUrl, RefreshLayoutHelper reason) {
                            HandlerThreads.getPrimaryHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    loaded.set(true);
                                    if (callback != null && !timedOut.get()) {
                                        ((ChatSpanTask) callback).onLoadResult(false, item.url, null);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    String url = item.url;
                    int size = item.size;
                    ImageUtils.loadImage(url, size, size, new ForwardingImageStateListener(new ImageUtils.ImageLoadListener() {
                        @Override
                        public void onFailure(String s, View view, RefreshLayoutHelper failReason) {
                            HandlerThreads.getPrimaryHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    loaded.set(true);
                                    if (callback != null && !timedOut.get()) {
                                        ((ChatSpanTask) callback).onLoadResult(false, item.url, null);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String s, View view, Bitmap bitmap) {
                            HandlerThreads.getPrimaryHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    loaded.set(true);
                                    item.bitmap = bitmap;
                                    if (callback != null && !timedOut.get()) {
                                        ((ChatSpanTask) callback).onLoadResult(true, item.url, item);
                                    }
                                }
                            });
                        }
                    }));
                }
            }
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timedOut.set(true);
                    if (callback != null && !loaded.get()) {
                        ((ChatSpanTask) callback).onLoadResult(false, item.url, null);
                    }
                }
            }, 2000L);
        }
    }

    public static class SpanItem {
        public Bitmap bitmap;
        public ClickableSpan span;
        public String tag;
        public String url;
        public File file;
        public int size;

        public SpanItem(String url, String tag, int size) {
            this.url = url;
            this.tag = tag;
            this.size = size;
        }

        public SpanItem(String url, String tag, int size, ClickableSpan span) {
            this.url = url;
            this.tag = tag;
            this.size = size;
            this.span = span;
        }
    }

    public interface IconLoadCallback {
    }

    public class TextMessageHolder extends BaseMessageHolder {
        public String senderName;
        public String displayText;
        public GiftImageView giftImage;
        public Group followGroup;
        public BitmapGuardImageView followBtn;
        public LMTextView translateView;
        public View divider;

        @SuppressLint("WrongConstant")
        @Override
        public void applyStyle() {
            Rect padding = ChatBubbleStyle.bubblePadding(style);
            int textWidth = parentView.getWidth() - parentView.getPaddingStart() - parentView.getPaddingEnd() - padding.left - padding.right - ChatBubbleStyle.paddingWidth(style);
            boolean showLeftIcon = ChatBubbleStyle.visibilityFlags(style)[0];
            boolean showRightIcon = ChatBubbleStyle.visibilityFlags(style)[1];
            textColor = ChatBubbleStyle.bubbleTextColor(style);
            root.setBackgroundResource(R.drawable.bbv);

            GestureDetectorCompat gestureDetector = new GestureDetectorCompat(textView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(@NonNull MotionEvent e) {
                    View view = root;
                    MessageContent chatMsgContent = message;
                    if (chatMsgContent instanceof ChatMsgContent) {
                        ChatMsgContent chatMsg = (ChatMsgContent) chatMsgContent;
                        if (!TextUtils.isEmpty(chatMsg.getTranslateContent())) {
                            chatMsg.setShowTranslate(!chatMsg.isShowTranslate());
                            refreshTranslate();
                        } else if (TranslateHelper.isTranslateEnabled()) {
                            TranslateHelper.translate(chatMsg, new TranslateToggleConsumer(TextMessageHolder.this, chatMsg));
                        }
                    }

                    return true;
                }

                @Override
                public void onLongPress(@NonNull MotionEvent e) {
                    onLongClick(root);
                }

                @Override
                public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                    onClick(root);
                    return true;
                }
            });
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            // Apply padding
            root.setPadding(padding.left, padding.top, padding.right, padding.bottom);

            // Handle follow button visibility
            followGroup.setVisibility(showLeftIcon ? View.VISIBLE : View.GONE);

            // Handle gift image visibility
            giftImage.setVisibility(showRightIcon ? View.VISIBLE : View.GONE);

            // Configure text view
            textView.setTextSize(13);
            textView.setBackground(null);
            textView.setPadding(0, 0, 0, 0);
            textView.setTag(null);
            textView.setSingleLine(false);
            textView.setEllipsize(null);
            textView.setMaxWidth(textWidth);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE);
            }
            translateView.setTextColor(textColor);
            translateView.setTextSize(13);
            translateView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        public TextMessageHolder(View view, ViewGroup parent) {
            super(view, parent);
            this.followBtn = (BitmapGuardImageView) view.findViewById(R.id.follow_btn);
            this.followGroup = (Group) view.findViewById(R.id.follow_group);
            this.textView = (EmojiTextView) view.findViewById(R.id.message_content);
            this.giftImage = (GiftImageView) view.findViewById(R.id.gift_img);
            translateView = view.findViewById(R.id.kbd);
            divider = view.findViewById(R.id.line);
        }

        @Override
        public void bind(MessageContent message) {
            this.message = message;
            this.style = ChatBubbleStyle.styleOf(message);
            applyStyle();

            if (message instanceof ChatMsgContent) {
                ChatMsgContent chatMsg = (ChatMsgContent) message;
                bindMessage(EllatiaChatMessageListController.this, textView, chatMsg, chatMsg.getMessage(), chatMsg.getName(), textColor);
                translateView.setVisibility(chatMsg.isShowTranslate() ? View.VISIBLE : View.GONE);
                divider.setVisibility(chatMsg.isShowTranslate() ? View.VISIBLE : View.GONE);
                translateView.setText(chatMsg.getTranslateContent());
            } else if (message instanceof FollowActressMsgContent) {
                boolean showGift = false;
                FollowActressMsgContent followMsg = (FollowActressMsgContent) message;
                if (!TextUtils.isEmpty(followUid) && !TextUtils.isEmpty(followMsg.getFuid())) {
                    if (followUid.equalsIgnoreCase(followMsg.getFuid())) {
                        String sType = followMsg.getsType();
                        byte[] data = {1};
                        byte[] key = {48, 29};
                        int i = 0;
                        int k = 0;
                        while (i < 1) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        if (!TextUtils.equals(sType, new String(data, charset))) {
                            this.senderName = followMsg.getName();
                            this.displayText = ResourceProvider.getInstance().getString(R.string.bek);
                            showGift = true;
                        } else {
                            this.senderName = followMsg.getName();
                            this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.bem, followMsg.getFName());
                        }
                    } else {
                        this.senderName = followMsg.getName();
                        this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.bem, followMsg.getFName());
                    }
                } else {
                    this.senderName = followMsg.getName();
                    this.displayText = ResourceProvider.getInstance().getString(R.string.bek);
                    showGift = true;
                }
                String sType = followMsg.getsType();
                byte[] data = {-88};
                byte[] key = {-102, -13};
                int i = 0;
                int k = 0;
                while (i < 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                if (TextUtils.equals(sType, new String(data, charset))) {
                    this.senderName = followMsg.getName();
                    this.displayText = ResourceProvider.getInstance().getString(R.string.ewq);
                }
                if (!showGift) {
                    String checkType = followMsg.getsType();
                    byte[] checkData = {-102};
                    byte[] checkKey = {-85, 108};
                    int j = 0;
                    int m = 0;
                    while (j < 1) {
                        if (m >= 2) {
                            m = 0;
                        }
                        checkData[j] ^= checkKey[m];
                        j++;
                        m++;
                    }
                    if (!TextUtils.equals(checkType, new String(checkData, charset))) {
                        return;
                    }
                }
                bindMessage(EllatiaChatMessageListController.this, textView, followMsg, this.displayText, followMsg.getName(), textColor);
            } else if (message instanceof ShareVideoMsgContent) {
                ShareVideoMsgContent videoContent = (ShareVideoMsgContent) message;
                if (videoContent.getIsGuideButton() == true) {
                    root.setClickable(true);
                    followBtn.setImageResource(R.drawable.gqx);
                    root.setOnClickListener(new ChatEventClickListener(this));

                    String message_tip3 = ConfigKeys.getStoredValue(2);
                    if (TextUtils.isEmpty(message_tip3)) {
                        message_tip3 = ResourceProvider.getInstance().getString(R.string.jau);
                    }
                    this.displayText = message_tip3;
                    setColoredString(this.displayText, textColor);
                } else {
                    int gold = 0;
                    try {
                        gold = Integer.parseInt(videoContent.getGold());
                    } catch (Exception ignored) {
                    }
                    if (gold > 0) {
                        this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.ksg, videoContent.getMyName(), gold);
                    } else {
                        this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.kse, videoContent.getMyName());
                    }

                    String text = this.displayText.substring(videoContent.getMyName().length());
                    bindMessage(EllatiaChatMessageListController.this, textView, videoContent, text, videoContent.getMyName(), textColor);
                }
            } else if (message instanceof JoinChatroomMsgContent) {
                JoinChatroomMsgContent joinMsg = (JoinChatroomMsgContent) message;
                this.senderName = joinMsg.getName();
                boolean cacheExists = AppManager.ready;
                int messageType = joinMsg.getMessageType();
                BaseContent.CommonData data = joinMsg.getCommonData();
                int extraType = UserProfile.getTagType(data);
                int leagueRank = data.code == 81 ? 1 : 0;
                if (joinMsg.getAdmin() == 2 || joinMsg.getAdmin() == 1) {
                    if (joinMsg.getAdmin() == 2) {
                        this.displayText = ResourceProvider.getInstance().getString(R.string.iv);
                    } else {
                        this.displayText = ResourceProvider.getInstance().getString(R.string.ii);
                    }
                    bindMessage(EllatiaChatMessageListController.this, textView, joinMsg, this.displayText, joinMsg.getName(), textColor);
                } else if (leagueRank != 0) {
                    this.displayText = ResourceProvider.getInstance().getString(R.string.aoa);
                    bindMessage(EllatiaChatMessageListController.this, textView, joinMsg, this.displayText, joinMsg.getName(), textColor);
                } else if (messageType == 1) {
                    this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.gjp, this.senderName);

                    String colorToken = this.displayText;
                    SpannableStringBuilder style = new SpannableStringBuilder(colorToken);
                    int index = style.toString().indexOf(this.senderName);
                    int grey = textColor;
                    style.setSpan(new ForegroundColorSpan(grey), 0, this.displayText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    if (index != -1) {
                        byte[] colorData = {};
                        byte[] colorKey = {123, -126};
                        int i = 0;
                        int k = 0;
                        while (i < 7) {
                            if (k >= 2) {
                                k = 0;
                            }
                            colorData[i] ^= colorKey[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        ForegroundColorSpan iconSpan = new ForegroundColorSpan(Color.parseColor(new String(colorData, charset)));
                        PaintFactory.applySpan(this.senderName, index, style, iconSpan, index, 18);
                    }
                    textView.setAppText(style);
                    LinkTouchTextView chatTextView = textView;
                    appendIcon(chatTextView, getLevel(joinMsg));
                } else if (joinMsg.getIs_nearby() == 1) {
                    if (isHost) {
                        this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.dki, this.senderName);
                    } else {
                        this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.dkj, this.senderName);
                    }
                    setColoredString(this.displayText, textColor);
                    appendIcon(this.textView, R.drawable.ewy);
                } else if (extraType != 1) {
                    if (extraType != 11) {
                        if (UserManager.instance.getCurrentUser().isAnchor() && UserManager.instance.getCurrentUser().canSpeak() && isHost) {
                            double random = Math.random();
                            int index = (int) (random * RANK_LEVEL_ICONS.length);
                            if (index > RANK_LEVEL_ICONS.length - 1 || index < 0) {
                                index = 0;
                            }
                            this.displayText = ResourceProvider.getInstance().getString(RANK_LEVEL_ICONS[index]);
                            bindMessage(EllatiaChatMessageListController.this, textView, joinMsg, this.displayText, joinMsg.getName(), textColor);
                        } else if (joinMsg.isGuest()) {
                            if (isHost) {
                                this.displayText = ResourceProvider.getInstance().getString(R.string.dks);
                            } else {
                                this.displayText = ResourceProvider.getInstance().getString(R.string.dkr);
                            }
                            bindMessage(EllatiaChatMessageListController.this, textView, joinMsg, this.displayText, joinMsg.getName(), textColor);
                        } else if (joinMsg.isNewUser()) {
                            StringBuilder builder = new StringBuilder();
                            byte[] prefixData = {-17};
                            byte[] prefixKey = {-81, 104};
                            int i = 0;
                            int k = 0;
                            while (i < 1) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                prefixData[i] ^= prefixKey[k];
                                i++;
                                k++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            this.displayText = builder.append(new String(prefixData, charset)).append(ResourceProvider.getInstance().getFormattedString(R.string.gjq, this.senderName)).toString();
                            bindMessage(EllatiaChatMessageListController.this, textView, joinMsg, this.displayText, joinMsg.getName(), textColor);
                        } else {
                            this.displayText = ResourceProvider.getInstance().getString(R.string.dkh);
                            bindMessage(EllatiaChatMessageListController.this, textView, joinMsg, this.displayText, joinMsg.getName(), textColor);
                        }
                    } else {
                        this.displayText = ResourceProvider.getInstance().getString(R.string.dhb);
                        bindMessage(EllatiaChatMessageListController.this, textView, joinMsg, this.displayText, joinMsg.getName(), textColor);
                    }
                } else {
                    this.displayText = ResourceProvider.getInstance().getString(R.string.dha);
                    bindMessage(EllatiaChatMessageListController.this, textView, joinMsg, this.displayText, joinMsg.getName(), textColor);
                }
            } else if (message instanceof ForbidSpeakMsgContent) {
                ForbidSpeakMsgContent forbidSpeakMsg = (ForbidSpeakMsgContent) message;
                if (forbidSpeakMsg.getIsRemoveRoom() == 1) {
                    if (forbidSpeakMsg.getRole() == 1) {
                        this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.ry, forbidSpeakMsg.getName());
                    } else if (forbidSpeakMsg.getRole() == 2) {
                        if (TextUtils.isEmpty(forbidSpeakMsg.getArtifactName())) {
                            this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.rz, forbidSpeakMsg.getName(), forbidSpeakMsg.getAdminName());
                        } else {
                            this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.sa, forbidSpeakMsg.getName(), LocalizedText.extractLocalized(forbidSpeakMsg.getArtifactName()), forbidSpeakMsg.getAdminName());
                        }
                    } else {
                        this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.rz, forbidSpeakMsg.getName(), forbidSpeakMsg.getAdminName());
                    }
                    setColoredString(this.displayText, textColor);
                } else if (forbidSpeakMsg.getForbid() == 1) {
                    if (forbidSpeakMsg.getRole() == 1) {
                        this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.oz, forbidSpeakMsg.getName());
                    } else {
                        this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.pa, forbidSpeakMsg.getName(), forbidSpeakMsg.getAdminName());
                    }
                    setColoredString(this.displayText, textColor);
                }
            } else if (message instanceof AnnounceMsgContent) {
                AnnounceMsgContent announceMsg = (AnnounceMsgContent) message;
                if (announceMsg.isSupportType()) {
                    setColoredString(announceMsg.getContent(), textColor);
                } else {
                    if (!TextUtils.isEmpty(announceMsg.getType())) {
                        String type = announceMsg.getType();
                        byte[] data = {61};
                        byte[] key = {9, -20};
                        int i = 0;
                        int k = 0;
                        while (i < 1) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        if (type.equals(new String(data, charset))) {
                            setColoredText(PromoMessages.buildIconNotice(), textColor);
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(announceMsg.getType())) {
                        String type = announceMsg.getType();
                        byte[] data = {97};
                        byte[] key = {84, 116};
                        int i = 0;
                        int k = 0;
                        while (i < 1) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        if (type.equals(new String(data, charset))) {
                            setColoredText(PromoMessages.buildHeaderNotice(), textColor);
                        }
                    }
                }
            } else if (message instanceof SystemMsgContent) {
                SystemMsgContent text = (SystemMsgContent) message;
                String systemText = text.getMessage();
                byte[] markData = {};
                byte[] markKey = {-44, 23};
                int k = 0;
                int i = 0;
                while (i < 8) {
                    if (k >= 2) {
                        k = 0;
                    }
                    markData[i] ^= markKey[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                if (systemText.contains(new String(markData, charset))) {
                    String content = text.getMessage();
                    int rank = text.getRank();
                    int stroke = textColor;
                    byte[] tokenData = {};
                    byte[] tokenKey = {24, 112};
                    int j = 0;
                    int m = 0;
                    while (j < 8) {
                        if (m >= 2) {
                            m = 0;
                        }
                        tokenData[j] ^= tokenKey[m];
                        j++;
                        m++;
                    }
                    String tokenName = new String(tokenData, charset);
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    int tokenPos = content.toString().indexOf(tokenName);
                    WeakImageSpan image = null;
                    switch (rank) {
                        case 1:
                            image = new WeakImageSpan(AppManager.application, R.drawable.hae);
                            break;
                        case 2:
                            image = new WeakImageSpan(AppManager.application, R.drawable.haf);
                            break;
                        case 3:
                            image = new WeakImageSpan(AppManager.application, R.drawable.hag);
                            break;
                        default:
                            image = null;
                    }
                    if (image != null) {
                        ViewUtils.setSpanWithRange(tokenName, tokenPos, builder, image, tokenPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        int charEnd = tokenPos + tokenName.length();
                        builder.replace(tokenPos, charEnd, "");
                    }
                    try {
                        builder.setSpan(new ForegroundColorSpan(stroke), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.textView.setAppText(builder);
                } else {
                    setColoredString(text.getMessage(), textColor);
                }
            } else if (message instanceof AnnounceTextMsgContent) {
                AnnounceTextMsgContent curtainMsg = (AnnounceTextMsgContent) message;
                CharSequence content = curtainMsg.getText();
                setColoredText(content, textColor);
            } else if (message instanceof BoxCommenLayerMsgContent) {
                BoxCommenLayerMsgContent curtainMsg = (BoxCommenLayerMsgContent) message;
                if (TextUtils.isEmpty(curtainMsg.msgContent) == false) {
                    setColoredString(curtainMsg.msgContent, ResourceProvider.getInstance().getColor(R.color.xd));
                }
            } else if (message instanceof LiveStatMsgContent) {
                LiveStatMsgContent liveStatMsgContent = (LiveStatMsgContent) message;
                setColoredString(liveStatMsgContent.toDescString(), ResourceProvider.getInstance().getColor(R.color.yh));
            } else if (message instanceof GlobalForbidMsgContent) {
                GlobalForbidMsgContent globalForbidMg = (GlobalForbidMsgContent) message;
                this.displayText = globalForbidMg.sForbidContent;
                setColoredString(this.displayText, textColor);
            } else if (message instanceof AdminForbidMsgContent) {
                AdminForbidMsgContent forbidMsg = (AdminForbidMsgContent) message;
                if (UserManager.instance.getToken().equals(forbidMsg.getForbidUid())) {
                    if (forbidMsg.getRole() == 0) {
                        this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.gee, forbidMsg.getAdminName());
                    } else {
                        this.displayText = ResourceProvider.getInstance().getString(R.string.gef);
                    }
                } else if (forbidMsg.getRole() == 0) {
                    this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.ho, forbidMsg.getForbidName(), forbidMsg.getAdminName());
                } else {
                    this.displayText = ResourceProvider.getInstance().getFormattedString(R.string.pr, forbidMsg.getForbidName());
                }

                setColoredString(this.displayText, textColor);
            } else if (message instanceof FollowActressServerMsgContent) {
                FollowActressServerMsgContent followMsg = (FollowActressServerMsgContent) message;
                this.senderName = followMsg.getName();
                if (followMsg.getType() == 1) {
                    this.displayText = ResourceProvider.getInstance().getString(R.string.bei);
                } else {
                    this.displayText = ResourceProvider.getInstance().getString(R.string.bel);
                }
                bindMessage(EllatiaChatMessageListController.this, textView, followMsg, this.displayText, followMsg.getName(), textColor);
            } else if (message instanceof NewUserJoinMsgContent) {
                NewUserJoinMsgContent joinMsg = (NewUserJoinMsgContent) message;
                setColoredString(joinMsg.getContent(), textColor);
            } else if (message instanceof EasterEggsMsgContent) {
                EasterEggsMsgContent joinMsg = (EasterEggsMsgContent) message;
                if (joinMsg.isGiftCombo()) {
                    setColoredString(ResourceProvider.getInstance().getFormattedString(R.string.daa, joinMsg.getsName(), joinMsg.getGiftName()), textColor);
                }
            } else if (message instanceof ArtifactNotdellMessageContent) {
                ArtifactNotdellMessageContent joinMsg = (ArtifactNotdellMessageContent) message;
                setColoredString(ResourceProvider.getInstance().getFormattedString(R.string.abc, joinMsg.getUname()), textColor);
            } else if (message instanceof BeameMoticonsMsgContent) {
                BeameMoticonsMsgContent joinMsg = (BeameMoticonsMsgContent) message;
                if (joinMsg != null) {
                    BaseContent.CommonData data = new BaseContent.CommonData();
                    data.level = joinMsg.getLevel();
                    joinMsg.setCommonData(data);
                    String url = joinMsg.getImg()[0];
                    String insideUrlToken;
                    String outsideUrl;
                    if (joinMsg.getImg().length == 2) {
                        byte[] tokenData = {};
                        byte[] tokenKey = {-12, 53};
                        int i = 0;
                        int k = 0;
                        while (i < 17) {
                            if (k >= 2) {
                                k = 0;
                            }
                            tokenData[i] ^= tokenKey[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        insideUrlToken = new String(tokenData, charset);
                        outsideUrl = joinMsg.getImg()[1];
                    } else {
                        byte[] tokenData = {};
                        byte[] tokenKey = {-21, 49};
                        int i = 0;
                        int k = 0;
                        while (i < 9) {
                            if (k >= 2) {
                                k = 0;
                            }
                            tokenData[i] ^= tokenKey[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        insideUrlToken = new String(tokenData, charset);
                        outsideUrl = "";
                    }
                    EllatiaChatMessageListController controller = EllatiaChatMessageListController.this;
                    EmojiTextView chatTextView = textView;
                    String nickname = joinMsg.getNickname();
                    int color = textColor;
                    byte[] firstTagData = {};
                    byte[] firstTagKey = {-55, -113};
                    int i = 0;
                    int k = 0;
                    while (i < 7) {
                        if (k >= 2) {
                            k = 0;
                        }
                        firstTagData[i] ^= firstTagKey[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String firstIconTag = new String(firstTagData, charset);
                    byte[] secondTagData = {};
                    byte[] secondTagKey = {89, -8};
                    int m = 0;
                    int j = 0;
                    while (j < 8) {
                        if (m >= 2) {
                            m = 0;
                        }
                        secondTagData[j] ^= secondTagKey[m];
                        j++;
                        m++;
                    }
                    String secondIconTag = new String(secondTagData, charset);
                    int size = ICON_SIZE;
                    if (chatTextView != null) {
                        if (TextUtils.isEmpty(insideUrlToken)) {
                            insideUrlToken = "";
                        }
                        if (TextUtils.isEmpty(nickname)) {
                            nickname = "";
                        }
                        String messageText = TextUtils.isEmpty(insideUrlToken) ? "" : insideUrlToken;
                        if (TextUtils.isEmpty(nickname)) {
                            nickname = "";
                        }
                        controller.setPrefixText(joinMsg, chatTextView, nickname, messageText, color);
                        ArrayList<SpanItem> spanItems = new ArrayList<>();
                        controller.appendLevelIcon(joinMsg, chatTextView, nickname);
                        String honerText = controller.getHonerText(joinMsg);
                        if (!TextUtils.isEmpty(honerText)) {
                            controller.loadGradeIcon(honerText, chatTextView);
                        }
                        if (UserManager.instance.getCurrentUser().isLevelVisible()) {
                            controller.appendIcon(chatTextView, controller.getLevel(joinMsg));
                        }
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(firstIconTag) && size > 0) {
                            spanItems.add(new SpanItem(url, firstIconTag, size));
                        }
                        if (!TextUtils.isEmpty(outsideUrl) && !TextUtils.isEmpty(secondIconTag) && size > 0) {
                            spanItems.add(new SpanItem(outsideUrl, secondIconTag, size));
                        }
                        if (controller.appendTailLight(joinMsg, chatTextView, nickname)) {
                            TailLightClickSpanCopy clickSpan = new TailLightClickSpanCopy(controller, joinMsg);
                            String tailIconUrl = joinMsg.getNameTailLightBean().tailIconUrl;
                            String spacer = TAIL_SPACER;
                            spanItems.add(new SpanItem(tailIconUrl, spacer, size, clickSpan));
                        }
                        String nobilityUrl = controller.appendNobilityIcon(joinMsg, chatTextView);
                        if (!TextUtils.isEmpty(nobilityUrl)) {
                            spanItems.add(new SpanItem(nobilityUrl, "", size, null));
                        } else {
                            controller.appendSyviTix(joinMsg, chatTextView);
                        }
                        controller.appendPrivilegeIcon(joinMsg, chatTextView);
                        controller.startIconTasks(chatTextView, spanItems);
                    }
                }
            } else if (message instanceof AnnouncementMsgContent) {
                AnnouncementMsgContent announcementMessage = (AnnouncementMsgContent) message;
                if (announcementMessage != null) {
                    String strPrefix = ResourceProvider.getInstance().getString(R.string.zm);
                    String marqueeText = TextBuilder.newBuilderWith(strPrefix).append(announcementMessage.getContent()).toString();
                    SpannableStringBuilder style = new SpannableStringBuilder(marqueeText);
                    int index = style.toString().indexOf(strPrefix);
                    int grey = textColor;
                    style.setSpan(new ForegroundColorSpan(grey), 0, marqueeText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    if (index != -1) {
                        ForegroundColorSpan iconSpan = new ForegroundColorSpan(Color.WHITE);
                        PaintFactory.applySpan(strPrefix, index, style, iconSpan, index, 18);
                    }
                    textView.setAppText(style);
                }
            } else {
                textView.setAppText("");
                root.setVisibility(View.GONE);
            }
        }

        @Override
        public void refreshTranslate() {
            if (message instanceof ChatMsgContent) {
                ChatMsgContent chatMsgContent = (ChatMsgContent) message;
                boolean visible;
                if (TextUtils.isEmpty(chatMsgContent.getTranslateContent()) || !chatMsgContent.isShowTranslate()) {
                    visible = false;
                } else {
                    visible = true;
                }
                translateView.setVisibility(visible ? View.VISIBLE : View.GONE);
                divider.setVisibility(visible ? View.VISIBLE : View.GONE);
                translateView.setTextColor(textColor);
                translateView.setText(chatMsgContent.getTranslateContent());
            }
        }

        public final void setColoredText(CharSequence content, int color) {
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setAppText(builder);
        }

        public final void setColoredString(String content, int color) {
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setAppText(builder);
        }
    }

    public final boolean isAtBottom() {
        if (recyclerView == null || adapter == null || newMessageBar == null) {
            return true;
        }

        int scrollY = 0;
        scrollY = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.computeVerticalScrollExtent();

        if (scrollY < recyclerView.computeVerticalScrollExtent() / 2 || adapter.getItemCount() <= 1) {
            return true;
        } else {
            return false;
        }
    }

    public class MessageAdapter extends RecyclerView.Adapter {

        public List<MessageContent> messages = new ArrayList<>();
        public int messageCount = 0;

        public MessageAdapter() {
        }

        @Override
        public int getItemViewType(int i) {
            MessageContent messageData = messages.get(i);
            if (messageData instanceof BlankMessageContent) {
                return 2;
            }
            if ((messageData instanceof SpanTextMsgContent) || (messageData instanceof BonusMsgContent)
                    || (messageData instanceof BonusMsgContentNew)
                    || (messageData instanceof ManagerMsgContent)
                    || (messageData instanceof ChatUpLiveGuideMessage)
                    || (messageData instanceof EmbeddedGameWinningMsgContent)
                    || (messageData instanceof SysmsgControlMsgContent)
                    || (messageData instanceof AnchorAssistanceTaskMsgContent)
                    || (messageData instanceof AnchorLevelUpMsgContent)
                    || (messageData instanceof LiveRoomCommonMessageContent)
                    || (messageData instanceof CmMessageContent)
                    || (messageData instanceof CmMessageTagged)) {
                return 4;
            } else if (messageData instanceof JoinChatroomMsgContent && ((JoinChatroomMsgContent) messageData).getCommonData() != null && ((JoinChatroomMsgContent) messageData).getCommonData().code == 121) {
                return 4;
            } else if (messageData instanceof AudioInteractMsgContent) {
                return 5;
            } else if (messageData instanceof CmMessageContentV2) {
                return 20;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            BaseMessageHolder holder = (BaseMessageHolder) viewHolder;
            holder.bind(messages.get(i));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            return i == 2 ? new EmptyMessageHolder(inflater.inflate(R.layout.mp, viewGroup, false)) :
                    i == 4 ? new GuideMessageViewHolder(inflater.inflate(R.layout.mi, viewGroup, false)) :
                            i == 5 ? new AudioMessageHolder(inflater.inflate(R.layout.ix, viewGroup, false)) :
                                    i == 20 ? new StyleThreeViewHolder(inflater.inflate(R.layout.mm, viewGroup, false)) :
                                            new TextMessageHolder(inflater.inflate(R.layout.mk, viewGroup, false), viewGroup);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow((BaseMessageHolder) holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow((BaseMessageHolder) holder);
        }

        public boolean hasDelayTask;
        public ApolloTaskMsgContent apolloTask;

        public final Runnable delayEndRunnable = new Runnable() {
            @Override
            public void run() {
                if (apolloTask != null && ApolloTaskMsgContent.TYPE_FOLLOW.equals(apolloTask.getType())) {
                    if (messages.size() > 0 && messages.get(messages.size() - 1) instanceof ApolloTaskMsgContent) {
                        messages.remove(messages.size() - 1);
                        notifyDataSetChanged();
                    }

                    ApolloTaskMsgContent.DelayEndCallback callback = apolloTask.getDelayEndCall();
                    apolloTask.getId();
                    LMVCallFollowGuidePresenter presenter = ((LMVCallFollowGuidePresenter.FollowDelayEndCall) callback).this$0;
                    presenter.delayTaskPending = false;
                    presenter.onDelayTaskEnd();
                }
                hasDelayTask = false;
            }
        };

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    public abstract class BaseMessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /** The list this row belongs to. */
        public final EllatiaChatMessageListController controller = EllatiaChatMessageListController.this;

        public MessageContent message;
        public int textColor;
        public StyleInfo style;
        public View root;
        public EmojiTextView textView;
        public View parentView;

        public BaseMessageHolder(View itemView) {
            super(itemView);
            root = itemView;
            parentView = null;
        }

        public BaseMessageHolder(View itemView, View parent) {
            super(itemView);
            root = itemView;
            parentView = parent;
        }

        public abstract void applyStyle();

        public void refreshTranslate() {
            if (message != null) {
                bind(message);
            }
        }

        public void bind(MessageContent message) {
            this.message = message;
            this.style = ChatBubbleStyle.styleOf(message);
            applyStyle();
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (actionListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && position < adapter.messages.size()) {
                    MessageContent message = adapter.messages.get(position);
                    ((EllatiaTogetherFragment) actionListener).handleIncomingMessage(message);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            if (actionListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && position < adapter.messages.size()) {
                    MessageContent message = adapter.messages.get(position);
                }
            }
            return true;
        }
    }

    public interface ChatItemListener {

    }

    public interface ChatActionListener {

    }

    public interface ChatStateListener {

    }

    public interface MessageListener extends ChatStateListener {

    }

}
