/*
 * Bundles two captured objects, d and e, with a kind code so that one class can stand in for many
 * single-method callbacks: analytics events, dialog show, cancel and dismiss hooks, and payment,
 * banner, image-load, cache and rating callbacks. Each interface method casts d and e to the types
 * its callback expects, so an instance works only for the interface its creator built it for.
 * Methods that serve several callbacks switch on c. Several handlers throw NullPointerException
 * when d is null, and UI handlers move work onto the main thread before touching views.
 */
package androidx.media3.exoplayer.analytics;

import app.webview.AnalyticsRecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.e_2;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.drm.i_2;
import androidx.media3.exoplayer.source.MediaLoadData;

import app.widget.RemoteImageView;
import app.widget.AnchorView;
import app.widget.ShapeImageView;

import app.live.widget.StarRatingBar;

import com.applovin.exoplayer2.ac_2;
import com.applovin.exoplayer2.an_2;
import com.beldetia.homepage.view.card.CallMoreSliderCard;
import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.user.World.VideoWorldParser;
import com.beldetia.user.fra.BaseFra;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.internal.FetchedAppSettings;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmpaymentcomponent.PaymentCallback;
import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentResult;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.galvatix.video.chat.presenter.mixedtreasurebox.MixedTreasureBoxPresenter;
import com.galvatix.video.chat.presenter.nortalio.NortaLioEndDialog;
import com.plusme.live.R;

import rendabex.NortaLioView;

import app.media.thumb.ReportFragment;

import app.live.chat.BannerClickListener;
import app.live.chat.VipLevelFragment;

import app.stream.MetricsReporter;
import app.stream.OnceGuard;

import app.pinning.request.ActivityLauncher;

import app.request17.LoginRequest;

import app.session.cache.CacheEntry;
import app.session.cache.EntryListener;

import app.dialog20.DialogClickListener;
import app.dialog20.DialogDismissClickListener;
import app.dialog20.RatingDialog;

import app.billing2.BillingFlow;

import app.share3.AppConstants;
import app.share3.ErrorReporter;

import app.crypto.XorCodec;

import app.util.AppUtils;

import drawable.DrawableFactory;

import app.chat11.GroupJoinClickListener;
import app.chat11.GroupNoticeAdapter;

import app.live.ui.DispatchClickListener;

import app.legion.countdown.CardClickListener;

import app.rendabex.dialog.TaskRunnable;

import app.aitools.events.PresenterUpdateTask;

import network2.ProbeRequest;
import network2.ProbeTask;

