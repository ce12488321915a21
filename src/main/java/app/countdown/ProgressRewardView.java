/*
 * Shows a reward progress card filled from one Product by setData: header icons, a count line, a
 * hint ending in a white bold progress suffix, two framed images and a rounded gradient progress
 * bar. setData does nothing when CommonsSDK.isDisabled() returns true or the product has no
 * extraInfo. Otherwise it compares extraInfo.code with extraInfo.type to decide success, asks the
 * CountdownManager singleton for an extra hint keyed by the code, and picks colors and image URLs
 * from product fields. Clicks on the two header views are passed to the stored
 * OnProgressClickListener.
 */
package app.countdown;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.query.RefreshLayoutHelper;

import app.data.AppInfo;
import app.data.Product;
import app.data.StatsInfo;
import app.data.WrappedItem;

import app.gift.giftset.CountdownManager;

import app.remote2.SelectionObservable;

import app.res.ResourceProvider;

import app.text.TextBuilder;

import app.util.CryptoTables;

import app.crypto.XorCodec;

import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

public class ProgressRewardView extends ConstraintLayout implements View.OnClickListener {
    public ShapeImageView iconA;
    public LMTextView titleText;
    public ShapeImageView iconB;
    public TextView countText;
    public AppCompatTextView hintText;
    public RetryImageView frameA;
    public RetryImageView frameB;
    public ProgressBar progressBar;

    public ProgressRewardView.OnProgressClickListener clickListener;

