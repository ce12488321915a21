/*
 * Shows an image in an ImageView, choosing the normal or selected variant from the view's selected
 * state, either as a bundled drawable or as a skin image resolved from ResultData. loadImage
 * resolves the current state's URL through ResourceResolver using cacheKey. It shows the local
 * drawable while the remote image loads, unless the applied flag for that state is already set,
 * and on its first run it also requests the other state's image. With no ResultData it falls back
 * to applyImageResource. The handle* overrides call finish with true only for a non-null result
 * whose kind is 0.
 */
package app.skin;

import android.text.TextUtils;
import android.widget.ImageView;

import com.beldetia.live.utils.classload.ImageUtils;

import java.nio.charset.StandardCharsets;

import social.vk.VkCommand;
import app.data2.ResultData;
import app.res.ResourceProvider;
import app.skin.ResourceResolver;
import app.widget.SafeImageView;

public class SelectableImageLoader extends VkCommand {
  /**
   * May be null; every method checks it before touching the view.
   */
  public final ImageView view;
  /**
   * A value of 0 or less means there is no local drawable for this state, and nothing is shown for
   * it.
   */
  public int normalResId;
  public int selectedResId;
  public String normalUrl;
  public String selectedUrl;
  /**
   * Used as the lookup key for ResourceResolver.resolveUrl and also returned by getMethod.
   */
  public String cacheKey = decode(new byte[] {}, new byte[] {-121, -90}, 15);
  /**
   * Once set, this instance never requests the opposite-state image again, even if selection
   * changes later.
   */
  public boolean fallbackLoaded= false;
  /**
   * Set to true once a skin load has been requested and to false when the URL resolves to empty. A
   * null ResultData or an empty URL leaves it unchanged.
   */
  public boolean loaded= false;
  /**
   * Holds either a resource entry name from applyImageResource or the raw URL from loadImage.
   */
  public String displayedUrl;
  public boolean normalApplied;
  public boolean selectedApplied;
  public boolean pending =false;

  public SelectableImageLoader(ImageView view) {
    super(4);
    this.view = view;
  }


  /**
   * Does nothing when the view or its context is missing or the id is 0 or less; any exception
   * from the name lookup or the image call is printed and swallowed.
   */
  public final void applyImageResource() {
    if (view == null || view.getContext() == null) return;
    int resId = currentResId();
    if (resId <= 0) return;
    try {
      String resourceEntryName = ResourceProvider.getInstance().getResourceEntryName2(resId);
      displayedUrl = resourceEntryName;

      // SafeImageView loads the id through its own loadResource instead of setImageResource.
      if (view instanceof SafeImageView) {
        SafeImageView safeImageView = (SafeImageView) view;
        safeImageView.loadResource(resId);
      } else {
        view.setImageResource(resId);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void loadImage(ResultData resource) {
    if (resource == null) {
      decode(new byte[] {}, new byte[] {-55, -56});
      decode(new byte[] {}, new byte[] {13, -3});
      applyImageResource();
      return;
    }

    // displayedUrl is overwritten before the emptiness check, so an empty URL still replaces the
    // previous value.
    String url = currentUrl();
    displayedUrl = url;
    if (TextUtils.isEmpty(url)) {
      decode(new byte[] {}, new byte[] {-85, -6});
      decode(new byte[] {}, new byte[] {-106, -81});
      return;
    }

    String resolved = ResourceResolver.getInstance().resolveUrl(cacheKey, resource, url);
    if (TextUtils.isEmpty(resolved)) {
      loaded = false;
      return;
    }

    // The selected state is read once and handed to the listener, so the callback knows which
    // state the request was made for.
    boolean selected = view != null && view.isSelected();
    int resId = currentResId();
    decode(new byte[] {}, new byte[] {-30, -14}, 10);
    decode(new byte[] {}, new byte[] {109, 66}, 46);
    if (view != null) {
      // Show the local resource until the skin image for this state has been applied
      boolean applied = selected ? selectedApplied : normalApplied;
      if (!applied && resId > 0) {
        view.setImageResource(resId);
      }
      SkinImageListener skinImageListener = new SkinImageListener(this, selected, false, resId, resolved);
      ImageUtils.loadImage(resolved, -1, -1, skinImageListener);

      // Only the opposite state is fetched, so for a selected view this is false and for an
      // unselected view it is true.
      boolean needOther = !selected;
      if (!fallbackLoaded) {
        fallbackLoaded = true;
        String fallbackUrl = null;
        if (view != null) {
          // Picks the opposite state's URL. For a selected view the main load uses selectedUrl and
          // this one uses normalUrl.
          fallbackUrl = view.isSelected() ? normalUrl : selectedUrl;
        }
        String resolvedFallback = ResourceResolver.getInstance().resolveUrl(cacheKey, resource, fallbackUrl);
        if (!TextUtils.isEmpty(resolvedFallback)) {
          ImageUtils.loadImage(resolvedFallback, -1, -1, new SkinBackgroundListener(this, needOther));
          decode(new byte[] {}, new byte[] {-19, -60}, 10);
          decode(new byte[] {}, new byte[] {68, -50}, 34);
        }
      }
    }

    // Reached even when the view is null, in which case no load was started.
    loaded = true;
  }

  /** The local resource the view starts with, for its current selected state. */
  public int defaultState;

  public final int resolveDefaultState() {
    return currentResId();
  }

  /**
   * Returns 0 without a view, which both callers treat as no drawable.
   */
  public final int currentResId() {
    if (view == null) {
      return 0;
    }
    return view.isSelected() ? selectedResId : normalResId;
  }

  /**
   * Returns null without a view, which loadImage treats like an empty URL and returns early.
   */
  public final String currentUrl() {
    if (view == null) {
      return null;
    }
    return view.isSelected() ? selectedUrl : normalUrl;
  }

  /**
   * Processes the whole data array.
   */
  private static String decode(byte[] data, byte[] key) {
    return decode(data, key, data.length);
  }

  // XORs the first count bytes with the repeating key and reads the result as UTF-8.
  private static String decode(byte[] data, byte[] key, int count) {
    // The key index wraps around. With a 2-byte key and count 3, bytes 0, 1 and 2 use key[0],
    // key[1] and key[0]. The array is changed in place.
    for (int i = 0, k = 0; i < count; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    return new String(data, StandardCharsets.UTF_8);
  }

  /**
   * Returns the same key that is used for URL resolution.
   */
  @Override
  public String getMethod() {
    return cacheKey;
  }

  /**
   * Only a non-null result with kind 0 counts as success; every other case, including null, calls
   * finish(false).
   */
  @Override
  public void handleSingle(com.lorbenix.lmpaymentcomponent.PaymentResult result, Object order, app.model6.Node sku, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
    finish(result != null && result.kind == 0);
  }

  @Override
  public void handleAll(com.lorbenix.lmpaymentcomponent.PaymentResult result, java.util.List orders, java.util.List skus, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
    finish(result != null && result.kind == 0);
  }

  @Override
  public void handlePage(com.lorbenix.lmpaymentcomponent.PaymentResult result, Object orders, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
    finish(result != null && result.kind == 0);
  }
}
