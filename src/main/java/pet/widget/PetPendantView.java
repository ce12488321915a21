/*
 * A custom ViewGroup that draws a pet pendant from five children, created in a fixed order in the
 * constructor: a content text bubble at index 0 (hidden at start), a triangle pointer at 1, the
 * platform image at 2, the pet image at 3 and a 16dp close button at 4. onMeasure, onLayout and
 * the setters find children only by these indices, so the order in which they are added must stay
 * as it is. onMeasure sizes the view to an 86dp square, plus extra width from the bubble and extra
 * height from the bubble and triangle. It keeps those amounts in extraWidth and contentHeight,
 * which getPetWidth and getValidRect then subtract.
 */
package pet.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.checklist.SwitchClickListener;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import app.widget.RemoteImageView;
import app.widget.SafeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;

@SuppressLint("ViewConstructor")
public class PetPendantView extends ViewGroup {

  public final Context context;

  /**
   * These tags are decoded once when the class loads and set on each child in the constructor, one
   * tag per role.
   */
  public static String contentTag;
  public static String iconTag;
  public static String petUrlTag;
  public static String platformUrlTag;
  public static String closeTag;
  // View的有效区域
  public final RectF validRect = new RectF();
  public String petUrl;
  public String content;
  public String platformUrl;
  /**
   * Both are 86dp, set in the constructor. They are the exact size given to the platform and pet
   * images and the base of the measured size.
   */
  public int pendantWidth;
  public int pendantHeight;
  /**
   * Width beyond pendantWidth taken up by the content bubble. onMeasure resets and recomputes it
   * on each pass.
   */
  public int extraWidth;
  /**
   * Height above the pendant images: the bubble height plus the triangle height, counting only the
   * ones that are not GONE. It is reset in each onMeasure.
   */
  public int contentHeight;

  public PetPendantCloseListener closeListener;

  static {
    // 定义常用 Tag
    byte[] bytes = {};
    XorCodec tableL = CryptoTables.tableL;
    tableL.decode(bytes, new byte[]{});
    contentTag = tableL.decode(new byte[]{}, new byte[]{});
    iconTag = tableL.decode(new byte[]{}, new byte[]{});
    petUrlTag = tableL.decode(new byte[]{}, new byte[]{});
    platformUrlTag = tableL.decode(new byte[]{}, new byte[]{});
    closeTag = tableL.decode(new byte[]{}, new byte[]{});
  }

  public PetPendantView(Context context, String petUrl, String platformUrl, String content,
      com.google.android.gms.measurement.internal.a_2 clubInfo) {
    super(context);
    this.petUrl = petUrl;
    this.content = content;
    this.context = context;
    this.platformUrl = platformUrl;

    // View的宽高
    pendantHeight = ScreenUtils.dpToPixelsRounded(86);
    pendantWidth = ScreenUtils.dpToPixelsRounded(86);

    // textView padding
    int contentPaddingLeft = ScreenUtils.dpToPixelsRounded(12);
    int contentPaddingTop = ScreenUtils.dpToPixelsRounded(3);
    int contentPaddingRight = ScreenUtils.dpToPixelsRounded(12);
    int contentPaddingBottom = ScreenUtils.dpToPixelsRounded(3);

    LMTextView contentTv = new LMTextView(context);
    contentTv.setTextColor(Color.WHITE);
    contentTv.setGravity(Gravity.CENTER);
    contentTv.setMaxLines(2);
    contentTv.setPadding(contentPaddingLeft, contentPaddingTop, contentPaddingRight,
        contentPaddingBottom);
    contentTv.setEllipsize(TextUtils.TruncateAt.END);
    contentTv.setBackgroundResource(R.drawable.fxb);
    TextPaint contentTextPaint = contentTv.getPaint();
    contentTextPaint.setTextSize(ScreenUtils.dpToPixelsRounded(12));
    if (this.content != null) {
      contentTv.setText(this.content);
    }
    contentTv.setTag(contentTag);
    // Child 0 gets PendantLayoutParams directly here, because onMeasure and onLayout cast its
    // params back to that type to read leftMargin.
    MarginLayoutParams contentLp = new PendantLayoutParams(generateDefaultLayoutParams());
    contentLp.leftMargin = ScreenUtils.dpToPixelsRounded(10);
    addView(contentTv, contentLp);

    RemoteImageView triangleIcon = new RemoteImageView(context, null);
    triangleIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
    triangleIcon.setImageResource(R.drawable.fxc);
    triangleIcon.setTag(iconTag);
    addView(triangleIcon);

    SafeImageView petImage = new SafeImageView(context);
    // An empty URL is passed when petUrl is null or empty, and the view then falls back to a
    // drawable. The platform image below gets -1 instead of a fallback drawable.
    petImage.loadUrlWithFallback(TextUtils.isEmpty(this.petUrl) ? "" : this.petUrl, R.drawable.fwh);
    petImage.setTag(petUrlTag);

    SafeImageView petPlatformUrl = new SafeImageView(context);
    petPlatformUrl.loadUrlWithFallback(!TextUtils.isEmpty(this.platformUrl) ? this.platformUrl : "",
        -1);
    petPlatformUrl.setTag(platformUrlTag);
    // The platform image is added before the pet image, so the platform is index 2 and the pet is
    // index 3. The pet is therefore drawn on top.
    addView(petPlatformUrl);
    addView(petImage);

    // 原title view 隐藏
    contentTv.setVisibility(View.GONE);

    // 关闭按钮
    ImageView closeIv = new ImageView(context);
    closeIv.setImageResource(R.drawable.fwq);
    closeIv.setOnClickListener(new SwitchClickListener(this, closeIv, 23));
    closeIv.setTag(closeTag);
    addView(closeIv, ScreenUtils.dpToPixelsRounded(16), ScreenUtils.dpToPixelsRounded(16));
  }