    public ProgressRewardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.brw, this);
        iconA = findViewById(R.id.cvm);
        titleText = findViewById(R.id.jwd);
        iconB = findViewById(R.id.gec);
        countText = findViewById(R.id.lez);
        hintText = findViewById(R.id.ktc);
        frameA = findViewById(R.id.bcp);
        frameB = findViewById(R.id.gxx);
        progressBar = findViewById(R.id.fmj);
        // Sets a fixed opaque background color on the whole card.
        this.setBackgroundColor(0xFF051F3C);
    }

    /**
     * Replaces the bar's progress drawable with two layers: a fully rounded track in trackColor
     * and a rounded left-to-right gradient fill. The layer ids tell ProgressBar which layer is the
     * background and which is the progress, so setProgress scales the fill.
     */
    public final void applyProgressStyle(ProgressBar progressBar, int trackColor, int[] gradientColors) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(trackColor);
        background.setCornerRadius(100.0F);

        GradientDrawable progress = new GradientDrawable();
        progress.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        progress.setColors(gradientColors);
        progress.setCornerRadius(100.0F);

        // The fill is inset by one dp truncated to whole pixels on every side; for example,
        // density 2.75 gives a 2 px inset.
        int g = (int) (1.0F * progressBar.getContext().getResources().getDisplayMetrics().density);
        InsetDrawable insetProgress = new InsetDrawable(progress, g);

        // Gravity 3 is LEFT, so the fill grows from the left edge. scaleWidth 1.0 lets the level
        // shrink it horizontally to nothing, and -1 leaves the height unscaled.
        ScaleDrawable scaleProgress = new ScaleDrawable(insetProgress, 3, 1.0F, -1);
        Drawable[] layers = {background, scaleProgress};

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        progressBar.setProgressDrawable(layerDrawable);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only iconA and titleText trigger the callback, and every click is tracked afterwards.
        if (view.getId() == R.id.cvm
            || view.getId() == R.id.jwd) {
            if (clickListener != null) {
                clickListener.onAction();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setData(SelectionObservable.Selectable selectable) {
        boolean active = CommonsSDK.isDisabled();
        if (!active) {
            Product product;
            // A selectable that is not a Product is cast to WrappedItem. Another type throws
            // ClassCastException, and null throws on .item, while a null item simply ends the
            // method at the check below.
            if (selectable instanceof Product) {
                product = (Product) selectable;
            } else {
                product = ((WrappedItem) selectable).item;
            }

            if (product != null && product.extraInfo != null) {
                CountdownManager manager = CountdownManager.InstanceHolder.INSTANCE;
                // On manager success the first icon is hidden and the title shown; otherwise their
                // visibility is left unchanged.
                if (manager.isSuccess()) {
                    iconA.setVisibility(GONE);
                    titleText.setVisibility(VISIBLE);
                }

                StatsInfo countdownItem = product.extraInfo;
                int count = countdownItem.code;
                int total = countdownItem.type;
                // The manager is looked up with the code as text, and a non-empty result replaces
                // the default hint below.
                String slug = manager.getExtra(String.valueOf(count));
                String channel = product.altText;
                String appType = product.linkUrl;

                // When altText is empty, or loading it fails, iconB falls back to drawable ffv.
                if (TextUtils.isEmpty(channel)) {
                    iconB.setImageResId(R.drawable.ffv);
                } else {
                    iconB.loadImageWithListener(channel, -1, new ImageUtils.ImageLoadListener() {
                        @Override
                        public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
                            iconB.setImageResId(R.drawable.ffv);
                        }

                        @Override
                        public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        }
                    });
                }

                String storeColor = product.notice;
                String typeColor = product.shipping;

                // The bar is restyled only when notice, shipping and linkUrl are all non-empty.
                // linkUrl gives the track color, and notice and shipping give the gradient ends.
                // An unparseable value throws before applyProgressStyle runs, which leaves the
                // previous drawable in place.
                if (!TextUtils.isEmpty(storeColor) && !TextUtils.isEmpty(typeColor) && !TextUtils.isEmpty(appType)) {
                    try {
                        int typeColorValue = Color.parseColor(appType);
                        int storeColorStart = Color.parseColor(storeColor);
                        int storeColorEnd = Color.parseColor(typeColor);

                        this.applyProgressStyle(progressBar, typeColorValue, new int[]{storeColorStart, storeColorEnd});
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                String text = ResourceProvider.getInstance().getFormattedString(R.string.khu, count);
                countText.setText(text);

                // Success means code equals type; for example, code 3 with type 3 gives a full bar
                // and the success-side values below.
                boolean success = count == total;
                String hintStr;
                // A non-empty manager hint gives the fz text. Without one, the hint is the kht
                // text formatted with type.
                if (!TextUtils.isEmpty(slug)) {
                    hintStr = ResourceProvider.getInstance().getFormattedString(R.string.fz, slug);
                } else if (success) {
                    ResourceProvider provider = ResourceProvider.getInstance();
                    hintStr = provider.getFormattedString(R.string.kht, total);
                } else {
                    hintStr = ResourceProvider.getInstance().getFormattedString(R.string.kht, total);
                }

                // The suffix shows extraInfo.count last, preceded by extraInfo.count again on
                // success or by extraInfo.level otherwise, with decoded separator pieces around
                // them.
                if (hintStr != null) {
                    StringBuilder progress = new StringBuilder();
                    XorCodec codec = CryptoTables.XOR_CODEC;
                    StringBuilder progressBuilder = progress.append(codec.decode(new byte[]{-6}, new byte[]{-46, -30}))
                            .append(success ? countdownItem.count : countdownItem.level)
                            .append(codec.decode(new byte[]{-36}, new byte[]{-13, 96}))
                            .append(countdownItem.count);
                    String progressStr = TextBuilder.appendDecoded(codec, new byte[]{-78}, new byte[]{-101, -2}, progressBuilder);
                    SpannableString spannableString = new SpannableString(TextBuilder.concat(hintStr, progressStr));
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFFFFFF);
                    // Both spans start at hintStr.length() and cover progressStr.length()
                    // characters. For example, a 10-character hint with a 5-character suffix marks
                    // range 10 to 15 as white and bold.
                    spannableString.setSpan(foregroundColorSpan, hintStr.length(), hintStr.length() + progressStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    spannableString.setSpan(styleSpan, hintStr.length(), hintStr.length() + progressStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    hintText.setText(spannableString);
                    hintText.requestFocus();
                }

                // Once the legalNote bitmap loads with nonzero size and is not recycled, it
                // becomes the background of both frames through separate BitmapDrawables. A failed
                // load leaves the backgrounds unchanged.
                CommonsSDK.loadBitmap(product.legalNote, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
                    }

                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null && !loadedImage.isRecycled()
                            && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {
                            if (loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {
                                Resources res = frameA.getContext().getResources();
                                BitmapDrawable bgA = new BitmapDrawable(res, loadedImage);
                                frameA.setBackground(bgA);
                                BitmapDrawable bgB = new BitmapDrawable(res, loadedImage);
                                frameB.setBackground(bgB);
                            }
                        }
                    }
                });

                String slugUrl = product.slug;
                // frameA always loads slug. frameB loads slug only on success; otherwise it uses
                // the channel of the AppInfo found under buildKey(storeCode, typeCode, type), or
                // an empty URL when the map or entry is missing.
                frameA.loadImageUrl(slugUrl, -1);

                String iconUrl = "";
                if (success) {
                    iconUrl = product.slug;
                } else {
                    Map<String, AppInfo> appInfoMap = product.optionsMap;
                    if (appInfoMap != null) {
                        AppInfo appInfo = appInfoMap.get(AppInfo.buildKey(product.storeCode, product.typeCode, total));
                        if (appInfo != null) {
                            iconUrl = appInfo.channel;
                        }
                    }
                }
                frameB.loadImageUrl(iconUrl, -1);

                // Progress is on a 0 to 100 scale: 100 on success, otherwise level*100/count with
                // integer division. For example, level 2 and count 3 give 66. A count of 0 without
                // success throws ArithmeticException.
                this.progressBar.setMax(100);
                int progressVal = 100;
                if (!success) {
                    progressVal = (countdownItem.level * 100) / countdownItem.count;
                }

                this.progressBar.setProgress(progressVal);
            }
        }
    }

    /**
     * This overloads rather than overrides View.setOnClickListener; it only stores the custom
     * callback used by onClick.
     */
    public void setOnClickListener(ProgressRewardView.OnProgressClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnProgressClickListener {
        void onAction();
    }
}
