package com.galvatix.video.chat.msgcontent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.widget.LinkTouchTextView;

import app.session.ElreRioInfo;
import app.session.UserManager;
import com.app.immsg.msg.ApolloTaskMsgContent;
import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LMGoldCardBidMsgContent;
import com.app.immsg.msg.LiveStatMsgContent;
import com.app.immsg.msg.SendToAllUserGiftContent;
import com.app.immsg.msg.StarMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.zalvirix.immsgmodel.MessageFlowHideBean;
import com.plusme.live.R;

import viplevel.VipBadgeView;

import elrerio.badge.ElreRioTagView;
import app.livechat.LiveChatRoom;
import app.livechat.ChatDataSource;

import app.main.GameItem;

import app.chat.message.ChatMessage;

import app.dialog6.TextValidator;

import app.core3.AppManager;
import app.share3.WeakImageSpan;
import app.dialog3.AnimatedSpanHelper;
import app.service.provider.ProviderFacade;
import app.chat.tip.ChatTipBubble;
import app.chatstyle.ChatBubbleStyle;
import app.res.ResourceProvider;
import app.async.MainHandler;
import app.text.TextBuilder;
import app.ads.query.RefreshLayoutHelper;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import text.style.BitmapCache;
import app.chat.message2.NameTailClickSpan;
import app.chat.message2.ChatScrollListener;
import app.chat.message2.ChatTouchListener;

