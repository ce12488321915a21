/*
 * Styles a TextView's colour, text size and font weight from skin data, choosing normal or
 * selected values by the view's selected state. applyTypeface fetches the skin ResultData for
 * cacheKey from ResourceResolver and passes it to applyStyle, then switches the font when
 * boldWhenSelected is set. applyStyle uses the local colour and pixel size when there is no data.
 * Otherwise it reads the colour from the tags entry whose key matches the state key and the size
 * from the scores entry matching sizeKey. The handle* overrides call finish with true only for a
 * non-null result with kind 0.
 */
package app.skin;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import social.vk.VkCommand;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.data2.ResultData;
import app.dialog15.DebugFlags;
import app.skin.ResourceResolver;
import app.util3.ScreenUtils;

public class SelectableTextStyler extends VkCommand {
  public final TextView view;
  public int normalColor;
  public int selectedColor;
  public String normalKey;
  public String selectedKey;
  public String sizeKey;
  public float textSize;
  public boolean boldWhenSelected;
  /**
   * Used to fetch skin data in applyTypeface and also returned by getMethod.
   */
  public String cacheKey = decode(new byte[] {}, new byte[] {-63, 8}, 15);

  public SelectableTextStyler(TextView view) {
    super(4);
    this.view = view;
  }

  public void applyStyle(ResultData resource) {
    int currentColor = currentColor();
    String colorKey = view == null ? null : (view.isSelected() ? selectedKey : normalKey);
    // Without skin data, the local colour is used and textSize is applied in pixels only when it
    // is positive.
    if (resource == null) {
      decode(new byte[] {}, new byte[] {-108, -35});
      decode(new byte[] {}, new byte[] {80, -85});
      applyColor(currentColor);
      if (textSize > 0) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      }
      return;
    }

    // When the current state has no colour key, the text colour is left as it is.
    if (!TextUtils.isEmpty(colorKey)) {
      boolean colorSet = false;
      List<ResultData.StyleEntry> tags = resource.tags;
      if (tags != null) {
        for (ResultData.StyleEntry tag : tags) {
          // Only the first entry with a matching key is used; the loop breaks after it even if
          // parsing throws.
          if (!TextUtils.equals(colorKey, tag.key)) {
            continue;
          }
          try {
            String styleContentframe = tag.value.toString();
            decode(new byte[] {}, new byte[] {-85, -77});
            decode(new byte[] {}, new byte[] {-48, 9});
            // A parsed value of 0 leaves the colour unchanged but still counts as set, so the
            // local colour is not applied as a fallback.
            int color= parseHexColor(styleContentframe);
            if (color != 0) {
              view.setTextColor(color);
            }
            colorSet = true;
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        }
      }
      // Falls back to the local colour when no tag matched or when reading the colour threw.
      if (!colorSet) {
        applyColor(currentColor);
      }
    }

    if (!TextUtils.isEmpty(sizeKey)) {
      List<ResultData.StyleEntry> scores = resource.scores;
      if (scores != null) {
        for (ResultData.StyleEntry entry : scores) {
          if (!TextUtils.equals(sizeKey, entry.key)) {
            continue;
          }
          try {
            String styleContentframe = entry.value.toString();
            // Expects a decimal integer. A parse failure is printed and the size is left
            // unchanged.
            int size = Integer.parseInt(styleContentframe);
            // The skin size goes through ScreenUtils before being applied with the SP unit.
            int scaledSize = ScreenUtils.toScaledDensityPixelsInt(AppManager.getAppContext(), size);
            XorCodec codec = DebugFlags.codec;
            codec.decode(new byte[] {}, new byte[] {-18, -5});
            codec.decode(new byte[] {}, new byte[] {});
            codec.decode(new byte[] {}, new byte[] {});
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaledSize);
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        }
      }
    }


  }

  /**
   * Returns 0 without a view; applyColor treats 0 as no colour and skips it.
   */
  public final int currentColor() {
    if (view == null) {
      return 0;
    }
    return view.isSelected() ? selectedColor : normalColor;
  }

  /**
   * The selected argument only picks the font; the colour still follows view.isSelected() inside
   * applyStyle.
   */
  public void applyTypeface(boolean selected) {
    decode(new byte[] {}, new byte[] {-55, 45});
    decode(new byte[] {}, new byte[] {-111, -50});

    applyStyle(ResourceResolver.getInstance().getSkinData(cacheKey));

    // When bold switching is off, the typeface is left as it is.
    if (!boldWhenSelected) {
      return;
    }

    // Selected uses one bundled font with bold style, and unselected uses another with normal
    // style.
    if (selected) {
      Typeface regular = ResourcesCompat.getFont(view.getContext(), R.font.h);
      view.setTypeface(regular, Typeface.BOLD);
    } else {
      Typeface regular = ResourcesCompat.getFont(view.getContext(), R.font.i);
      view.setTypeface(regular, Typeface.NORMAL);
    }
  }

  /**
   * Because 0 is skipped, a colour value of 0 can never be set through this method.
   */
  public final void applyColor(int color) {
    if (color != 0) {
      view.setTextColor(color);
    }
  }

  private static String decode(byte[] data, byte[] key) {
    return decode(data, key, data.length);
  }

  // XORs the first count bytes with the repeating key and reads the result as UTF-8.
  private static String decode(byte[] data, byte[] key, int count) {
    // Wraps the key index, so key byte i mod key length is applied to data byte i, changing data
    // in place.
    for (int i = 0, k = 0; i < count; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      data[i] ^= key[k];
    }
    return new String(data, StandardCharsets.UTF_8);
  }

  /**
   * Returns the same key that applyTypeface uses to fetch skin data.
   */
  @Override
  public String getMethod() {
    return cacheKey;
  }

  /**
   * Success requires a non-null result with kind 0; the other arguments are ignored.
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
