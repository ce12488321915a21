/*
 * Bottom-sheet dialog that collects the amount, count, description and memo for a red packet,
 * checks them against the user's balance and fixed bounds, and sends them as a PaymentRequest
 * through HttpManager. dialogType 0 shows two pickers and a status line; dialogType 1 shows two
 * tabs, and selectedTab decides which extra numeric field is checked and sent. An emoji grid, a
 * web panel and a lazily inflated list slide over the main content, and panelState records which
 * one is showing so arrow clicks can undo it. The host calls loadRoom after the views exist,
 * because it creates the web panel and web view that the help and link clicks use. trackEvent
 * reports action codes 1 to 6 from show, balance overflow, the two extra buttons, a passed submit
 * and a successful send.
 */
package api.request;

import app.webview.RoundWebView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.media3.common.c0_2;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;

import app.session.UserManager;

import com.app.immsg.msg.BonusMsgContent;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import app.dialog6.WebJsBridge;

import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import app.remote2.CategoryRequest;
import app.remote2.ConfigRequest;

import app.util.ActivityLauncher;
import app.util.BackgroundHelper;
import app.util.CryptoTables;

import app.ui.listener2.ItemListAdapter;
import app.ui.listener2.MaxLengthTextWatcher;
import app.ui.listener2.ValueLimitWatcher;
import app.ui.listener2.SecondValueLimitWatcher;
import app.ui.listener2.ThirdValueLimitWatcher;
import listener.AmountLimitWatcher;
import listener.DescriptionWatcher;
import app.ui.listener2.EditorDoneListener;
import app.ui.listener2.ListEndScrollListenerAlt;
import app.ui.listener2.ItemClickListener;
import app.ui.listener2.SlideFadeAnimListener;
import app.ui.listener2.TransitionStateListener;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import app.text.TextBuilder;
import app.text.WebEventListener;
import app.text3.ViewUtils;
import app.res.ResourceProvider;

import app.crypto.XorCodec;

import app.stream.MetricsReporter;

import app.navigation.SessionManager;
import app.navigation.ActivityHelper;

import app.data.CommonItem;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import app.event.MessageBus;

/**
 * Each button and tab registers this dialog as its click listener, so onClick tells them apart by
 * comparing the clicked view against the stored fields.
 */
