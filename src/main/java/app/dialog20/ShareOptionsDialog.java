/*
 * Dialog with three option views and a three-column grid of six image entries. onCreate wires the
 * options to this class's onClick, fills the grid from the static keys, and installs a dismiss
 * listener that reports to resultListener. onClick first checks the activity and image picker. The
 * first two options then configure the picker, send a metrics event, launch a camera or gallery
 * intent with permissions and dismiss; the third only reports metrics and dismisses.
 */
package app.dialog20;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crop2.CropHelper;
import app.crop2.ImageCompressor;
import app.crop2.ImagePicker;
import app.dialog6.PermissionHelper;
import app.dialog9.SafeDialog;
import app.media2.ResultCallback;
import app.session.GridSpacingDecoration;
import app.session.UserManager;
import app.share.LivePrepareFragment;
import app.stream.MetricsReporter;
import app.widget.SafeImageView;
import app.widget.UrlHelper;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ShareOptionsDialog extends SafeDialog implements
    View.OnClickListener {

  /**
   * Each key is built once, at class load, through the shared decoder and UrlHelper.buildUrl.
   * onCreate uses them as the title of each grid item, and that title is loaded as the item's
   * icon.
   */
  public final static String firstItemKey = UrlHelper.buildUrl(
      ChatUtils.decoderE.decode(new byte[]{},
          new byte[]{}));
  public final static String secondItemKey = UrlHelper.buildUrl(
      ChatUtils.decoderE.decode(new byte[]{},
          new byte[]{}));
  public final static String thirdItemKey = UrlHelper.buildUrl(
      ChatUtils.decoderE.decode(new byte[]{},
          new byte[]{}));
  public final static String fourthItemKey = UrlHelper.buildUrl(
      ChatUtils.decoderE.decode(new byte[]{},
          new byte[]{}));
  public final static String fifthItemKey = UrlHelper.buildUrl(
      ChatUtils.decoderE.decode(new byte[]{},
          new byte[]{}));
  public final static String sixthItemKey = UrlHelper.buildUrl(
      ChatUtils.decoderE.decode(new byte[]{},
          new byte[]{}));
  /**
   * These are the only two label URLs an item can receive; createItem picks one of them from its
   * boolean argument.
   */
  public final static String enabledValue = UrlHelper.buildUrl(ChatUtils.decoderE.decode(
      new byte[]{}, new byte[]{}));
  public final static String disabledValue = UrlHelper.buildUrl(ChatUtils.decoderE.decode(
      new byte[]{}, new byte[]{}));

  /**
   * This activity launches the intents and serves as the grid's context. onClick does nothing but
   * track when it is null, finishing or destroyed.
   */
  public Activity activity;
  /**
   * Shared picker state. The camera and gallery branches reset its output URI and set its preview
   * and crop flags before building an intent from it.
   */
  public ImagePicker imagePicker;
  public View firstOptionView;
  public View secondOptionView;
  public View thirdOptionView;
  public RecyclerView optionList;
  /**
   * Cleared and refilled in onCreate, so a second onCreate does not double the six entries. The
   * adapter holds this same list instance.
   */
  public List<ShareItem> items = new ArrayList<>();
  public ResultCallback resultListener;
  /**
   * Notified only by the camera option, before any picker setup.
   */
  public LivePrepareFragment.PrepareCallback dismissCallback;
  /**
   * Passed along with each metrics event. The third option puts it into the event params directly.
   */
  public int sourceType;

  public ShareOptionsDialog(Activity activity, ImagePicker imagePicker,
      ResultCallback resultListener, LivePrepareFragment.PrepareCallback prepareCallback,
      int type) {
    super(activity, R.style.jz);
    this.activity = activity;
    this.imagePicker = imagePicker;
    this.resultListener = resultListener;
    this.sourceType = type;
    this.dismissCallback = prepareCallback;
  }


  /**
   * Example: createItem(fourthItemKey, false) yields title fourthItemKey and value disabledValue.
   */
  public final ShareItem createItem(String title, boolean enable) {
    ShareItem shareItem = new ShareItem();
    shareItem.title = title;
    shareItem.value = enable ? enabledValue : disabledValue;
    return shareItem;
  }

  // Decodes an XOR-masked UTF-8 string with a repeating key.
  private static String xorDecode(byte[] data, byte[] key) {
    // The key repeats by wrapping k back to 0. The given data array is changed in place and then
    // read as UTF-8.
    for (int i = 0, k = 0; i < data.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    return new String(data, StandardCharsets.UTF_8);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // Even when the state is unusable, the click is tracked before returning.
    if (activity == null || activity.isFinishing() || activity.isDestroyed()
        || imagePicker == null) {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }
    int viewId = v.getId();
    MetricsReporter item;
    // Camera option: notifies dismissCallback first, then turns on preview and sets circleCrop to
    // follow ImageCompressor.isCoverCompressEnabled().
    if (viewId == R.id.lct) {
        if (dismissCallback != null) {
            dismissCallback.onCameraSelected();
        }
      imagePicker.resetOutputUri();
      imagePicker.showPreview = true;
      imagePicker.circleCrop = ImageCompressor.isCoverCompressEnabled();
      // The event tags the chosen option as 1 here, 2 for the gallery and 3 for the third option.
      // It also carries the user token, with an empty string when no token is set.
      item = MetricsReporter.newSendOnly(
          ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
      item.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
      String token = UserManager.instance.getToken();
      item.addParam(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
          token == null ? "" : token);
      androidx.media3.common.f0_2.l(sourceType, item.params,
          ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), item);
      // Exceptions from building or launching are only printed, and dismiss below still runs.
      try {
        Intent intent = CropHelper.buildCameraIntent(imagePicker);
        // A null intent launches nothing; instead a task using string resource kdy is posted to
        // the activity's main handler.
        if (intent != null) {
          // Request code 128 identifies camera results, and storage permissions are requested
          // along with it.
          PermissionHelper.startActivityForResultWithPermissions(activity, intent,
              PermissionHelper.getStoragePermissions(), null, 128);
        } else {
          ParamEncoder.getMainHandler(activity).post(new Runnable() {
            public void run() {
              androidx.appcompat.view.menu.a_2.w(R.string.kdy, activity, 0);
            }
          });
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      dismiss();
    } else if (viewId == R.id.kzs) {
      imagePicker.resetOutputUri();
      item = MetricsReporter.newSendOnly(
          ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
      item.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
              Integer.valueOf(2));
      String token = UserManager.instance.getToken();
      item.addParam(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
          token == null ? "" : token);
      androidx.media3.common.f0_2.l(sourceType, item.params,
              ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), item);
      imagePicker.showPreview = true;
      imagePicker.circleCrop = ImageCompressor.isCoverCompressEnabled();
      Intent intent = CropHelper.buildGalleryIntent(imagePicker);
      if (intent != null) {
        try {
          // Request code 129 identifies gallery results, with media permissions. A launch
          // exception is formatted with a prefix and suffix through a builder instead of being
          // printed.
          PermissionHelper.startActivityForResultWithPermissions(activity, intent,
              PermissionHelper.getMediaPermissions(), null, 129);
        } catch (Exception ex) {
          String errorSuffix = xorDecode(new byte[]{}, new byte[]{-124, 35});
          StringBuilder builder = new StringBuilder();
          String errorPrefix = xorDecode(new byte[]{}, new byte[]{-26, -96});
          androidx.media3.common.f0_2.u(builder, errorPrefix, ex, errorSuffix);
        }
      } else {
        // When no gallery intent can be built, CropHelper.showToast runs on the main handler
        // instead.
        ParamEncoder.getMainHandler(activity).post(new Runnable() {
          public void run() {
            CropHelper.showToast();
          }
        });
      }
      dismiss();
    } else if (viewId == R.id.auc) {
      item = MetricsReporter.newSendOnly(
          ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
      item.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
          Integer.valueOf(3));
      String token = UserManager.instance.getToken();
      item.addParam(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
          token == null ? "" : token);
      item.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
          Integer.valueOf(sourceType));
      item.report();
      dismiss();
    }
    // Reached after every branch and also for unrecognised view ids, which otherwise do nothing.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.abj);
    setCancelable(true);
    // Back presses and outside taps can both close the dialog, so it may close without any option
    // being tapped.
    setCanceledOnTouchOutside(true);
    firstOptionView = findViewById(R.id.lct);
    secondOptionView = findViewById(R.id.kzs);
    thirdOptionView = findViewById(R.id.auc);
    optionList = this.findViewById(R.id.hjf);
    // Three columns, so the six entries fill two rows.
    optionList.setLayoutManager(new GridLayoutManager(activity, 3));
    optionList.addItemDecoration(new GridSpacingDecoration());
    firstOptionView.setOnClickListener(this);
    secondOptionView.setOnClickListener(this);
    thirdOptionView.setOnClickListener(this);
    // The first three entries get enabledValue and the last three get disabledValue.
    items.clear();
    items.add(createItem(firstItemKey, true));
    items.add(createItem(secondItemKey, true));
    items.add(createItem(thirdItemKey, true));
    items.add(createItem(fourthItemKey, false));
    items.add(createItem(fifthItemKey, false));
    items.add(createItem(sixthItemKey, false));
    ShareItemAdapter adapter = new ShareItemAdapter(activity, items);
    optionList.setAdapter(adapter);
    // Stored in the inherited dismissListener field. It reports action 1 with value 3 only when
    // resultListener is non-null.
    dismissListener = new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        if (resultListener != null) {
          resultListener.onResult(1, 3);
        }
      }
    };
  }

  /**
   * Plain holder: title is the URL loaded into the icon image, and value is the URL loaded into
   * the label image.
   */
  public static class ShareItem {

    public String title;
    public String value;
  }

  /**
   * Both views are SafeImageView, so the label is also an image loaded from a URL, not text.
   */
  public static class ShareItemViewHolder extends RecyclerView.ViewHolder {

    public final SafeImageView iconView;
    public final SafeImageView labelView;

    public ShareItemViewHolder(final View itemView) {
      super(itemView);
      iconView = itemView.findViewById(R.id.hje);
      labelView = itemView.findViewById(R.id.hjg);
    }
  }

  public static class ShareItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<ShareItem> items = new ArrayList<>();

    public ShareItemAdapter(Context context, List<ShareItem> items) {
      this.context = context;
      // A null list leaves the empty default. Otherwise the caller's list is shared, not copied.
      if (items != null) {
        this.items = items;
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      final View itemView = LayoutInflater.from(context)
          .inflate(R.layout.bec, parent, false);
      return new ShareItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Out-of-range positions and holders of another type are skipped instead of throwing.
      if (position < 0 || position >= items.size()) {
        return;
      }
      if (!(holder instanceof ShareItemViewHolder)) {
        return;
      }
      final ShareItemViewHolder viewHolder = (ShareItemViewHolder) holder;
      final ShareItem item = items.get(position);
      // The icon falls back to drawable est if loading fails, while the label passes 0 as its
      // fallback.
      viewHolder.iconView.loadUrlWithFallback(item.title, R.drawable.est);
      viewHolder.labelView.loadUrlWithFallback(item.value, 0);
    }

    /**
     * The count comes from the shared list, so it matches the six items that onCreate adds.
     */
    @Override
    public int getItemCount() {
      return items.size();
    }
  }

}