import banner.task.BannerRequest;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class r_2 implements ListenerSet.Event, com.applovin.exoplayer2.l.p_2.a_2,
  com.applovin.exoplayer2.l.p_2.b_2, OnceGuard.Callback2,
  GroupNoticeAdapter.Listener, PaymentCallback, EntryListener, StarRatingBar.OnRatingChangeListener, ViewIndexingTrigger.OnShakeListener, 
  SynchronizationGuard.CriticalSection, Dialog2.OnDismissListener, Dialog2.OnCancelListener, Dialog2.OnShowListener, Dialog2.ViewBinder,
  ImageUtils.ImageLoadListener, ActivityLauncher, ProbeRequest.ProbeListener, BannerRequest.BannerCallback {
  
  /**
   * Second captured value: the argument or listener that the callback passes along with d.
   */
  public final Object e;
  // Selects which wrapped callback this instance dispatches to.
  public final int c;

  /**
   * First captured value, usually the object the callback acts on.
   */
  public final Object d;

  public r_2(Object owner, Object argument, int kind) {
    this.c = kind;
    this.d = owner;
    this.e = argument;
  }
  
  @Override
  public void invoke(Object listener) {
    // Kinds 0 to 3 replay to a media3 AnalyticsListener. Kinds 4 to 6, and any other value, replay
    // to the exoplayer2 listener, with e cast to a different payload type in each case.
    switch (c) {
      case 0:
        DefaultAnalyticsCollector.F((AnalyticsListener.EventTime) d, (MediaLoadData) e, (AnalyticsListener) listener);
        return;
      case 1:
        DefaultAnalyticsCollector.P((AnalyticsListener.EventTime) d, (DecoderCounters) e, (AnalyticsListener) listener);
        return;
      case 2:
        DefaultAnalyticsCollector.h((AnalyticsListener.EventTime) d, (Exception) e, (AnalyticsListener) listener);
        return;
      case 3:
        DefaultAnalyticsCollector.C((AnalyticsListener.EventTime) d, (MediaMetadata) e, (AnalyticsListener) listener);
        return;
      case 4:
        com.applovin.exoplayer2.a.a_2.R((com.applovin.exoplayer2.a.b_2.a_2) d, (com.applovin.exoplayer2.c.e_2) e, (com.applovin.exoplayer2.a.b_2) listener);
        return;
      case 5:
        com.applovin.exoplayer2.a.a_2.d0((com.applovin.exoplayer2.a.b_2.a_2) d, (com.applovin.exoplayer2.g.a_2) e, (com.applovin.exoplayer2.a.b_2) listener);
        return;
      case 6:
        com.applovin.exoplayer2.a.a_2.h0((com.applovin.exoplayer2.a.b_2.a_2) d, (com.applovin.exoplayer2.h.m_2) e, (com.applovin.exoplayer2.a.b_2) listener);
        return;
      default:
        com.applovin.exoplayer2.a.a_2.V((com.applovin.exoplayer2.a.b_2.a_2) d, (ac_2) e, (com.applovin.exoplayer2.a.b_2) listener);
        return;
    }
  }
  
  @Override
  public void invoke(Object listener, com.applovin.exoplayer2.l.m_2 flags) {
    // This variant serves the exoplayer2 listener set, which also passes an m_2 flags object. c is
    // not read here, so d must be the a_2 collector and e the an_2 player.
    com.applovin.exoplayer2.a.a_2.M((com.applovin.exoplayer2.a.a_2) d, (an_2) e, (com.applovin.exoplayer2.a.b_2) listener, flags);
  }
  
  @Override
  public void onResult(boolean success) {
    ProbeRequest request = (ProbeTask) d;
    AnalyticsRecord record = (AnalyticsRecord) e;
    
    byte[] array = {};
    byte[] mask = {0x30, 0x5C};
    int j = 0;
    for (int i = 0; i < 14; i++) {
        if (j >= mask.length) j = 0;
        array[i] = (byte) (array[i] ^ mask[j]);
        j++;
    }
    String value = new String(array, StandardCharsets.UTF_8);
    
    // The record's status becomes 2 only when shouldSendReport accepts the key together with the
    // request's start and end times. mode is set afterwards in either case: 1 on success, 2 on
    // failure.
    if (ErrorReporter.shouldSendReport(value, request.startTime, request.endTime)) {
      record.status = 2;
    }
    record.mode = success ? 1 : 2;
  }
  
  @Override
  public void onPayResult(PaymentResult result, PaymentDataStore store, List purchases) {
    BillingFlow flow = (BillingFlow) d;
    Consumer consumer = (Consumer) e;
    String endpoint = BillingFlow.REQUEST_PARAM;
    // throw null raises a NullPointerException when no billing flow was captured.
    if (flow == null) {
        throw null;
    }

    // A null result emits nothing. Kind 0 maps to code 3 and any other kind to code 4; both codes
    // are sent to the captured consumer.
    if (result != null) {
      if (result.kind == 0) {
        flow.emitResult(consumer, 3);
      } else {
        flow.emitResult(consumer, 4);
      }
    }
  }
  
  @Override
  public void onResult(String value) {
    BannerClickListener listener = (BannerClickListener) d;
    BannerItemData item = (BannerItemData) e;
    BaseFra fragment = listener.fragment;
    int[] gearIds = VipLevelFragment.vipGearIds;
    // The value is not handled here. It is posted, together with the listener and the banner item,
    // to the fragment's main handler as an i_2 of kind 23, so the work runs on that handler's
    // thread.
    fragment.mainHandler.post(new i_2(listener, value, item, 23));
  }
    
  @Override
  public void launchIntent(Intent intent, int requestCode) {
    ReportFragment fragment = (ReportFragment) d;
    Context context = (Context) e;
    String tag = ReportFragment.LOG_TAG;
    // A missing fragment raises a NullPointerException before the intent is checked.
    if (fragment == null) {
        throw null;
    }

    // Only start the activity when some app can handle the intent.
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      fragment.startActivityForResult(intent, requestCode);
    }
  }
  
  @Override
  public void onReady(MetricsReporter reporter) {
    String first = (String) d;
    String second = (String) e;
    int itemType = CallMoreSliderCard.ITEM_TYPE;
    XorCodec codec = AppUtils.xorDecoder;

    reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
    reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
    String key = codec.decode(new byte[]{}, new byte[]{});
    
    // Blank or null values are stored as empty strings, so each key is always put. send runs only
    // after all four puts.
    if (TextUtils.isEmpty(first)) {
      first = "";
    }

    if (first == null) {
        first = "";
    }

    reporter.put(key, first);
    key = codec.decode(new byte[]{}, new byte[]{});
    if (TextUtils.isEmpty(second)) {
      second = "";
    }

    if (second == null) {
      second = "";
    }

    reporter.put(key, second);
    reporter.send();
  }

  @Override
  public void onEntryChanged(CacheEntry entry) {
    VideoWorldParser parser = (VideoWorldParser) d;
    Handler handler = (Handler) e;
    String logTag = VideoWorldParser.logTag;
    if (parser == null) {
        throw null;
    }

    // A missing entry or handler is ignored without error. Otherwise the parser and entry are
    // posted as an e_2 of kind 20, which moves the work onto the handler's thread.
    if (entry == null || handler == null)
      return;

    handler.post(new e_2(parser, entry, 20));
  }



  @Override
  public Object execute() {
    // This runs as a datatransport critical section. Kind 15 passes a TransportContext to
    // Uploader.b; any other kind passes an Iterable to Uploader.g. The method returns that call's
    // result.
    switch (c) {
      case 15:
        return Uploader.b((Uploader) d, (TransportContext) e);
      default:
        return Uploader.g((Uploader) d, (Iterable) e);
    }
  }

  @Override
  public void onCancel(Dialog2 dialog) {
    // case 17: the dialog's own cancel callback runs, then the fragment proxy's listener.
    LMDialogFragment fragment = (LMDialogFragment) d;
    Dialog2.OnCancelListener fragmentListener = (Dialog2.OnCancelListener) e;
    if (fragment == null) {
        throw null;
    }

    if (fragmentListener != null) {
      fragmentListener.onCancel(dialog);
    }

    LMDialogFragmentProxy fragmentProxy = fragment.proxy;
    if (fragmentProxy.cancelListener != null) {
      fragmentProxy.cancelListener.onCancel(fragmentProxy);
    }
  }

  @Override
  public void onDismiss(Dialog2 dialog) {
    switch (c) {
      default:
        // The only branch: the wrapped listener sees the raw dialog first, then the proxy's
        // cancelListener is called with the proxy itself.
        LMDialogProxy dialogProxy = (LMDialogProxy) d;
        Dialog2.OnDismissListener proxyListener = (Dialog2.OnDismissListener) e;

        if (dialogProxy == null) {
            throw null;
        }

        if (proxyListener != null) {
          proxyListener.onDismiss(dialog);
        }

        if (dialogProxy.cancelListener != null) {
          dialogProxy.cancelListener.onCancel(dialogProxy);
        }
    }
  }

  /** The image download ended: a bitmap means it loaded. */
  @Override
  public void onImageLoaded(String imageUri, Bitmap bitmap) {
    // A null bitmap counts as a failed load, which makes setLoading fall back to the gfv
    // placeholder.
    setLoading(bitmap != null);
  }

  /**
   * Shows the image for the captured URL, switching on c for the owner type. Callers may be on any
   * thread.
   */
  public void setLoading(boolean loaded) {
    switch (c) {
      case 22:
        NortaLioEndDialog endDialog = (NortaLioEndDialog) d;
        String url = (String) e;
        String tag = NortaLioEndDialog.TAG;
        if (endDialog == null) {
            throw null;
        }

        // View updates must run on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
          endDialog.loadImage(endDialog.imageView, url, R.drawable.gfv, loaded);
        } else {
          // Off the main thread, the same URL and flag are posted as a PresenterUpdateTask of kind
          // 1, which repeats the update on the dialog's main handler.
          endDialog.mainHandler.post(new PresenterUpdateTask(endDialog, url, loaded, 1));
        }
        return;
      default:
        NortaLioView pkView = (NortaLioView) d;
        String imageUrl = (String) e;
        int mode = NortaLioView.DEFAULT_ZERO;
        if (pkView == null) {
            throw null;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
          // On success the URL loads with no placeholder (0). On failure an empty URL is loaded
          // with the gfv drawable as the fallback.
          if (loaded) {
            pkView.gradingImage.loadUrlWithListener(imageUrl, 0, null, true);
          } else {
            pkView.gradingImage.loadUrlWithListener("", R.drawable.gfv, null, true);
          }
        } else {
          // The TaskRunnable carries the URL and the flag so that the same choice can be made once
          // the main handler runs it.
          pkView.mainHandler.post(new TaskRunnable(pkView, imageUrl, loaded));
        }
        return;
    }
  }

  @Override
  public void onShow(Dialog2 dialog) {
    // Kind 18 wraps a fragment-backed dialog and any other kind a plain dialog proxy. In both
    // cases the caller's listener sees the raw dialog before the owner's showListener receives the
    // proxy.
    switch (c) {
      case 18:
        LMDialogFragment fragment = (LMDialogFragment) d;
        Dialog2.OnShowListener fragmentListener = (Dialog2.OnShowListener) e;
        String stateKey = LMDialogFragment.SAVED_STATE_KEY;
        if (fragment == null) {
            throw null;
        }

        if (fragmentListener != null) {
          fragmentListener.onShow(dialog);
        }

        LMDialogFragmentProxy fragmentProxy = fragment.proxy;
        if (fragmentProxy.showListener != null) {
          fragmentProxy.showListener.onShow(fragmentProxy);
        }
        return;
      default:
        LMDialogProxy dialogProxy = (LMDialogProxy) d;
        Dialog2.OnShowListener proxyListener = (Dialog2.OnShowListener) e;

        if (dialogProxy == null) {
            throw null;
        }

        if (proxyListener != null) {
          proxyListener.onShow(dialog);
        }

        if (dialogProxy.showListener != null) {
          dialogProxy.showListener.onShow(dialogProxy);
        }
    }
  }

  /**
   * When the user answers, confirmJoin runs with the captured notice message content. The which
   * argument is ignored.
   */
  @Override
  public void onAnswer(int which) {
    ((GroupJoinClickListener) d).confirmJoin((com.app.immsg.msg.BaseNotificationMsgContent) e);
  }

  @Override
  public void onShake() {
    // The served SDK keeps its shake step private, so it is reached by its name.
    try {
      // The looked-up method takes the fetched settings and a string. It is invoked with a null
      // target, which works only for a static method.
      Method shakeStep = CodelessManager.class.getDeclaredMethod("onActivityResumed$lambda-0", FetchedAppSettings.class, String.class);
      shakeStep.setAccessible(true);
      shakeStep.invoke(null, (FetchedAppSettings) d, (String) e);
    } catch (ReflectiveOperationException exception) {
      // Any lookup or access failure, and any exception thrown inside the invoked method, surfaces
      // as an unchecked IllegalStateException.
      throw new IllegalStateException(exception);
    }
  }

  /**
   * Handles a rating change: it stores the new rating and enables submit for any positive value;
   * this method never disables it. The button label depends on whether the truncated rating is in
   * the captured list. For example, 3.7 truncates to 3: if the list holds 3 the label is idr,
   * otherwise ids.
   */
  public void k(float value) {
    RatingDialog dialog = (RatingDialog) d;
    List values = (List) e;
    dialog.rating = value;
    int rounded = (int) value;
    if (value > 0.0F) {
      dialog.submitButton.setEnabled(true);
    }

    // rounded autoboxes to Integer, so the list must hold Integer values for contains to match.
    if (values.contains(rounded)) {
      dialog.submitButton.setText(R.string.idr);
    } else {
      dialog.submitButton.setText(R.string.ids);
    }

  }
  
  @Override
  public void bindView(Dialog2 dialog, View view) {
    // Fills the treasure box dialog from the presenter's boxData and the login result. view must
    // be the inflated layout that holds every id looked up below.
    MixedTreasureBoxPresenter presenter = (MixedTreasureBoxPresenter) d;
    LoginRequest.LoginResult result = (LoginRequest.LoginResult) e;
    if (presenter == null) {
        throw null;
    }

    // boxHelper is stored on the presenter, unlike the other views, so it stays reachable after
    // this call returns.
    presenter.boxHelper = (AnchorView) view.findViewById(R.id.euq);
    RemoteImageView headerImage = (ShapeImageView) view.findViewById(R.id.eup);
    RemoteImageView centerImage = (ShapeImageView) view.findViewById(R.id.enf);
    RemoteImageView sideImage = (ShapeImageView) view.findViewById(R.id.erm);
    LinearLayoutCompat panel = (LinearLayoutCompat) view.findViewById(R.id.lqr);
    ShapeImageView closeButton = (ShapeImageView) view.findViewById(R.id.aar);
    RemoteImageView avatarImage = (ShapeImageView) view.findViewById(R.id.lqq);
    TextView nameText = (TextView) view.findViewById(R.id.lqs);
    LinearLayoutCompat rewardPanel = (LinearLayoutCompat) view.findViewById(R.id.aba);
    RemoteImageView rewardImage = (ShapeImageView) view.findViewById(R.id.aaz);
    TextView rewardCountText = (TextView) view.findViewById(R.id.aay);
    TextView emptyText = (TextView) view.findViewById(R.id.aax);
    TextView confirmButton = (TextView) view.findViewById(R.id.abe);
    ConstraintLayout extraPanel = (ConstraintLayout) view.findViewById(R.id.zv);
    presenter.boxHelper.loadImage(presenter.boxData.boxImageUrl, -1);
    headerImage.loadImage(presenter.boxData.headerImageUrl, -1);
    centerImage.loadImage(presenter.boxData.centerImageUrl, -1);
    sideImage.loadImage(presenter.boxData.sideImageUrl, -1);
    panel.setBackground(DrawableFactory.createColorDrawable(presenter.boxData.panelColor, 34.0F));
    confirmButton.setBackground(DrawableFactory.createColorDrawable(presenter.boxData.buttonColor, 34.0F));
    confirmButton.setTextColor(presenter.boxData.buttonTextColor);
    // A successful result shows the reward image and count. Otherwise the empty text replaces the
    // reward panel, and the extra panel is hidden as well.
    if (result.ok) {
      rewardPanel.setVisibility(View.VISIBLE);
      emptyText.setVisibility(View.GONE);
      rewardImage.loadImage(result.title, -1);
      // The count is shown as plain decimal text.
      rewardCountText.setText(String.valueOf(result.count));
    } else {
      rewardPanel.setVisibility(View.GONE);
      emptyText.setVisibility(View.VISIBLE);
      extraPanel.setVisibility(View.GONE);
    }

    avatarImage.loadImage(presenter.view.getAvatarUrl(), R.drawable.bzj);
    nameText.setText(presenter.view.getAnchorName());
    // Both the close and confirm buttons close the dialog, through DialogClickListener and
    // DialogDismissClickListener, each built with kind 3.
    closeButton.setOnClickListener(new DialogClickListener(dialog, 3));
    confirmButton.setOnClickListener(new DialogDismissClickListener(dialog, 3));
    // The link is the app prefix followed by the result's detail string. It goes to the link
    // button's click handler.
    String link = AppConstants.getPrefix() + result.detail;
    ConstraintLayout firstCard = (ConstraintLayout) view.findViewById(R.id.abi);
    ConstraintLayout secondCard = (ConstraintLayout) view.findViewById(R.id.abj);
    TextView linkButton = (TextView) view.findViewById(R.id.abh);
    TextView actionButton = (TextView) view.findViewById(R.id.kxi);
    // One drawable instance is set as the background of both cards.
    Drawable cardBackground = DrawableFactory.createColorDrawable(presenter.boxData.panelColor, 10.0F);
    firstCard.setBackground(cardBackground);
    secondCard.setBackground(cardBackground);
    actionButton.setBackground(DrawableFactory.createColorDrawable(presenter.boxData.actionButtonColor, 34.0F));
    actionButton.setTextColor(presenter.boxData.actionButtonTextColor);
    // Both click handlers receive the presenter and both cards, so they can act on either card.
    actionButton.setOnClickListener(new CardClickListener(presenter, firstCard, secondCard, 1));
    linkButton.setOnClickListener(new DispatchClickListener(presenter, link, firstCard, secondCard, 1));
  }
  
}