  /**
   * 获取text实际长度
   */
  public float measureText(TextView btn) {
    // Sums the width of each char on its own, using the TextView's paint.
    Paint paint = btn.getPaint();
    // 得到使用该paint写上text的时候,像素为多少
    String text = btn.getText().toString();
    int textlen = 0;
    float[] widths = new float[1];
    for (int j = 0; j < text.length(); j++) {
      char chartAtI = text.charAt(j);
      paint.getTextWidths(String.valueOf(chartAtI), widths);
      // The compound assignment narrows to int after each addition, so fractions are dropped each
      // time. Two chars of 7.6px add up to 14, not 15.2.
      textlen += widths[0];
    }
    return textlen;
  }

  @Override
  public LayoutParams generateLayoutParams(LayoutParams p) {
    // Wraps any params given to the group as PendantLayoutParams, keeping the type onMeasure and
    // onLayout cast to.
    return new PendantLayoutParams(p);
  }

  public String getContent() {
    return content;
  }

  public float getPetWidth() {
    // Measured width is pendantWidth + extraWidth, so after layout this comes back to the width of
    // the pendant square alone.
    return getRight() - extraWidth - getLeft();
  }

  public RectF getValidRect() {
    // The view's bounds moved by its translation, minus the content band at the top and the
    // extra-width band at the right. What is left is the area of the pet images.
    validRect.set(getLeft() + getTranslationX(), getTop() + contentHeight + getTranslationY(),
        getRight() - extraWidth + getTranslationX(), getBottom() + getTranslationY());
    return validRect;
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    final int count = getChildCount();
    if (count > 0) {
      // 布局textview
      if (getChildAt(0) instanceof TextView) {
        View view = getChildAt(0);
        if (view.getVisibility() != View.GONE) {
          PendantLayoutParams lp = (PendantLayoutParams) view.getLayoutParams();
          // The bubble sits at its margins from the top-left corner, and its right edge is its
          // measured width plus the left offset.
          int childLeft = ScreenUtils.dpToPixelsRounded(0) + lp.leftMargin;
          int childTop = ScreenUtils.dpToPixelsRounded(0) + lp.topMargin;

          androidx.appcompat.view.menu.a_2.z(view, childTop, childLeft, childTop,
              view.getMeasuredWidth() + childLeft);
        }
      }
    }

    if (count > 1) {
      // 布局三角形
      if (getChildAt(1) instanceof RemoteImageView) {
        View triangleIconView = getChildAt(1);
        if (triangleIconView.getVisibility() != View.GONE) {
          View view = getChildAt(0);
          // Centres the triangle over the pendant square. With pendantWidth 258px and a 30px icon:
          // 129 - 15 = 114.
          int npdiImgLp =
              pendantWidth / 2 - triangleIconView.getMeasuredWidth() / 2;
          // The triangle starts at the bubble's measured height, which is read even while the
          // bubble is GONE.
          int tvBottom = view.getMeasuredHeight();

          androidx.appcompat.view.menu.a_2.z(triangleIconView, tvBottom, npdiImgLp, tvBottom,
              triangleIconView.getMeasuredWidth() + npdiImgLp);
        }
      }
    }

    if (count > 2) {
      // 平台图标的位置
      View shareView = getChildAt(2);
      View triangleIconView = getChildAt(1);

      int childLeft = ScreenUtils.dpToPixelsRounded(0);
      int childTop = 0;
      // The platform image sits just below the triangle when the triangle is shown, and at the top
      // when it is GONE.
      if (triangleIconView.getVisibility() != View.GONE) {
        childTop = triangleIconView.getMeasuredHeight();
      }
      androidx.appcompat.view.menu.a_2.z(shareView, childTop, childLeft, childTop,
          shareView.getMeasuredWidth() + childLeft);
    }
    if (count > 3) {
      // 宠物的位置
      View petView = getChildAt(3);
      View triangleIconView = getChildAt(1);

      int childLeft = ScreenUtils.dpToPixelsRounded(0);
      int childTop = 0;
      // Same vertical rule for the pet image, so the pet and platform images overlap in the same
      // 86dp square.
      if (triangleIconView.getVisibility() != View.GONE) {
        childTop = triangleIconView.getMeasuredHeight();
      }
      androidx.appcompat.view.menu.a_2.z(petView, childTop, childLeft, childTop,
          petView.getMeasuredWidth() + childLeft);
    }
    // 关闭按钮
    if (count > 4) {
      View view = getChildAt(4);
      View triangleIconView = getChildAt(1);
      int top = 0;
      // The close button is placed at the left edge, with its top just below the triangle when the
      // triangle is shown.
      if (triangleIconView.getVisibility() != View.GONE) {
        top = triangleIconView.getMeasuredHeight();
      }
      view.layout(0, top, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int count = getChildCount();
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    byte[] petJsonMarkPrefix = new byte[] {};

    byte[] xorKey = new byte[]{-123, -50};
    String plainText;
    int i;
    int keyLen;
    for (i = 0, keyLen = 0; i < petJsonMarkPrefix.length; ++i) {
      if (keyLen >= xorKey.length) {
        keyLen = 0;
      }

      petJsonMarkPrefix[i] = (byte) (petJsonMarkPrefix[i] ^ xorKey[keyLen]);
      ++keyLen;
    }
    plainText = new String(petJsonMarkPrefix, Charset.forName("UTF-8"));
    byte[] petJsonMarkSuffix = new byte[] {};

    byte[] xorKey1 = new byte[]{63, -54};
    String plainText1;
    int j;
    int k;
    for (j = 0, k = 0; j < petJsonMarkSuffix.length; ++j) {
      if (k >= xorKey1.length) {
        k = 0;
      }

      petJsonMarkSuffix[j] = (byte) (petJsonMarkSuffix[j] ^ xorKey1[k]);
      ++k;
    }

    plainText1 = new String(petJsonMarkSuffix, Charset.forName("UTF-8"));

    // 额外占用的宽度
    int extraWidth = 0;
    // The local extraWidth gathers the bubble width plus its margin. The field collects only the
    // part that goes past pendantWidth.
    this.extraWidth = 0;
    contentHeight = 0;

    // 测量子视图
    if (count > 0) {
      // 判断是否是content 内容view
      if (getChildAt(0) instanceof TextView) {
        View contentView = getChildAt(0);
        if (contentView.getVisibility() != View.GONE) {
          PendantLayoutParams lp = (PendantLayoutParams) contentView.getLayoutParams();
          // 最大宽度为屏幕宽度一半的 3/4
          int contentWidthMax = (ScreenUtils.displayMetrics.widthPixels / 2) * 3 / 4;
          int contentMeasureWidth =
              MeasureSpec.makeMeasureSpec(contentWidthMax, MeasureSpec.EXACTLY);
          // Only text wider than the cap is forced to exactly the cap, where maxLines and
          // ellipsizing trim it. Shorter text is measured with the parent's own spec.
          if (measureText((TextView) contentView) > contentWidthMax) {
            measureChild(contentView, contentMeasureWidth, heightMeasureSpec);
          } else {
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
          }
          // content高度计入内容高度，宽度和左边距计入额外宽度
          this.contentHeight += contentView.getMeasuredHeight();
          extraWidth += contentView.getMeasuredWidth() + lp.leftMargin;
        }
      }
    }

    // 测量三角形 如果有的话
    if (count > 1) {
      // 判断是否是三角形
      if (getChildAt(1) instanceof RemoteImageView) {
        View triangleImageViewLayout = getChildAt(1);
        if (triangleImageViewLayout.getVisibility() != View.GONE) {
          // The triangle adds only height. Its width is not part of extraWidth.
          measureChild(triangleImageViewLayout, widthMeasureSpec, heightMeasureSpec);

          // 加到内容高度中
          this.contentHeight += triangleImageViewLayout.getMeasuredHeight();
        }
      }
    }

    // 测量平台图标 和 宠物图标
    // 加入额外宽度 extraWidth
    if (count > 2) {
      View shareView = getChildAt(2);
      shareView.measure(MeasureSpec.makeMeasureSpec(pendantWidth, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(pendantHeight, MeasureSpec.EXACTLY));
      int cWidth = 0;
      // Bubble width past the square is added to the field in this branch, and again in the
      // pet-image branch. With local 300px and pendantWidth 258px, each branch adds 42, for 84 in
      // total.
      if (extraWidth > pendantWidth) {
        cWidth = extraWidth - pendantWidth;
      }

      this.extraWidth += cWidth;
    }
    if (count > 3) {
      View targetView = getChildAt(3);
      // Both pendant images are forced to exactly pendantWidth x pendantHeight, whatever the
      // parent's spec is.
      targetView.measure(MeasureSpec.makeMeasureSpec(pendantWidth, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(pendantHeight, MeasureSpec.EXACTLY));
      int cWidth = 0;
      if (extraWidth > pendantWidth) {
        cWidth = extraWidth - pendantWidth;
      }
      this.extraWidth += cWidth;
    }

    // 测量关闭按钮
    if (count > 4) {
      View closeViewLayout = getChildAt(4);
      measureChild(closeViewLayout, widthMeasureSpec, heightMeasureSpec);
    }

    // The final size ignores the parent's measure specs. With the bubble GONE, it is 86dp wide and
    // 86dp plus the triangle height tall.
    setMeasuredDimension(pendantWidth + this.extraWidth, pendantHeight + this.contentHeight);
  }

  public void setContent(String content) {
    // Null is stored as an empty string, so getContent does not return null after this call.
    if (content == null) {
      content = "";
    }
    this.content = content;
    if (getChildCount() > 0) {
      if (getChildAt(0) instanceof TextView) {
        ((TextView) getChildAt(0)).setText(this.content);
        View triangleIconView = getChildAt(1);
        if (triangleIconView != null) {
          // The triangle is made visible here, but the bubble at index 0 keeps its own visibility.
          triangleIconView.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * 设置关闭按钮点击监听器
   */
  public void setPetPendantCloseListener(PetPendantCloseListener closeListener) {
    this.closeListener = closeListener;
  }

  public void setPetPlatformUrl(String platformUrlT) {
    this.platformUrl = platformUrlT;
    if (getChildCount() > 2) {
      View shaderView = getChildAt(2);
      if (shaderView instanceof SafeImageView) {
        ((SafeImageView) shaderView).loadUrlWithFallback(this.platformUrl, -1);
      }
    }
  }

  public void setPetUrl(String petUrlT) {
    this.petUrl = petUrlT;
    if (getChildCount() > 3) {
      View petViewView = getChildAt(3);
      if (petViewView instanceof SafeImageView) {
        ((SafeImageView) petViewView).loadUrlWithListener(petUrlT, -1, null, true);
      }
    }
  }

  public interface PetPendantCloseListener {
  }

  public static class PendantLayoutParams extends MarginLayoutParams {
    public PendantLayoutParams(LayoutParams p) {
      // Copies the width and height from p and starts the margins at zero.
      super(p);
    }
  }
}