import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatMessageListController {

   public static final String ICON_PLACEHOLDER;
   public static final String CONFIG_KEY;
   public static final String TAG_TEXT;
   public static final String HINT_TEXT;
   public static final String EXTRA_TEXT;
   public static final String FORMAT_TEXT;
   public static final String DEFAULT_TEXT;
   public static final int PRIMARY_COLOR;
   public static final int SECONDARY_COLOR;

   public View rootView;
   public ChatDataSource contentHelper;
   public MessageAdapter adapter;
   public boolean isHost;
   public String currentUserId;
   public ChatItemClickListener actionListener;
   public Runnable pendingTask;
   public ChatItemActionListener actionCallback;
   public LinearLayout contentLayout;
   public LMTextView contentText;
   public int itemHeight;
   public ChatTipBubble keywordHelper;
   public ChatMessageCallback listener;
   // 是否自动滚动到底部
   public boolean autoScroll = true;
   public int highlightIndex = -1;
   public boolean isDetached = false;
   @NonNull
   public final BitmapCache scrollHelper = new BitmapCache();
   public int mode = 1;
   public AnimatedSpanHelper cacheHolder = new AnimatedSpanHelper();
   public Activity activity;
   public Handler handler;
   public GameItem dialogHelper;

   public class GoldCardBidViewHolder extends BaseMessageHolder {

      public TextView textView;

      public GoldCardBidViewHolder(View itemView, ViewGroup parent) {
         super(itemView, parent);
         textView = itemView.findViewById(R.id.gbl);
      }

      @Override
      public void bind(MessageContent message) {
         bubbleStyle = ChatBubbleStyle.styleOf(this.content = message);
         if (message instanceof LMGoldCardBidMsgContent) {
            LMGoldCardBidMsgContent content = (LMGoldCardBidMsgContent) message;
            textView.setText(content.getText());
         }
      }

      @Override
      public void reset() {

      }
   }

   public static class ContentSpan {
      public String text;
      public String label;
      public ClickableSpan clickSpan;
      public Bitmap bitmap;
      public int colorRes;
      public File file;
      public boolean checked;

      public ContentSpan(String text, String label,
                         int bgColor, boolean checked) {
         this.text = text;
         this.label = label;
         this.colorRes = bgColor;
         this.checked = checked;
      }

      public ContentSpan(String url, String text, int colorRes) {
         this.text = url;
         this.label = text;
         this.colorRes = colorRes;
      }

      public ContentSpan(String text, String label,
                         int colorRes,
                         ClickableSpan clickSpan) {
         this.text = text;
         this.label = label;
         this.colorRes = colorRes;
         this.clickSpan = clickSpan;
      }
   }

   public interface ChatItemActionListener {}

   public void bindView(View rootView) {
      this.rootView = rootView;
      contentHelper = rootView.findViewById(R.id.ing);
      contentLayout = this.rootView.findViewById(R.id.aly);
      contentText = this.rootView.findViewById(R.id.gwa);

      LinearLayoutManager layoutManager =
              new LinearLayoutManager(activity);
      layoutManager.setStackFromEnd(true);
      layoutManager.setAutoMeasureEnabled(false);
      contentHelper.setLayoutManager(layoutManager);
      this.contentHelper = contentHelper;
      adapter = new MessageAdapter();
      contentHelper.setAdapter(adapter);
      contentHelper.setVerticalFadingEdgeEnabled(true);
      pendingTask = new ScrollToBottomRunnable(this);
      contentHelper.addOnScrollListener(new ChatScrollListener(this));
      if (contentLayout == null) {
         contentLayout = null;
         contentHelper.setOnTouchListener(new ChatTouchListener(this));
      }
      if (contentLayout != null) {
         contentLayout.setOnClickListener(new ScrollButtonClickListener(this));
      }
      if (this.rootView.isLaidOut()) {
         layoutTask.run();
      } else {
         this.rootView.post(layoutTask);
      }
   }

   public final void setColoredText(LinkTouchTextView targetText, String text, int color) {
      if (TextUtils.isEmpty(text)) {
         text = "";
      }
      SpannableStringBuilder ssb = new SpannableStringBuilder(text);
      ssb.setSpan(new ForegroundColorSpan(color), 0, text.length(),
              SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
      targetText.setAppText(ssb);
   }

   public final void addVipLevelIcon(BaseContent msg, TextView textView) {
      if (msg.getCommonData() != null && msg.getCommonData().vipLevelInfo != null) {
         boolean showVipLevel = msg.getCommonData().vipLevelInfo.vipRank > 0 ||
                 msg.getCommonData().vipLevelInfo.vipLevel != 1;
         if (showVipLevel) {
            final BaseContent.VipLevelInfo vipInfo = msg.getCommonData().vipLevelInfo;
            CharSequence oldText = textView.getText() == null ? "" : textView.getText();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("");
            ssb.append(oldText);
            textView.setText(ssb);
            CommonsSDK.loadImage(vipInfo.vipCode, null, new ImageUtils.ImageLoadListener() {
               @Override
               public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                  WeakImageSpan span = new WeakImageSpan(AppManager.getAppContext(),
                          VipBadgeView.renderBadge(vipInfo, loadedImage, true, 0), 1);
                  int startIndex = textView.getText().toString().indexOf("");
                  if (startIndex != -1) {
                     SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
                     ssb.setSpan(span, startIndex, startIndex + 1,
                             SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                     textView.setText(ssb);
                  }
               }

               @Override
               public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper failReason) {

               }
            });
         }
      }
   }

   public void addMessage(MessageContent content) {
      if (content instanceof LiveStatMsgContent) {
         return;
      }
      if (content instanceof GiftMsgContent) {
         GiftMsgContent giftContent = (GiftMsgContent) content;
         if (!giftContent.isShowMsg()) {
            return;
         }
      }

      if (content instanceof SendToAllUserGiftContent) {
         SendToAllUserGiftContent giftContent = (SendToAllUserGiftContent) content;
         if (!giftContent.isShowMsg()) {
            return;
         }
      }

      if (content instanceof StarMsgContent) {
         StarMsgContent starMsgContent = (StarMsgContent) content;
         if (!starMsgContent.isShowMsg()) {
            return;
         }
      }

      ArrayList temp = new ArrayList<MessageContent>();
      temp.add(content);
      addMessages(temp);
   }

   public void addMessages(ArrayList<MessageContent> messages) {
      if (messages == null || messages.isEmpty()) {
         return;
      }
      if (getListSize() >= 10) {
         if (adapter.messages != null && !adapter.messages.isEmpty() && adapter.messages.size() >= 2) {
            if (isHintMessage(adapter.messages.get(adapter.messages.size() - 2))) {
               int last = adapter.messages.size() - 2;
               adapter.messages.remove(last);
               adapter.notifyItemRemoved(last);
            }
         }
      }
      MessageContent last = messages.get(0);
      if (hasTrailingHint(adapter.messages)) {
         try {
            int lastPos = adapter.messages.size() - 1;
            adapter.messages.remove(adapter.messages.size() - 1);
            adapter.notifyItemRemoved(lastPos);
         } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
         }
      }
      if (messages.size() > 0) {
         // 消息个数满了，就删除前面250个
         if (adapter.messages.size() >= 500) {
            List<MessageContent> oldMessages = adapter.messages;
            if (oldMessages != null && oldMessages.size() > 250) {
               Iterator<MessageContent> messageIterator = adapter.messages.iterator();
               int count = 0;
               for (int i = 0; i < 250 && messageIterator.hasNext(); i++) {
                  messageIterator.next();
                  messageIterator.remove();
                  count++;
               }
               adapter.notifyItemRangeRemoved(0, count);
            }
         }
         if (messages.get(0) instanceof ApolloTaskMsgContent) {
            ApolloTaskMsgContent task = (ApolloTaskMsgContent) messages.get(0);
            int start = adapter.messages.size();
            adapter.messages.addAll(messages);
            adapter.notifyItemRangeInserted(start, messages.size());
            adapter.guideShowing = true;
            autoScroll = true;
            highlightIndex = -1;
            if (contentLayout != null) {
               contentLayout.setVisibility(View.GONE);
            }
            if (task != null) {
               adapter.followTask = task;
               MainHandler.removeCallbacks(adapter.delayEndRunnable);
               // follow 类型展示10s，其他展示20s
               long delayTime = (ApolloTaskMsgContent.TYPE_FOLLOW.equals(task.getType()))
                       ? 10 * 1000L : 20 * 1000L;
               MainHandler.postDelayed(adapter.delayEndRunnable, delayTime);
            }
         } else if (adapter.guideShowing && adapter.messages.size() > 0) {
            int start = adapter.messages.size() - 1;
            adapter.messages.addAll(start, messages);
            adapter.notifyItemRangeInserted(start, messages.size());
         } else {
            int start = adapter.messages.size();
            adapter.messages.addAll(messages);
            adapter.notifyItemRangeInserted(start, messages.size());
         }
         adapter.counter += messages.size();
         MessageContent lastShowContent =
                 (MessageContent) androidx.appcompat.view.menu.a_2.f(messages, 1);
         // 最后一条消息是自己发出的，恢复自动滚动到底部
         if (lastShowContent != null && lastShowContent instanceof ChatMsgContent &&
                 TextUtils.equals(((ChatMsgContent) lastShowContent).getsUid(),
                         UserManager.instance.getToken())) {
            autoScroll = true;
            highlightIndex = -1;
            if (contentLayout != null) {
               contentLayout.setVisibility(View.GONE);
            }
         }

         if (autoScroll) {
            contentHelper.scrollToPosition(adapter.getItemCount() - 1);
         } else {
            if (highlightIndex < 0) {
               highlightIndex = adapter.messages.size() - 2;
            }
            updateUnreadTip(this, true);
         }

         if (keywordHelper != null && !messages.isEmpty()) {
            int count = 200 - keywordHelper.contents.size();
            if (count <= 0) {
               return;
            }
            ArrayList<BaseContent> newSearchMatches = new ArrayList<BaseContent>();
            String expectUrl = keywordHelper.buildUrl();
            for (MessageContent message : messages) {
               if (count <= 0) {
                  break;
               }
               if (!(message instanceof BaseContent)) {
                  continue;
               }
               BaseContent boxMessage = (BaseContent) message;
               String oldText = boxMessage.getMessageContent();
               if (TextUtils.isEmpty(oldText)) {
                  continue;
               }
               int pos = oldText.indexOf(expectUrl);
               int ulen = expectUrl.length();
               int len = oldText.length();
               while (pos != -1) {
                  int next = pos + ulen;
                  if ((next < len && ' ' == oldText.charAt(next))
                          || next == len) {
                     newSearchMatches.add(boxMessage);
                     count--;
                     break;
                  }
                  pos = oldText.indexOf(expectUrl, next);
               }
            }
            if (!newSearchMatches.isEmpty()) {
               if (keywordHelper.dismissed) {
                  if (keywordHelper.tipView != null) {
                     keywordHelper.tipView.setVisibility(View.VISIBLE);
                  }
               }
               keywordHelper.contents.addAll(newSearchMatches);
               keywordHelper.refresh();
            }
         }
      }
   }

   public void appendIcon(TextView textView, int resid) {
      if (textView == null) {
         return;
      }
      if (!ProviderFacade.isLevelIconEnabled()) {
         return;
      }
      CharSequence oldContent = textView.getText() == null ? "" : textView.getText();
      SpannableStringBuilder ssb = new SpannableStringBuilder();
      ssb.append(ICON_PLACEHOLDER).append(oldContent);
      ssb.setSpan(new WeakImageSpan(AppManager.application.getApplicationContext(),
              TextValidator.loadIcon(resid), 1), 0, 1,
              SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
      textView.setText(ssb);
   }

   public final void setLevelIcon(BaseContent content, TextView textView) {
      int discount = getLevelIndex(content);
      switch (discount) {
         case 0: {
            appendIcon(textView, R.drawable.hae);
            break;
         }
         case 1: {
            appendIcon(textView, R.drawable.haf);
            break;
         }
         case 2: {
            appendIcon(textView, R.drawable.hag);
            break;
         }
         default: {
            break;
         }
      }
   }

   public final void bindContentItem(LinkTouchTextView textView, BaseContent content,
                                     String textContent, String sender,
                                     int senderTextColor, String hintContent,
                                     String linkUrl, int hintColor) {
      if (textView == null || content == null) {
         return;
      }
      if (TextUtils.isEmpty(textContent)) {
         textContent = "";
      }
      if (TextUtils.isEmpty(sender)) {
         sender = "";
      }
      if (TextUtils.isEmpty(textContent)) {
         textContent = "";
      }
      if (TextUtils.isEmpty(sender)) {
         sender = "";
      }

      boolean hiddenCommerceFlow = false;
      do {
         MessageFlowHideBean hideMessage = content.getMessageFlowHideBean();
         if (content instanceof ChatMsgContent && hideMessage != null &&
                 !TextUtils.isEmpty(hideMessage.hideName)) {
            setSenderText(content, textView, hideMessage.hideName,
                    textContent, senderTextColor);
            ArrayList<ContentSpan> spans = new ArrayList<>();
            if (shouldAppendTag(content, textView, hideMessage.hideName,
                    true)) {
               spans.add(new ContentSpan(hideMessage.tagText,
                       FORMAT_TEXT, hintColor));
            }
            appendContentSpans(textView, spans);
            break;
         }

         if ((content instanceof GiftMsgContent &&
                 ((GiftMsgContent) content).isWearSendGiftHideCard())
                 || (content instanceof SendToAllUserGiftContent
                 && ((SendToAllUserGiftContent) content).isWearSendGiftHideCard())
                 || (content instanceof StarMsgContent &&
                 ((StarMsgContent) content).isWearSendGiftHideCard())
         ) {
            setColoredText(textView, androidx.appcompat.view.menu.a_2.l(sender, " ", textContent),
                    senderTextColor);
            if (!TextUtils.isEmpty(hintContent)
                    && !TextUtils.isEmpty(linkUrl) &&
                    hintColor > 0) {
               ArrayList<ContentSpan> spans = new ArrayList<>();
               spans.add(new ContentSpan(hintContent,
                       linkUrl, hintColor));
               if (shouldAppendTag(content, textView, sender, false)) {
                  spans.add(new ContentSpan(content.getGiftMessageTag(),
                          FORMAT_TEXT, hintColor));
               }
               appendContentSpans(textView, spans);
            }
            break;
         }
         if (content instanceof JoinChatroomMsgContent &&
                 ((JoinChatroomMsgContent) content).isMysterious()) {
            String res = TextBuilder.newBuilderWithTwo(sender, " ")
                    .append(ResourceProvider.getInstance().getString(R.string.dkh))
                    .toString();
            setColoredText(textView, res, senderTextColor);
            break;
         }
         setSenderText(content, textView,
                 sender, textContent, senderTextColor);

         // ElreRio 标签图片按 hash 缓存
         ElreRioInfo elreRioInfo = content.getCommonData().elreRioInfo;
         CharSequence text = textView.getText();
         if (elreRioInfo != null && elreRioInfo.isEnabled()) {
            ElreRioInfo.ShowSwitch showSwitch = elreRioInfo.showSwitch;
            if (showSwitch != null) {
               int infoId = elreRioInfo.id;
               byte[] bs = {31};
               XorCodec codec = CryptoTables.codec;
               int hashCode = (infoId + codec.decode(bs, new byte[]{}) + showSwitch.status).hashCode();
               if (showSwitch.status == 0) {
                  scrollHelper.cache.remove(hashCode);
                  textView.setText(text);
               } else {
                  Bitmap bitmap = scrollHelper.cache.get(hashCode);
                  if (bitmap == null || bitmap.isRecycled()) {
                     ElreRioTagView tagView = new ElreRioTagView(textView.getContext(), null);
                     tagView.setElreRioInfoChatList(elreRioInfo);
                     tagView.setScaleRatio(0.75F);
                     tagView.measure(0, 0);
                     tagView.layout(0, 0, tagView.getMeasuredWidth(), tagView.getMeasuredHeight());
                     tagView.buildDrawingCache(false);
                     bitmap = tagView.getDrawingCache();
                     scrollHelper.cache.put(hashCode, bitmap);
                  }
                  SpannableStringBuilder builder = new SpannableStringBuilder(codec.decode(new byte[]{}, new byte[]{}));
                  builder.setSpan(new WeakImageSpan(textView.getContext(), bitmap), 0, builder.length(),
                          SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                  builder.append(codec.decode(new byte[]{}, new byte[]{})).append(text);
                  textView.setText(builder);
               }
            } else {
               textView.setText(text);
            }
         } else {
            textView.setText(text);
         }

         // Show rank icon for the top three
         setLevelIcon(content, textView);
         ArrayList<ContentSpan> spans = new ArrayList<>();
         applySenderStyle(content, textView, sender);
         final String honerText = getHonerText(content);
         if (!TextUtils.isEmpty(honerText)) {
            appendHonerIcon(honerText, textView);
         }
         if (UserManager.instance.getCurrentUser().isLevelShown()) {
            appendIcon(textView, getClampedValue(content));
         }
         if (!TextUtils.isEmpty(hintContent) && !TextUtils.isEmpty(linkUrl) && hintColor > 0) {
            spans.add(new ContentSpan(hintContent, linkUrl, hintColor));
         }

         if (hasNameTailLight(content, textView, sender)) {
            NameTailClickSpan nameTailClickSpan = new NameTailClickSpan(this, content);
            spans.add(new ContentSpan(content.getNameTailLightBean().iconUrl, CONFIG_KEY,
                    hintColor, nameTailClickSpan));
         }
         String topUrl = getTopUrl(content, textView);
         if (!TextUtils.isEmpty(topUrl)) {
            spans.add(new ContentSpan(topUrl, "", hintColor, null));
         } else {
            addVipLevelIcon(content, textView);
         }
         applyTextStyle(content, textView);
         applyExtraStyle(content, textView);
         appendContentSpans(textView, spans);
         break;
      } while (!hiddenCommerceFlow);
   }

   public final boolean isAtBottom() {
      return contentHelper == null || adapter == null ||
              contentLayout == null ||
              contentHelper.computeVerticalScrollRange() - contentHelper.computeVerticalScrollOffset()
                      - contentHelper.computeVerticalScrollExtent() <
                      contentHelper.computeVerticalScrollExtent() / 2
              || adapter.getItemCount() <= 1;
   }

   public final String getHonerText(@NonNull BaseContent content) {
      BaseContent.CommonData commonData = content.getCommonData();
      if (commonData == null) {
         return "";
      }
      BaseContent.ScreenInfo screenInfo = commonData.screenInfo;
      if (screenInfo == null) {
         return "";
      }
      BaseContent.HonerInfo honerInfo = screenInfo.honerInfo;
      if (honerInfo != null && !TextUtils.isEmpty(honerInfo.text)) {
         if (honerInfo.hidden) {
            return "";
         }
         return honerInfo.text;
      }
      return "";
   }

   public final int getLevelIndex(BaseContent message) {
      if (message == null) {
         return -1;
      }
      String userId = message.getCommonData().userId;
      if (TextUtils.isEmpty(userId) && message instanceof ChatMsgContent) {
         userId = ((ChatMsgContent) message).getsUid();
      }
      if (TextUtils.isEmpty(userId)) {
         return -1;
      }
      int ret = -1;
      if (actionCallback != null && ((LiveChatRoom.RankSource) actionCallback).getRankList() != null &&
              ((LiveChatRoom.RankSource) actionCallback).getRankList().size() != 0) {
         List<ChatMessage> list = ((LiveChatRoom.RankSource) actionCallback).getRankList();
         int index = list.indexOf(new ChatMessage(userId));
         if (index >= 0 && index <= 2) {
            if (list.get(index).rank > 0) {
               ret = index;
            }
         }
      }
      return ret;
   }

   public final int getListSize() {
      int ret = 0;
      if (actionCallback != null && ((LiveChatRoom.RankSource) actionCallback).getRankList() != null &&
              ((LiveChatRoom.RankSource) actionCallback).getRankList().size() != 0) {
         List<ChatMessage> list = ((LiveChatRoom.RankSource) actionCallback).getRankList();
         if (list != null) {
            ret = list.size();
         }
      }
      return ret;
   }

   public int getClampedValue(MessageContent history) {
      if (history == null || !(history instanceof BaseContent)) {
         return 0;
      }
      return (int) Math.min(Math.max(((BaseContent) history)
              .getCommonData().level, 1L), 250L);
   }

   public final int getLevelColor(BaseContent content) {
      int index = getLevelIndex(content);
      int styleType = ChatBubbleStyle.currentType;
      return index != 0 ? index != 1 ? index != 2
              ? ResourceProvider.getInstance().getColor(R.color.iy) : -608115 : -7287553 : -8091;
   }
}
