/*
 * Styles a banner entry row according to a shop-status label string. The constructor inflates the
 * layout into this FrameLayout, caches five child views and gives subclasses an onInflated hook.
 * bind then reads the label and premium flag and passes the label to style methods that set the
 * arrow visibility, the description look, the root gradient, the badge drawable and the member
 * text color. Each style method classifies the label on its own by comparing it with names built
 * at run time, so no classification is shared between them. Any view field may be null, and each
 * step skips its view when it is.
 */
package com.beldetia.user.me_plus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.AnchorView;

import app.session.ShopStatus;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.util3.ScreenUtils;

public class LMElreRioBaseBannerEntryView extends FrameLayout {
  /**
   * Pixel sizes are computed once when the class initializes, from 12 dp and 8 dp. cornerRadiusPx
   * rounds the root background and descPaddingPx pads the description horizontally.
   */
  public static final int cornerRadiusPx = ScreenUtils.dpToPixelsRounded(12.0F);
  public static final int descPaddingPx = ScreenUtils.dpToPixelsRounded(8.0F);
  
  /**
   * Child views are found by id after inflation. Any of them can be null if the layout lacks that
   * id, which is why every style method checks its view first.
   */
  public LinearLayout rootLayout;
  public AnchorView badgeView;
  public LMTextView descView;
  public AnchorView arrowView;
  public LMTextView memberView;

  
  public LMElreRioBaseBannerEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LMElreRioBaseBannerEntryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // attachToRoot true adds the inflated children under this FrameLayout, so the findViewById
    // calls below search them directly.
    LayoutInflater.from(context).inflate(R.layout.bfa, this, true);
    rootLayout = (LinearLayout) findViewById(R.id.glw);
    badgeView = (AnchorView) findViewById(R.id.mff);
    descView = (LMTextView) findViewById(R.id.mfa);
    arrowView = (AnchorView) findViewById(R.id.mfd);
    memberView = (LMTextView) findViewById(R.id.mfc);
    // Runs inside the constructor, before a subclass's own field initializers and constructor
    // body, so an override must not rely on subclass fields being set.
    onInflated(rootLayout);
  }

  public void onInflated(View root) {
  }

  /**
   * Subclasses that override bind must call super so all five views are styled. The label must be
   * non-null, because setRootStyle, setMemberStyle and the badge branch call hashCode on it.
   */
  @CallSuper
  public void bind(ShopStatus status) {
    String labelId = status.getLabel();
    setEntryArrowStyle(labelId);
    setDescStyle(labelId);
    setRootStyle(labelId);
    boolean premium = status.isPremium();
    if (badgeView != null) {
      // Label kind by hash and encoded name; -1 when no label matches
      int kind = -1;
      int hashCode = labelId.hashCode();
      // The hash is only a quick filter, and equals confirms the match, since different strings
      // can share a hash.
      if (hashCode == -1574863870) {
        byte[] data = {};
        byte[] key = {28, 24};
        for (int i = 0, k = 0; i < 16; i++, k++) {
          if (k >= 2) {
            k = 0;
          }
          data[i] ^= key[k];
        }
        if (labelId.equals(new String(data, StandardCharsets.UTF_8))) {
          kind = 2;
        }
      } else if (hashCode == 41951395) {
        byte[] data = {};
        byte[] key = {122, 101};
        for (int i = 0, k = 0; i < 13; i++, k++) {
          if (k >= 2) {
            k = 0;
          }
          data[i] ^= key[k];
        }
        if (labelId.equals(new String(data, StandardCharsets.UTF_8))) {
          kind = 0;
        }
      } else if (hashCode == 1861179498) {
        byte[] data = {};
        byte[] key = {-44, -48};
        for (int i = 0, k = 0; i < 15; i++, k++) {
          if (k >= 2) {
            k = 0;
          }
          data[i] ^= key[k];
        }
        if (labelId.equals(new String(data, StandardCharsets.UTF_8))) {
          kind = 1;
        }
      }
      // The fallback dfp covers unmatched labels and kind 2 without premium. For example, kind 2
      // with premium false keeps dfp, while premium true loads dfq.
      int drawableRes = R.drawable.dfp;
      switch (kind) {
        case 0:
          drawableRes = R.drawable.dfo;
          break;
        case 1:
          drawableRes = R.drawable.dfr;
          break;
        case 2:
          if (premium) {
            drawableRes = R.drawable.dfq;
          }
          break;
      }
      this.badgeView.loadDrawable(drawableRes);
    }
    setMemberStyle(labelId);
  }

  private void setRootStyle(String labelId) {
    if (rootLayout == null) return;
    // Label kind by hash and encoded name; -1 when no label matches
    int kind = -1;
    int hashCode = labelId.hashCode();
    // Only two labels get their own gradient here. The third label matched in bind falls through
    // to default along with every other label.
    if (hashCode == -1574863870) {
      byte[] data = {};
      byte[] key = {-83, 107};
      for (int i = 0, k = 0; i < data.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        data[i] ^= key[k];
      }
      if (labelId.equals(new String(data, StandardCharsets.UTF_8))) {
        kind = 1;
      }
    } else if (hashCode == 41951395) {
      byte[] data = {};
      byte[] key = {-120, 17};
      for (int i = 0, k = 0; i < data.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        data[i] ^= key[k];
      }
      if (labelId.equals(new String(data, StandardCharsets.UTF_8))) {
        kind = 0;
      }
    }
    // Two stops: with the LEFT_RIGHT orientation set below, colors[0] paints the left edge and
    // colors[1] the right.
    int[] colors = new int[2];
    switch (kind) {
      case 0: {
        byte[] first = {};
        byte[] firstKey = {-57, 27};
        for (int i = 0, k = 0; i < first.length; i++, k++) {
          if (k >= firstKey.length) {
            k = 0;
          }
          first[i] ^= firstKey[k];
        }
        colors[0] = Color.parseColor(new String(first, StandardCharsets.UTF_8));
        byte[] second = {};
        byte[] secondKey = {47, -31};
        for (int i = 0, k = 0; i < second.length; i++, k++) {
          if (k >= secondKey.length) {
            k = 0;
          }
          second[i] ^= secondKey[k];
        }
        colors[1] = Color.parseColor(new String(second, StandardCharsets.UTF_8));
        break;
      }
      case 1: {
        byte[] first = {};
        byte[] firstKey = {59, 28};
        for (int i = 0, k = 0; i < first.length; i++, k++) {
          if (k >= firstKey.length) {
            k = 0;
          }
          first[i] ^= firstKey[k];
        }
        colors[0] = Color.parseColor(new String(first, StandardCharsets.UTF_8));
        byte[] second = {};
        byte[] secondKey = {29, -88};
        for (int i = 0, k = 0; i < second.length; i++, k++) {
          if (k >= secondKey.length) {
            k = 0;
          }
          second[i] ^= secondKey[k];
        }
        colors[1] = Color.parseColor(new String(second, StandardCharsets.UTF_8));
        break;
      }
      default: {
        byte[] first = {};
        byte[] firstKey = {51, 49};
        for (int i = 0, k = 0; i < first.length; i++, k++) {
          if (k >= firstKey.length) {
            k = 0;
          }
          first[i] ^= firstKey[k];
        }
        colors[0] = Color.parseColor(new String(first, StandardCharsets.UTF_8));
        byte[] second = {};
        byte[] secondKey = {-30, -101};
        for (int i = 0, k = 0; i < second.length; i++, k++) {
          if (k >= secondKey.length) {
            k = 0;
          }
          second[i] ^= secondKey[k];
        }
        colors[1] = Color.parseColor(new String(second, StandardCharsets.UTF_8));
        break;
      }
    }
    // A new drawable is built on each bind, so the style from a previous label never carries over.
    GradientDrawable bg = new GradientDrawable();
    bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
    bg.setColors(colors);
    bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    bg.setCornerRadius(cornerRadiusPx);
    rootLayout.setBackground(bg);
  }

  private void setMemberStyle(String labelId) {
    if (memberView == null) return;
    // Label kind by hash and encoded name; -1 when no label matches
    int kind = -1;
    int hashCode = labelId.hashCode();
    if (hashCode == -1574863870) {
      byte[] data = {};
      byte[] key = {43, 122};
      for (int i = 0, k = 0; i < data.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        data[i] ^= key[k];
      }
      if (labelId.equals(new String(data, StandardCharsets.UTF_8))) {
        kind = 2;
      }
    } else if (hashCode == 41951395) {
      byte[] data = {};
      byte[] key = {49, 105};
      for (int i = 0, k = 0; i < data.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        data[i] ^= key[k];
      }
      if (labelId.equals(new String(data, StandardCharsets.UTF_8))) {
        kind = 0;
      }
    } else if (hashCode == 1861179498) {
      byte[] data = {};
      byte[] key = {-79, -101};
      for (int i = 0, k = 0; i < data.length; i++, k++) {
        if (k >= key.length) {
          k = 0;
        }
        data[i] ^= key[k];
      }
      if (labelId.equals(new String(data, StandardCharsets.UTF_8))) {
        kind = 1;
      }
    }
    // Kind 0 gets one flat color, kinds 1 and 2 get a two-stop gradient, and anything else gets
    // white.
    switch (kind) {
      case 0: {
        byte[] color = {};
        byte[] colorKey = {97, -58};
        for (int i = 0, k = 0; i < color.length; i++, k++) {
          if (k >= colorKey.length) {
            k = 0;
          }
          color[i] ^= colorKey[k];
        }
        memberView.setTextColor(Color.parseColor(new String(color, StandardCharsets.UTF_8)));
        // A shader on the paint takes precedence over the text color, so a gradient left by an
        // earlier bind must be cleared for the flat color to show. The default branch does the
        // same.
        memberView.getPaint().setShader(null);
        break;
      }
      case 1: {
        int[] colors = new int[2];
        byte[] first = {};
        byte[] firstKey = {-18, 40};
        for (int i = 0, k = 0; i < first.length; i++, k++) {
          if (k >= firstKey.length) {
            k = 0;
          }
          first[i] ^= firstKey[k];
        }
        colors[0] = Color.parseColor(new String(first, StandardCharsets.UTF_8));
        byte[] second = {};
        byte[] secondKey = {6, -86};
        for (int i = 0, k = 0; i < second.length; i++, k++) {
          if (k >= secondKey.length) {
            k = 0;
          }
          second[i] ^= secondKey[k];
        }
        colors[1] = Color.parseColor(new String(second, StandardCharsets.UTF_8));
        applyGradient(colors, memberView);
        break;
      }
      case 2: {
        int[] colors = new int[2];
        byte[] first = {};
        byte[] firstKey = {3, -8};
        for (int i = 0, k = 0; i < first.length; i++, k++) {
          if (k >= firstKey.length) {
            k = 0;
          }
          first[i] ^= firstKey[k];
        }
        colors[0] = Color.parseColor(new String(first, StandardCharsets.UTF_8));
        byte[] second = {};
        byte[] secondKey = {77, 126};
        for (int i = 0, k = 0; i < second.length; i++, k++) {
          if (k >= secondKey.length) {
            k = 0;
          }
          second[i] ^= secondKey[k];
        }
        colors[1] = Color.parseColor(new String(second, StandardCharsets.UTF_8));
        applyGradient(colors, memberView);
        break;
      }
      default:
        memberView.setTextColor(Color.WHITE);
        memberView.getPaint().setShader(null);
        break;
    }
  }

  /**
   * Applies a top-to-bottom gradient spanning one text-size height. For a 42 px text size the
   * colors blend from y 0 to 42, and CLAMP keeps the last color for any pixels below that, such as
   * a second line. Returns without change for a null view or fewer than two colors, which
   * LinearGradient needs.
   */
  public final void applyGradient(int[] colors, TextView text) {
    if (text == null || colors.length < 2) return;
    float h = text.getTextSize();
    Shader shader = new LinearGradient(0, 0, 0, h, colors, null, Shader.TileMode.CLAMP);
    text.getPaint().setShader(shader);
    // Setting a shader does not redraw the view by itself, so invalidate requests a new draw that
    // uses it.
    text.invalidate();
  }

  private void setDescStyle(String labelId) {
    if (descView == null) return;
    byte[] liteLabel = {};
    XorCodec codec = CryptoTables.codec;
    // Uses the shared codec from CryptoTables instead of an inline loop. This one match decides
    // both the background and the text color.
    boolean lite = codec.decode(liteLabel, new byte[]{}).equals(labelId);
    if (lite) {
      descView.setBackgroundResource(R.drawable.bfv);
    } else {
      // Cleared explicitly so a view rebound from the matching label loses its background.
      descView.setBackground(null);
    }
    descView.setTextColor(Color.parseColor(lite
        ? codec.decode(new byte[]{}, new byte[]{})
        : codec.decode(new byte[]{}, new byte[]{})));
    // A separate label check: padding is 0 for that label and descPaddingPx on both sides
    // otherwise. Vertical padding is always 0.
    int pad = codec.decode(new byte[]{}, new byte[]{}).equals(labelId) ? 0 : descPaddingPx;
    descView.setPadding(pad, 0, pad, 0);
  }

  private void setEntryArrowStyle(String labelId) {
    if (arrowView == null) return;
    byte[] labelBytes = {};
    byte[] key = {26, 31};
    for (int i = 0, k = 0; i < labelBytes.length; i++, k++) {
      if (k >= key.length) {
        k = 0;
      }
      labelBytes[i] ^= key[k];
    }
    boolean show = new String(labelBytes, StandardCharsets.UTF_8).equals(labelId);
    // GONE rather than INVISIBLE, so the hidden arrow takes no space in the row.
    arrowView.setVisibility(show ? VISIBLE : GONE);
    if (show) {
      // The drawable loads only when the arrow is shown, so a hidden arrow keeps whatever it held
      // before.
      arrowView.loadDrawable(R.drawable.dcp);
    }
  }
}