public class RedPacketSendDialog extends LMDialogProxy implements View.OnClickListener {
   /**
    * Fallback slide distance for slideInView and slideOutView when the target view has not been
    * measured yet and reports a height of zero.
    */
   public static final int slideDistancePx = ScreenUtils.dpToPixelsRounded(38.0F);
   /**
    * Colour for amount text that passed validation; it is set once in the static initializer.
    */
   public static final int validTextColor;
   /**
    * Colour applied to whichever input failed a check in submit or validateAmount.
    */
   public static final int errorTextColor;
   /**
    * Options for the second picker; while this is null, clicks on secondPickerButton return early
    * and show nothing.
    */
   public ArrayList<ConfigRequest.Item> amountOptions;
   public FeedAdapter recyclerAdapter;
   /**
    * Only read by trackEvent, which reports it with every event.
    */
   public int bonusType;
   public boolean listLoaded;
   public RelativeLayout rootLayout;
   public ArrayList<CommonItem> gridItems;
   public LinearLayout contentLayout;
   public BitmapGuardImageView arrowImage;
   public LMTextView statusText;
   /**
    * Set by setSelectedItem; its title and url feed linkText.
    */
   public AccountRequest.Detail selectedItem;
   public TextView linkText;
   public View infoLayout;
   public LMTextView amountTabText;
   public RedPacketSendDialog.RedPacketActionListener actionListener;
   public LMTextView countTabText;
   public View amountPanel;
   public EditText textInput;
   public View emojiButton;
   public RemoteImageView avatarView;
   public RemoteImageView smallAvatarView;
   public View countPanel;
   public EditText contentInput;
   public View amountRow;
   public EditText amountInput;
   public View primaryButton;
   public EditText countInput;
   public EditText descriptionInput;
   public LMTextView submitButton;
   public BitmapGuardImageView helpButton;
   public ViewStub lazyPanelStub;
   public View lazyPanel;
   public View lazyHeader;
   public LMTextView lazyConfirmText;
   public RecyclerView bonusList;
   public RoundWebView webView;
   public ProgressBar progressBar;
   public View firstPickerButton;
   public RelativeLayout webPanel;
   public View gridOpenButton;
   public GridView emojiGrid;
   public TextView firstPickerLabel;
   /**
    * Captured when the list panel is first prepared from an arrow click.
    */
   public View previousFocus;
   public OptionPopup picker;
   /**
    * Required for dialogType 1 on tab 0 and for dialogType 0 when sendMode is 2; submit blocks
    * sending when it is empty in those cases.
    */
   public String targetUserId;
   public View secondPickerButton;
   public String roomId;
   public TextView secondPickerLabel;
   public String liveId;
   public EditText memoInput;
   /**
    * 0 means the amount tab and 1 the count tab. submit uses it to choose between textInput and
    * contentInput, and it is sent in the request as the tab code.
    */
   public int selectedTab;
   public View optionsRow;
   public TextView balanceLabel;
   public String amountText;
   public View secondaryButton;
   public String countText;
   public TextView errorLabel;
   public String textValue;
   public View tertiaryButton;
   /**
    * Full picker list; with useFullList false the first picker shows filteredList instead.
    */
   public ArrayList<ConfigRequest.Tag> sourceList;
   public String contentValue;
   /**
    * Rebuilt on every click of the first picker from sourceList, keeping only non-null tags whose
    * type is 0 or 1.
    */
   public ArrayList<ConfigRequest.Tag> filteredList;
   public String descriptionValue;
   /**
    * Set to true before a list request is sent. While it is true, loadBonusList sends nothing and
    * opening the list panel does not reset pageIndex.
    */
   public boolean loadingFlag;
   /**
    * Page number passed to ListRequest; it starts at 1 and is reset to 1 when the list panel opens
    * and no load is running.
    */
   public int pageIndex = 1;
   /**
    * Cleared when resetPanel starts and set again when it ends, so a second reset cannot start
    * while one is running.
    */
   public boolean canSlide = true;
   /**
    * 0 means the main content is showing. 1 is the list panel, 2 the emoji grid, 3 the help page,
    * 5 the linked page, and 4 another web panel state. refreshPanelState and the arrow click
    * branch on this value.
    */
   public int panelState = 0;
   /**
    * Delay before a view shown by slideInView slides back out, unless that view is
    * secondaryButton.
    */
   public int autoHideDelayMs = 3000;
   /**
    * Holds at most one pending auto-hide, because slideInView clears all of its callbacks before
    * posting a new one.
    */
   public Handler hideHandler = new Handler(Looper.getMainLooper());
   /**
    * Copied from memoInput in submit; trackEvent reports its length, or 0 when it is empty or
    * null.
    */
   public String memoValue = "";
   public int subType = 0;
   /**
    * submit requires a memo when this is 3 and a target user when it is 2, for dialogType 0 only.
    * trackEvent reports it only for submit-level actions of dialogType 0.
    */
   public int sendMode = 0;
   /**
    * Runs on whatever thread delivers the payment result and re-posts to mainHandler so the toast
    * and state changes happen there.
    */
   public ResultCallback resultCallback = new ResultCallback() {
      @Override
      public void onResult(final int statusCode, final Object responseData) {
         RedPacketSendDialog.this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
               // Status 2 picks a toast by whether the parsed result carries info; any other
               // result is not a ParseResult or has no info, so it gets the itj toast.
               if(statusCode == 2) {
                  if(responseData != null && responseData instanceof PaymentRequest.ParseResult) {
                     if(((PaymentRequest.ParseResult)responseData).info != null) {
                        androidx.appcompat.view.menu.a_2.x(R.string.itj, RedPacketSendDialog.this.hostContext, 1000);
                     } else {
                        androidx.appcompat.view.menu.a_2.x(R.string.bes, RedPacketSendDialog.this.hostContext, 1000);
                     }
                  } else {
                     androidx.appcompat.view.menu.a_2.x(R.string.itj, RedPacketSendDialog.this.hostContext, 1000);
                  }
               } else {
                  // Any status other than 2 is treated as success: responseData must then be a
                  // non-null ParseResult, because its code is read straight away and reported as
                  // action 6.
                  PaymentRequest.ParseResult resultInfo = (PaymentRequest.ParseResult)responseData;
                  UserManager.instance.setLevel(resultInfo.code);
                  RedPacketSendDialog.this.trackEvent(6);
               }

            }
         });
      }
   };
   /**
    * Only feed items of type 1 react. The dialog is dismissed first, then 50 ms later a
    * BonusMsgContent built from the item's owner, amount, total and url is posted on the message
    * bus, marked as not mine and not to be added as a message.
    */
   public FeedAdapter.OnItemClickListener itemClickListener = new FeedAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(final ListRequest.FeedItem item) {
         if(item.type != 1) {
            return;
         }
         RedPacketSendDialog.this.dismiss();
         RedPacketSendDialog.this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
               ListRequest.Owner owner = item.owner;
               BonusMsgContent bonusMessage1 = new BonusMsgContent(owner.nickname, owner.avatarUrl, owner.profileUrl, 0, item.amount, 0, item.total, 0, item.url);
               bonusMessage1.setIsMine(false);
               bonusMessage1.setRedpkt_url(item.url);
               bonusMessage1.setIsNeedAddMessage(false);
               MessageBus.getInstance().post(bonusMessage1);
            }
         }, 50L);
      }
   };
   /**
    * Context the dialog was created with. It is used for toasts and adapters, and initWebView
    * checks whether it is an Activity before attaching the JS bridge.
    */
   public Context hostContext;
   public int dialogType;
   /**
    * Fixed at construction; it chooses the full or filtered first-picker list and channelA in
    * trackEvent (1 when true, 2 when false).
    */
   public final boolean useFullList;
   /**
    * Handler built from the host context in the constructor; result handling and the delayed
    * feed-item post go through it.
    */
   public Handler mainHandler;

   static {
      byte[] data = {};
      byte[] key = {-88, 36};
      int dataLength = data.length;
      int keyLength = key.length;
      int index = 0;
      int keyIndex = 0;
      while (index < dataLength) {
         if (keyIndex >= keyLength) {
            keyIndex = 0;
         }
         data[index] ^= key[keyIndex];
         index++;
         keyIndex++;
      }
      Charset charset = StandardCharsets.UTF_8;
      validTextColor = Color.parseColor(new String(data, charset));
      byte[] data2 = {};
      byte[] key2 = {66, -71};
      int dataLength2 = data2.length;
      int keyLength2 = key2.length;
      int index2 = 0;
      int keyIndex2 = 0;
      while (index2 < dataLength2) {
         if (keyIndex2 >= keyLength2) {
            keyIndex2 = 0;
         }
         data2[index2] ^= key2[keyIndex2];
         index2++;
         keyIndex2++;
      }
      Charset charset2 = StandardCharsets.UTF_8;
      errorTextColor = Color.parseColor(new String(data2, charset2));
   }

   /**
    * Only stores the arguments and builds mainHandler; views are looked up later in initViews, so
    * view-touching methods must not run before that.
    */
   public RedPacketSendDialog(Context context, int type, boolean useFullList) {
      super(context);
      this.hostContext = context;
      this.dialogType = type;
      this.useFullList = useFullList;
      this.mainHandler = ParamEncoder.createHandler(context);
   }

   /**
    * Shows the dialog right away, so show records tracking action 1 before the caller gets the
    * instance.
    */
   public static RedPacketSendDialog create(Context context, int type, boolean useFullList) {
      RedPacketSendDialog dlg = new RedPacketSendDialog(context, type, useFullList);
      dlg.show();
      return dlg;
   }

   /**
    * Marks tab 0 as selected with text colour -13421773 and bottom drawable adu, dims the other
    * tab with -6710887 and adv, and swaps the panels. The count-tab click does the mirror image
    * for tab 1.
    */
   public final void showAmountTab() {
      this.selectedTab = 0;
      this.amountTabText.setTextColor(-13421773);
      Drawable drawable = ResourceProvider.getInstance().getDrawable(R.drawable.adu);
      this.amountTabText.setCompoundDrawablesWithIntrinsicBounds( null, (Drawable)null, (Drawable)null,drawable);
      Drawable drawable2 = ResourceProvider.getInstance().getDrawable(R.drawable.adv);
      this.countTabText.setCompoundDrawablesWithIntrinsicBounds( null,(Drawable)null, (Drawable)null, drawable2);
      this.countTabText.setTextColor(-6710887);
      this.amountPanel.setVisibility( 0);
      this.countPanel.setVisibility( 8);
   }

   /**
    * avatarView must already be bound by initViews; the small avatar is optional. If the emoji
    * grid was ever opened it is slid back, which also returns panelState to 0.
    */
   public void setTargetUser(String userId, String avatar) {
      this.targetUserId = userId;
      this.avatarView.loadImage(avatar, 0);
      RemoteImageView avatarImage = this.smallAvatarView;
      if(avatarImage != null) {
         avatarImage.loadImage(avatar, 0);
      }

      if(this.emojiGrid != null) {
         this.resetPanel(this.emojiGrid);
      }

   }

   /**
    * Checks run in a fixed order and stop at the first failure, each one showing its own message.
    * The request is sent only when all checks for the current dialogType and tab pass, and the
    * dialog is then dismissed.
    */
   public final void submit() {
      boolean ok = true;
      // An empty amount field falls back to its hint text. validateAmount failing here, for
      // balance or the 10000 cap, returns before any other field is read.
      if (this.amountInput != null) {
         String amountValue = ViewUtils.trimToken(this.amountInput);
         String checkedValue = amountValue;
         if (TextUtils.isEmpty(amountValue)) {
            checkedValue = this.amountInput.getHint().toString().trim();
         }

         if (!this.validateAmount(checkedValue)) {
            return;
         }
      }

      String memoText;
      if (this.memoInput != null && this.memoInput.getText() != null) {
         memoText = this.memoInput.getText().toString();
      } else {
         memoText = null;
      }

      // memoInput is optional; without it the memo is null, and trackEvent then reports a length
      // of 0.
      this.memoValue = memoText;
      this.amountText = ViewUtils.trimToken(this.amountInput);
      this.countText = ViewUtils.trimToken(this.countInput);
      // Amount and count fall back to their hint text when left empty, so the hint is the implied
      // default value.
      if (TextUtils.isEmpty(this.amountText)) {
         this.amountText = this.amountInput.getHint().toString().trim();
      }

      if (TextUtils.isEmpty(this.countText)) {
         this.countText = this.countInput.getHint().toString().trim();
      }

      // Shared rules: amount at least 100, count between 10 and 1000, and count not above amount.
      // Amount 500 with count 20 passes; amount 500 with count 600 fails the last rule with btz.
      // Text that is not a number parses to -1 and fails the first check that applies.
      if (this.parseIntSafe(this.amountText) < 100) {
         this.showError(R.string.btv);
         this.amountInput.setTextColor(errorTextColor);
         ok = false;
      } else if (this.parseIntSafe(this.countText) < 10) {
         this.showError(R.string.btx);
         this.countInput.setTextColor(errorTextColor);
         ok = false;
      } else if (this.parseIntSafe(this.countText) > 1000) {
         this.showError(R.string.btt);
         this.countInput.setTextColor(errorTextColor);
         ok = false;
      } else if (this.parseIntSafe(this.countText) > this.parseIntSafe(this.amountText)) {
         this.showError(R.string.btz);
         ok = false;
      } else if (this.dialogType == 0) {
         if (this.checkWordFilter()) {
            ok = false;
         } else if (this.memoInput != null && TextUtils.isEmpty(this.memoInput.getText().toString()) && this.sendMode == 3) {
            ToastUtils.showToast(this.hostContext, R.string.kdm, 0);
            ok = false;
         } else if (TextUtils.isEmpty(this.targetUserId) && this.sendMode == 2) {
            ToastUtils.showToast(this.hostContext, R.string.kdn, 0);
            ok = false;
         }
      } else if (this.dialogType == 1 && this.selectedTab == 0) {
         this.textValue = ViewUtils.trimToken(this.textInput);
         if (TextUtils.isEmpty(this.textValue)) {
            this.textValue = this.textInput.getHint().toString().trim();
         }

         if (this.parseIntSafe(this.textValue) < 1) {
            this.showError(R.string.btw);
            this.textInput.setTextColor(errorTextColor);
            ok = false;
         } else if (this.parseIntSafe(this.textValue) > 500) {
            this.showError(R.string.bts);
            this.textInput.setTextColor(errorTextColor);
            ok = false;
         } else if (TextUtils.isEmpty(this.targetUserId)) {
            androidx.appcompat.view.menu.a_2.x(R.string.atl, this.hostContext, 1000);
            ok = false;
         } else if (this.checkWordFilter()) {
            ok = false;
         }
      } else if (this.dialogType == 1 && this.selectedTab == 1) {
         this.contentValue = ViewUtils.trimToken(this.contentInput);
         if (TextUtils.isEmpty(this.contentValue)) {
            this.contentValue = this.contentInput.getHint().toString().trim();
         }

         if (this.parseIntSafe(this.contentValue) < 1) {
            this.showError(R.string.bty);
            this.contentInput.setTextColor(errorTextColor);
            ok = false;
         } else if (this.parseIntSafe(this.contentValue) > 500) {
            this.showError(R.string.btu);
            this.contentInput.setTextColor(errorTextColor);
            ok = false;
         } else if (this.checkWordFilter()) {
            ok = false;
         }
      }

      // Action 5 is recorded before sending, and the soft keyboard is hidden for the content
      // view's window so it does not stay open after the dialog closes.
      if (ok) {
         this.trackEvent(5);
         View focus = this.getContentView();
         if (focus != null) {
            Context context = this.hostContext;
            byte[] serviceData = {};
            byte[] serviceKey = {121, -47};
            int index = 0;
            int keyIndex = 0;
            while (index < 12) {
               if (keyIndex >= 2) {
                  keyIndex = 0;
               }
               serviceData[index] ^= serviceKey[keyIndex];
               index++;
               keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            InputMethodManager imm = (InputMethodManager) context.getSystemService(new String(serviceData, charset));
            if (imm != null) {
               imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
         }

         PaymentRequest request;
         // checkWordFilter has run on every successful path above, so descriptionValue is already
         // filled from the description field or its hint when the request is built.
         if (this.dialogType == 0) {
            byte[] data = {};
            XorCodec codec = CryptoTables.codec;
            codec.decode(data, new byte[]{});
            codec.decode(new byte[]{},
                    new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            // dialogType 0 always sends tab code 0 and an empty per-tab value.
            request = new PaymentRequest(this.roomId,this.liveId,this.dialogType, this.amountText,  this.countText, this.descriptionValue,  0, this.targetUserId, "", this.memoValue, this.subType, this.sendMode, this.resultCallback);
            HttpManager.getInstance().send(request);
            this.dismiss();
         } else if (this.dialogType == 1 && this.selectedTab == 0) {
            // Amount tab sends textValue as the per-tab value together with the current tab index.
            request = new PaymentRequest(this.roomId,this.liveId,this.dialogType, this.amountText,  this.countText, this.descriptionValue,  this.selectedTab, this.targetUserId, this.textValue, this.memoValue, this.subType, this.sendMode, this.resultCallback);
            HttpManager.getInstance().send(request);
            this.dismiss();
         } else if (this.dialogType == 1 && this.selectedTab == 1) {
            // Count tab sends contentValue instead of textValue; every other argument matches the
            // amount-tab request.
            request = new PaymentRequest(this.roomId,this.liveId,this.dialogType, this.amountText,  this.countText, this.descriptionValue,  this.selectedTab, this.targetUserId, this.contentValue, this.memoValue, this.subType, this.sendMode, this.resultCallback);
            HttpManager.getInstance().send(request);
            this.dismiss();
         }
      }

   }

   /**
    * Returns -1 for text that is not an integer and for null, since Integer.parseInt throws
    * NumberFormatException for both. Callers compare against lower bounds of 1 or more, so -1
    * always fails them.
    */
   public final int parseIntSafe(String value) {
      int result;
      try {
         result = Integer.parseInt(value);
      } catch (NumberFormatException e) {
         result = -1;
      }

      return result;
   }

   /**
    * Does nothing after the dialog is destroyed or for a null view. It animates from minus the
    * view's height to 0 over 300 ms; a 120-pixel view starts 120 pixels above its place.
    */
   public final void slideInView(final View targetView) {
      if (!this.destroyed) {
         if (targetView == null) {
            return;
         }

         int translateY = -targetView.getHeight();
         int y = translateY;
         if (translateY == 0) {
            y = -slideDistancePx;
         }

         TranslateAnimation anim = new TranslateAnimation(0.0F, 0.0F, (float)y, 0.0F);
         anim.setDuration(300L);
         boolean skipAutoHide;
         // secondaryButton is the only view that stays visible. It is slid out by validateAmount
         // once the amount is valid again.
         if (targetView == this.secondaryButton) {
            skipAutoHide = true;
         } else {
            skipAutoHide = false;
         }

         if (!skipAutoHide) {
            // Clearing all pending callbacks cancels the auto-hide of any view shown earlier, so
            // only the latest view hides on its own.
            this.hideHandler.removeCallbacksAndMessages((Object) null);
            this.hideHandler.postDelayed(new Runnable() {
               @Override
               public void run() {
                  RedPacketSendDialog.this.slideOutView(targetView);
               }
            }, (long) this.autoHideDelayMs);
         }

         targetView.clearAnimation();
         targetView.setVisibility( 0);
         targetView.setAnimation(anim);
         anim.startNow();
      }
   }

   /**
    * Mirror of slideInView: it moves the view up by its height, or by slideDistancePx when
    * unmeasured, over 300 ms and sets it to GONE when the animation ends.
    */
   public final void slideOutView(final View targetView) {
      if (!this.destroyed) {
         if (targetView == null) {
            return;
         }

         targetView.clearAnimation();
         int translateY = -targetView.getHeight();
         int y = translateY;
         if (translateY == 0) {
            y = -slideDistancePx;
         }

         TranslateAnimation anim = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)y);
         anim.setDuration(300L);
         anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
               if (targetView != null) {
                  targetView.setVisibility(8);
               }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
         });
         targetView.setAnimation(anim);
         anim.startNow();
      }
   }

   /**
    * Builds one metrics event from the dialog's current state. Action codes in use here: 1 show, 2
    * amount over balance, 3 secondaryButton, 4 tertiaryButton, 5 submit passed validation, 6
    * payment succeeded.
    */
   public final void trackEvent(int action) {
      int channelA = this.useFullList ? 1 : 2;
      int type = this.dialogType;
      int targetUserCode;
      int textCode;
      int channelB;
      // channelB encodes the mode: 1 for dialogType 0, 2 for the amount tab of dialogType 1 (also
      // reporting target user and text value), and 3 for anything else.
      if (type == 0) {
         targetUserCode = 0;
         textCode = 0;
         channelB = 1;
      } else if (type == 1 && this.selectedTab == 0) {
         targetUserCode = BackgroundHelper.SafeParser.parseInt(this.targetUserId);
         textCode = BackgroundHelper.SafeParser.parseInt(this.textValue);
         channelB = 2;
      } else {
         targetUserCode = 0;
         textCode = 0;
         channelB = 3;
      }

      int pos;
      // The send mode is reported only for actions 5 and up in dialogType 0; all other cases
      // report -1.
      if (action >= 5 && channelB <= 1) {
         pos = this.sendMode;
      } else {
         pos = -1;
      }

      int memoLength = 0;
      if (!TextUtils.isEmpty(this.memoValue)) {
         memoLength = this.memoValue.length();
      }

      int countValue = 0;
      if (!TextUtils.isEmpty(this.countText)) {
         countValue = Integer.valueOf(this.countText);
      }

      int amountValue = 0;
      if (!TextUtils.isEmpty(this.amountText)) {
         amountValue = Integer.valueOf(this.amountText);
      }

      String liveIdValue = this.liveId;
      int subTypeSnapshot = this.subType;
      int bonusTypeSnapshot = this.bonusType;

      // Event name and field keys come from codec.decode. String fields fall back to an empty
      // string when null, and number fields go straight into the values map.
      byte[] eventName = {};
      XorCodec codec = CryptoTables.codec;
      MetricsReporter track = MetricsReporter.newSendOnly(codec.decode(eventName, new byte[]{}));
      String tokenKey = codec.decode(new byte[]{}, new byte[]{});
      String token = UserManager.instance.getToken();
      track.add(tokenKey, token == null ? "" : token);
      track.add(codec.decode(new byte[]{}, new byte[]{}), liveIdValue == null ? "" : liveIdValue);
      String keyC = codec.decode(new byte[]{}, new byte[]{});
      track.values.put(keyC, Integer.valueOf(channelA));
      String keyD = codec.decode(new byte[]{},
              new byte[]{});
      track.values.put(keyD, Integer.valueOf(channelB));
      String keyE = codec.decode(new byte[]{}, new byte[]{});
      track.values.put(keyE, Integer.valueOf(targetUserCode));
      String keyF = codec.decode(new byte[]{}, new byte[]{});
      track.values.put(keyF, Integer.valueOf(textCode));
      String keyG = codec.decode(new byte[]{}, new byte[]{});
      track.values.put(keyG, Integer.valueOf(action));
      String keyH = codec.decode(new byte[]{}, new byte[]{});
      track.values.put(keyH, Integer.valueOf(pos));
      String keyI = codec.decode(new byte[]{}, new byte[]{});
      track.values.put(keyI, Integer.valueOf(subTypeSnapshot));
      String keyJ = codec.decode(new byte[]{}, new byte[]{});
      track.values.put(keyJ, Integer.valueOf(amountValue));
      String keyK = codec.decode(new byte[]{}, new byte[]{});
      track.values.put(keyK, Integer.valueOf(countValue));
      String keyL = codec.decode(new byte[]{}, new byte[]{});
      track.values.put(keyL, Integer.valueOf(bonusTypeSnapshot));
      String keyM = codec.decode(new byte[]{}, new byte[]{});
      // The memo length is the last value and is handed to f0_2.l along with the values map, the
      // key and the reporter.
      f0_2.l(memoLength, track.values, keyM, track);
   }

   /**
    * With both linkText and info present, the title is shown and the url is stored as the view's
    * tag; clicking linkText later loads that tag in the web panel.
    */
   public void setSelectedItem(AccountRequest.Detail info) {
      this.selectedItem = info;
      if (this.linkText != null && info != null) {
         this.linkText.setVisibility( 0);
         this.linkText.setText(this.selectedItem.title);
         this.linkText.setTag(this.selectedItem.url);
      }

   }

   /**
    * Does nothing when infoLayout is null, that is before initViews has bound the views. Both
    * branches call initWebView, so help and link clicks only work after this method has run.
    */
   public void loadRoom(String roomId, String liveId, String ownerId) {
      this.roomId = roomId;
      this.liveId = liveId;
      if (this.infoLayout != null) {
         // dialogType 0 hides both tab panels and shows the pickers and the status line. Other
         // types hide the pickers and open on the amount tab.
         if (this.dialogType == 0) {
            this.infoLayout.setVisibility( 8);
            this.amountPanel.setVisibility( 8);
            this.countPanel.setVisibility( 8);
            this.statusText.setVisibility( 0);
            this.firstPickerButton.setVisibility( 0);
            this.secondPickerButton.setVisibility( 0);
            this.statusText.setAppText(ResourceProvider.getInstance().getString(R.string.atw));
            this.initWebView();
         } else {
            this.statusText.setVisibility( 8);
            this.gridOpenButton.setVisibility( 8);
            this.firstPickerButton.setVisibility( 8);
            this.secondPickerButton.setVisibility( 8);
            this.infoLayout.setVisibility( 0);
            this.initWebView();
            this.showAmountTab();
            ViewUtils.setTextWithID(R.string.auk, this.statusText);
         }

         // Two requests go out for this live id; their callbacks receive this dialog.
         CategoryRequest request = new CategoryRequest(this.liveId, new CategoryCallback(this));
         HttpManager.getInstance().send(request);
         ConfigRequest request1 = new ConfigRequest(this.liveId, new androidx.core.view.inputmethod.a_2(this, 1));
         HttpManager.getInstance().send(request1);
      }

   }

   /**
    * Only sets the header to match panelState. For state 0 the main view is restored by dialogType
    * and the help button returns; every other state uses the der arrow and hides help, and all but
    * state 4 show a state-specific status text.
    */
   public void refreshPanelState() {
      if (this.panelState == 0) {
         if (this.dialogType == 0) {
            this.infoLayout.setVisibility( 8);
            this.statusText.setVisibility( 0);
            this.statusText.setAppText(R.string.atw);
         } else {
            this.infoLayout.setVisibility( 0);
            this.statusText.setVisibility( 8);
         }

         this.arrowImage.setImageResource(R.drawable.dcw);
         this.helpButton.setVisibility( 0);
      } else if (this.panelState == 3) {
         this.infoLayout.setVisibility( 8);
         this.statusText.setVisibility( 0);
         this.statusText.setAppText(R.string.atj);
         this.arrowImage.setImageResource(R.drawable.der);
         this.helpButton.setVisibility( 8);
      } else if (this.panelState == 2) {
         this.infoLayout.setVisibility( 8);
         this.statusText.setVisibility( 0);
         this.statusText.setAppText(R.string.atl);
         this.arrowImage.setImageResource(R.drawable.der);
         this.helpButton.setVisibility( 8);
      } else if (this.panelState == 1) {
         this.infoLayout.setVisibility( 8);
         this.statusText.setVisibility( 0);
         this.statusText.setAppText(R.string.aud);
         this.arrowImage.setImageResource(R.drawable.der);
         this.helpButton.setVisibility( 8);
      } else if (this.panelState == 4) {
         this.arrowImage.setImageResource(R.drawable.der);
         this.helpButton.setVisibility( 8);
      } else if (this.panelState == 5) {
         this.infoLayout.setVisibility( 8);
         this.statusText.setVisibility( 0);
         this.statusText.setAppText(R.string.ath);
         this.arrowImage.setImageResource(R.drawable.der);
         this.helpButton.setVisibility( 8);
      }

   }

   /**
    * No-op after destroy or before errorLabel is bound; otherwise the label slides in and
    * auto-hides after autoHideDelayMs.
    */
   public final void showError(@StringRes int msgResId) {
      if (!this.destroyed && this.errorLabel != null) {
         this.errorLabel.setText(msgResId);
         this.slideInView(this.errorLabel);
      }
   }

   // Slides the panel in from the right while the content layout moves out to the left
   public void showPanel(final View panel, final int state) {
      // Uses the content width and animates progress from 1 to 0 over 400 ms. At progress 0.25
      // with width 1000 the panel sits at 250 with alpha 0.75 and the content at -750. panelState
      // is set when the animation starts, so refreshPanelState updates the header right away.
      // Unlike resetPanel it does not check canSlide.
      final int width = this.contentLayout.getWidth();
      ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F);
      animator.setDuration(400L);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            float progress = (Float) animation.getAnimatedValue();
            panel.setTranslationX(width * progress);
            float remaining = 1.0F - progress;
            panel.setAlpha(remaining);
            RedPacketSendDialog.this.contentLayout.setTranslationX(-width * remaining);
         }
      });
      animator.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
         }

         @Override
         public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            panel.setVisibility(0);
            RedPacketSendDialog.this.panelState = state;
            RedPacketSendDialog.this.refreshPanelState();
         }
      });
      animator.start();
   }

   // Slides the panel back out and brings the content layout back in
   public void resetPanel(final View panel) {
      // The width is read before the canSlide guard, and the animation runs from 0 to 1. At
      // progress 0.5 with width 800 the panel is at 400 with alpha 0.5 and the content at -400. At
      // the end the panel is fully transparent one width to the right, but its visibility is left
      // unchanged.
      final int width = panel.getWidth();
      if (!this.canSlide) {
         return;
      }

      ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
      animator.setDuration(400L);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            float progress = (Float) animation.getAnimatedValue();
            panel.setTranslationX(width * progress);
            float remaining = 1.0F - progress;
            panel.setAlpha(remaining);
            RedPacketSendDialog.this.contentLayout.setTranslationX(-width * remaining);
         }
      });
      animator.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationEnd(Animator animation) {
            RedPacketSendDialog.this.canSlide = true;
            RedPacketSendDialog.this.contentLayout.requestLayout();
         }

         @Override
         public void onAnimationStart(Animator animation) {
            // State goes back to 0 at the start, so the header updates while the panel is still
            // sliding away.
            RedPacketSendDialog.this.panelState = 0;
            RedPacketSendDialog.this.canSlide = false;
            RedPacketSendDialog.this.refreshPanelState();
         }

         @Override
         public void onAnimationCancel(Animator animation) {
         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }
      });
      animator.start();
   }

   @Override
   public com.lorbenix.lmdialogcomponent.Dialog2 createDialog(Context context) {
      com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder builder = new com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder<>(context);
      byte[] idData = {};
      byte[] idKey = {-29, 11};
      int dataLength = idData.length;
      int keyLength = idKey.length;
      int index = 0;
      int keyIndex = 0;
      while (index < dataLength) {
         if (keyIndex >= keyLength) {
            keyIndex = 0;
         }
         idData[index] ^= idKey[keyIndex];
         index++;
         keyIndex++;
      }
      Charset charset = StandardCharsets.UTF_8;
      builder.id = new String(idData, charset);
      builder.setLayoutRes(R.layout.qf);
      builder.dimAmount = 0.0F;
      return (new com.lorbenix.lmdialogcomponent.Dialog2.DialogBuilder( builder, 2)).build();
   }

   @Override
   public void initViews() {
      int height;
      if (this.dialogType == 0) {
         height = ScreenUtils.dpToPixelsRounded(390.0F);
      } else {
         height = ScreenUtils.dpToPixelsRounded(460.0F);
      }

      ((com.lorbenix.lmdialogcomponent.WindowHelper)this.getDialogWindow()).setSize(-1, height);
      this.rootLayout = (RelativeLayout)this.findViewById(R.id.bhx);
      this.picker = new OptionPopup<>( this.hostContext);
      this.firstPickerButton = this.findViewById(R.id.ilu);
      this.firstPickerLabel = (TextView)this.findViewById(R.id.kzt);
      this.firstPickerButton.setOnClickListener( this);
      this.secondPickerButton = this.findViewById(R.id.ilt);
      this.secondPickerLabel = (TextView)this.findViewById(R.id.kfc);
      this.secondPickerButton.setOnClickListener( this);
      this.optionsRow = this.findViewById(R.id.ilp);
      this.memoInput = (EditText)this.findViewById(R.id.buq);
      this.gridOpenButton = this.findViewById(R.id.fwi);
      this.gridOpenButton.setOnClickListener( this);
      this.memoInput.addTextChangedListener(new MaxLengthTextWatcher(this));
      this.tertiaryButton = this.findViewById(R.id.igu);
      this.tertiaryButton.setOnClickListener( this);
      this.balanceLabel = (TextView)this.findViewById(R.id.igt);
      // The balance is read once here and refreshed in onVisibilityChanged each time the dialog
      // becomes visible.
      this.balanceLabel.setText(TextBuilder.create("").append(UserManager.instance.getCurrentUser().balance).toString());
      this.errorLabel = (TextView)this.findViewById(R.id.gzx);
      this.secondaryButton = this.findViewById(R.id.idu);
      this.secondaryButton.setOnClickListener( this);
      this.contentLayout = (LinearLayout)this.findViewById(R.id.cek);
      this.arrowImage = (BitmapGuardImageView)this.findViewById(R.id.kxh);
      this.arrowImage.setOnClickListener( this);
      this.statusText = (LMTextView)this.findViewById(R.id.kdr);
      this.linkText = (TextView)this.findViewById(R.id.xv);
      this.linkText.setOnClickListener( this);
      this.infoLayout = this.findViewById(R.id.aqm);
      this.amountTabText = (LMTextView)this.findViewById(R.id.kkw);
      this.amountTabText.setOnClickListener( this);
      this.countTabText = (LMTextView)this.findViewById(R.id.lbb);
      this.countTabText.setOnClickListener( this);
      this.amountPanel = this.findViewById(R.id.ima);
      this.textInput = (EditText)this.findViewById(R.id.klx);
      this.textInput.addTextChangedListener(new ValueLimitWatcher(this));
      this.emojiButton = this.findViewById(R.id.fxn);
      this.emojiButton.setOnClickListener( this);
      this.avatarView = (RemoteImageView)this.findViewById(R.id.ekc);
      this.smallAvatarView = (RemoteImageView)this.findViewById(R.id.eoc);
      BitmapGuardImageView logoView = (BitmapGuardImageView)this.findViewById(R.id.ejw);
      this.countPanel = this.findViewById(R.id.imv);
      this.contentInput = (EditText)this.findViewById(R.id.bvo);
      this.contentInput.addTextChangedListener(new SecondValueLimitWatcher(this));
      this.amountRow = this.findViewById(R.id.imb);
      this.amountInput = (EditText)this.findViewById(R.id.buw);
      this.amountInput.addTextChangedListener(new ThirdValueLimitWatcher(this));
      this.primaryButton = this.findViewById(R.id.ilo);
      this.countInput = (EditText)this.findViewById(R.id.bup);
      this.countInput.addTextChangedListener(new AmountLimitWatcher(this));
      this.descriptionInput = (EditText)this.findViewById(R.id.buo);
      this.descriptionInput.addTextChangedListener(new DescriptionWatcher(this));
      this.descriptionInput.setOnEditorActionListener(new EditorDoneListener(this));
      // With horizontal scrolling off and no line limit, the description wraps onto as many lines
      // as it needs.
      this.descriptionInput.setHorizontallyScrolling(false);
      this.descriptionInput.setMaxLines(Integer.MAX_VALUE);
      this.submitButton = (LMTextView)this.findViewById(R.id.laf);
      this.submitButton.setOnClickListener( this);
      this.helpButton = (BitmapGuardImageView)this.findViewById(R.id.kby);
      this.helpButton.setOnClickListener( this);
      this.lazyPanelStub = (ViewStub)this.rootLayout.findViewById(R.id.xx);
   }

   @Override
   public void onRelease() {
      if (this.webView != null) {
         this.webView.release(true);
         this.webView = null;
      }

      if (this.actionListener != null) {
         this.actionListener.onDestroy();
      }

      this.actionListener = null;
   }

   @Override
   @SensorsDataInstrumented
   public void onClick(View v) {
      // The arrow undoes whichever panel is showing. State 0 instead opens the list panel, and
      // only that branch inflates the stub.
      if (v == this.arrowImage) {
         if (this.panelState == 2) {
            this.resetPanel(this.emojiGrid);
         } else if (this.panelState == 3) {
            this.resetPanel(this.webPanel);
         } else if (this.panelState == 1) {
            this.statusText.setVisibility( 8);
            this.resetPanel(this.lazyPanel);
         } else if (this.panelState == 4) {
            // State 4 runs its own 0 to 1 slide on the web panel with separate listeners, and only
            // while canSlide is true.
            View container = this.webPanel;
            int actualWidth = container.getWidth();
            if (this.canSlide) {
               ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F);
               anim.setDuration(400L);
               anim.addUpdateListener(new SlideFadeAnimListener(this, container, actualWidth));
               anim.addListener(new TransitionStateListener(this));
               anim.start();
            }
         } else if (this.panelState == 5) {
            this.resetPanel(this.webPanel);
         } else {
            if (this.lazyPanelStub != null) {
               // The stub is inflated only once; later opens reuse the same RecyclerView and
               // adapter.
               if (this.lazyPanel == null) {
                  this.lazyPanel = this.lazyPanelStub.inflate();
                  this.lazyHeader = this.lazyPanel.findViewById( R.id.imi);
                  this.lazyConfirmText = (LMTextView)this.lazyPanel.findViewById( R.id.kxj);
                  this.lazyConfirmText.setOnClickListener( this);
                  RelativeLayout pager = (RelativeLayout)this.lazyPanel.findViewById( R.id.fxx);
                  pager.setVisibility( 8);
                  this.bonusList = (RecyclerView)this.lazyPanel.findViewById( R.id.iex);
                  RecyclerView.LayoutManager mgr = new LinearLayoutManager(this.hostContext);
                  mgr.setAutoMeasureEnabled( false);
                  this.bonusList.setLayoutManager(mgr);
                  this.bonusList.setItemAnimator((RecyclerView.ItemAnimator)null);
                  this.recyclerAdapter = new FeedAdapter( this.hostContext, this.itemClickListener);
                  this.bonusList.setAdapter(this.recyclerAdapter);
                  this.bonusList.addOnScrollListener(new ListEndScrollListenerAlt( this));
               }

               // Page 1 is reloaded on each open unless a load is still in flight.
               if (!this.loadingFlag) {
                  this.pageIndex = 1;
                  this.loadBonusList();
               }

               // Hidden first so that showPanel can make it visible when its animation starts.
               this.lazyPanel.setVisibility( 8);
               this.previousFocus = this.getContentView();
            }

            this.showPanel(this.lazyPanel, 1);
         }

         // Every return path reports the click to the auto-track helper before leaving.
         SensorsDataAutoTrackHelper.trackViewOnClick(v);
         return;
      } else {
         // Without sourceList the first picker cannot open. Each open replaces the picker's
         // listener, so the last picker opened decides what a selection does.
         if (v == this.firstPickerButton && this.picker != null) {
            if (this.sourceList == null) {
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
               return;
            }

            if (!this.useFullList) {
               this.filteredList = new ArrayList<>();
               for (ConfigRequest.Tag item : this.sourceList) {
                  if (item != null && (item.type == 0 || item.type == 1)) {
                     this.filteredList.add(item);
                  }
               }
            }

            this.picker.show(this.useFullList ? this.sourceList : this.filteredList, false, this.firstPickerLabel);
            this.picker.listener = (new c0_2(this, 5));
         }

         if (v == this.secondPickerButton && this.picker != null) {
            if (this.amountOptions == null) {
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
               return;
            }

            this.picker.show(this.amountOptions, true,  this.secondPickerLabel);
            this.picker.listener = (new androidx.core.view.inputmethod.a_2(this, 4));
         }

         // The two extra buttons map to type codes 110 and 109 and tracking actions 3 and 4. The
         // listener is optional.
         if (v == this.secondaryButton || v == this.tertiaryButton) {
            if (v != null) {
               int btnType = 0;
               if (v == this.secondaryButton) {
                  btnType = 110;
                  this.trackEvent(3);
               } else {
                  if (v == this.tertiaryButton) {
                     btnType = 109;
                     this.trackEvent(4);
                  }
               }

               if (this.actionListener != null) {
                  this.actionListener.onActionSelected(btnType);
               }
            }

         } else if (v == this.amountTabText) {
            this.showAmountTab();
         } else if (v == this.countTabText) {
            // Count tab: the mirror image of showAmountTab, selecting tab 1 and showing
            // countPanel.
            this.selectedTab = 1;
            this.countTabText.setTextColor(-13421773);
            Drawable amountTabDrawable1 = ResourceProvider.getInstance().getDrawable(R.drawable.adu);
            this.countTabText.setCompoundDrawablesWithIntrinsicBounds( null, (Drawable)null, (Drawable)null, amountTabDrawable1);
            this.amountTabText.setTextColor(-6710887);
            Drawable amountTabDrawable2 = ResourceProvider.getInstance().getDrawable(R.drawable.adv);
            this.amountTabText.setCompoundDrawablesWithIntrinsicBounds( null, (Drawable)null,(Drawable) null,amountTabDrawable2);
            this.countPanel.setVisibility( 0);
            this.amountPanel.setVisibility( 8);
         } else if (v == this.submitButton) {
            this.submit();
         } else if (v == this.lazyConfirmText) {
            this.statusText.setVisibility( 8);
            this.resetPanel(this.lazyPanel);
         } else {
            // Help opens state 3 and loads a fixed path after the shared prefix. The link opens
            // state 5 with the url stored by setSelectedItem. Both need webView from initWebView.
            if (v != this.emojiButton && v != this.gridOpenButton) {
               if (v == this.helpButton) {
                  this.showPanel(this.webPanel, 3);
                  RoundWebView web = this.webView;
                  StringBuilder builder = new StringBuilder().append(AppConstants.getPrefix());
                  byte[] pathData = {};
                  byte[] pathKey = {17, 30};
                  int index = 0;
                  int keyIndex = 0;
                  while (index < 36) {
                     if (keyIndex >= 2) {
                        keyIndex = 0;
                     }
                     pathData[index] ^= pathKey[keyIndex];
                     index++;
                     keyIndex++;
                  }
                  Charset charset = StandardCharsets.UTF_8;
                  String url = builder.append(new String(pathData, charset)).toString();
                  web.loadUrl(url);
                  JSHookAop.loadUrl(web, url);
               } else if (v == this.linkText && this.linkText.getVisibility() == 0) {
                  this.showPanel(this.webPanel, 5);
                  RoundWebView web = this.webView;
                  String urlTag = this.linkText.getTag().toString();
                  web.loadUrl(urlTag);
                  JSHookAop.loadUrl(web, urlTag);
               }
            } else {
               // The grid is looked up again and gets a new 4-column adapter over gridItems on
               // every click of either emoji button.
               this.emojiGrid = (GridView)this.findViewById(R.id.xo);
               this.emojiGrid.setNumColumns(4);
               this.emojiGrid.setAdapter(new ItemListAdapter(this.hostContext, this.gridItems));
               this.showPanel(this.emojiGrid, 2);
               this.emojiGrid.setOnItemClickListener(new ItemClickListener(this));
            }

         }
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
   }

   @Override
   public void onVisibilityChanged(boolean show) {
      if (show && this.balanceLabel != null) {
         ViewUtils.appendInt(TextBuilder.create(""), UserManager.instance.getCurrentUser().balance, this.balanceLabel);
      }

   }

   @Override
   public void show() {
      super.show();
      this.trackEvent(1);
   }

   /**
    * With a balance of 300, an amount of 500 slides in secondaryButton, records action 2 and
    * disables submit. Within balance, amounts above 10000 show btr. Text that is not a number
    * returns true here and is rejected later in submit when parseIntSafe gives -1.
    */
   public final boolean validateAmount(String valueStr) {
      boolean ok = true;

      try {
         int valueInt = Integer.parseInt(valueStr);
         if (valueInt > UserManager.instance.getCurrentUser().balance) {
            if (!this.destroyed && this.secondaryButton != null) {
               this.slideInView(this.secondaryButton);
               this.trackEvent(2);
            }

            if (this.amountInput != null) {
               this.amountInput.setTextColor(errorTextColor);
            }

            if (this.submitButton != null) {
               this.submitButton.setEnabled(false);
            }

            ok = false;
         } else if (valueInt > 10000) {
            this.showError(R.string.btr);
            if (this.amountInput != null) {
               this.amountInput.setTextColor(errorTextColor);
            }

            if (this.submitButton != null) {
               this.submitButton.setEnabled(false);
            }

            ok = false;
         } else {
            // A valid amount hides the balance prompt if it is visible, restores the normal colour
            // and enables submit again.
            if (!this.destroyed && this.secondaryButton != null && this.secondaryButton.getVisibility() == 0) {
               this.slideOutView(this.secondaryButton);
            }

            if (this.amountInput != null) {
               this.amountInput.setTextColor(validTextColor);
            }

            if (this.submitButton != null) {
               this.submitButton.setEnabled(true);
            }
         }
      } catch (NumberFormatException e) {
         e.printStackTrace();
         return true;
      }

      return ok;
   }

   /**
    * Returns true when the description is flagged. As a side effect it fills descriptionValue,
    * falling back to the hint, which submit then sends.
    */
   public final boolean checkWordFilter() {
      this.descriptionValue = ViewUtils.trimToken(this.descriptionInput);
      if (TextUtils.isEmpty(this.descriptionValue)) {
         this.descriptionValue = this.descriptionInput.getHint().toString().trim();
      }

      boolean matches = WordChecker.getInstance().check(this.descriptionValue);
      if (matches) {
         androidx.appcompat.view.menu.a_2.x(R.string.aun, this.hostContext, 1000);
      }

      return matches;
   }

   /**
    * Sends at most one list request at a time for the current pageIndex; the callback gets this
    * dialog.
    */
   public final void loadBonusList() {
      if (!this.loadingFlag) {
         this.loadingFlag = true;
         ListRequest request = new ListRequest(this.roomId,  this.liveId, this.pageIndex,  new BonusListCallback(this));
         HttpManager.getInstance().send(request);
      }
   }

   /**
    * The web panel starts hidden and the web view renders in software. The JS bridge is attached
    * only when the host context is an Activity, and it throws if the session helper is null.
    */
   public void initWebView() {
      this.webPanel = (RelativeLayout)this.findViewById(R.id.bgo);
      this.webPanel.setVisibility( 8);
      this.progressBar = (ProgressBar)this.webPanel.findViewById( R.id.xw);
      this.webView = (RoundWebView)this.webPanel.findViewById( R.id.yj);
      this.webView.setLayerType( View.LAYER_TYPE_SOFTWARE, null);
      if (this.hostContext instanceof Activity) {
         ActivityHelper helper = SessionManager.getInstance().session;
         Activity activity = (Activity)this.hostContext;
         RoundWebView web = this.webView;
         Objects.requireNonNull((ActivityLauncher) helper);
         WebJsBridge bridge = new WebJsBridge(activity, web);
         byte[] nameData = {};
         byte[] nameKey = {74, 22};
         int index = 0;
         int keyIndex = 0;
         while (index < 7) {
            if (keyIndex >= 2) {
               keyIndex = 0;
            }
            nameData[index] ^= nameKey[keyIndex];
            index++;
            keyIndex++;
         }
         Charset charset = StandardCharsets.UTF_8;
         this.webView.addJavascriptInterface(bridge, new String(nameData, charset));
      }

      this.webView.setListener(new WebEventListener() {
         @Override
         public void onPageFinished(WebView view, String url) {
            // Hides the progress bar once a page finishes loading; the other callbacks do nothing.
            if(RedPacketSendDialog.this.progressBar != null) {
               RedPacketSendDialog.this.progressBar.setVisibility(8);
            }

         }

         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
         }

         @Override
         public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {
         }

         @Override
         public boolean shouldOverrideUrl(WebView view, String url) {
            return false;
         }

         @Override
         public boolean onConsoleMessageReceived(ConsoleMessage message) {
            return false;
         }

         @Override
         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         }

         @Override
         public void onFullscreenRequested() {
         }

         @Override
         public void onProgressChanged(WebView view, int progress) {
         }

         @Override
         public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {
         }

         @Override
         public void onCustomViewHidden() {
         }

         @Override
         public void onFinish() {
         }

         @Override
         public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
         }
      });
   }

   /**
    * Host hooks: onActionSelected receives 110 or 109 from the two extra buttons, and onDestroy is
    * called from onRelease.
    */
   public interface RedPacketActionListener {
      void onActionSelected(int type);

      void onDestroy();
   }
}
