/*
 * Builds a title bar from one inflated layout that holds a left area, a back container, a menu
 * container, an icon and a center container. Title and back views are added to these containers on
 * demand by setup methods, and the add/with methods wrap the setups and return this for chaining.
 * onClick maps clicks on the four clickable children to byte codes 1–4 and forwards them to a
 * single ComponentClickListener. Every click is then reported to the analytics helper, whether or
 * not a listener is set. setCustomStyle switches the left area between a parsed color and a
 * drawable and remembers the applied style.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.LoadingImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class TitleBar2 extends RelativeLayout implements View.OnClickListener {

    public RelativeLayout leftContainer;
    public RelativeLayout centerContainer;

    public FrameLayout backContainer;
    public BitmapGuardImageView iconView;
    public FrameLayout menuContainer;
    public TitleBar2.ComponentClickListener clickListener;
    /**
     * Zero means no color parsed yet. The first application of style 0 fills it, and later calls
     * reuse the cached value.
     */
    public int backgroundColor;
    /**
     * Because this starts at 0, calling setCustomStyle(0) on a fresh bar returns early and applies
     * no background.
     */
    public byte style = 0;

    public TitleBar2(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Inflating with this as the attached root must happen first, because every findViewById
        // below looks up children of the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.cny, this);

        leftContainer = (RelativeLayout) findViewById(R.id.bdd);
        leftContainer.setOnClickListener(this);
        backContainer = (FrameLayout) findViewById(R.id.bda);
        backContainer.setOnClickListener(this);
        menuContainer = (FrameLayout) findViewById(R.id.bde);
        menuContainer.setOnClickListener(this);
        iconView = (BitmapGuardImageView) findViewById(R.id.bdc);
        iconView.setOnClickListener(this);
        centerContainer = (RelativeLayout) findViewById(R.id.bdb);
    }

    /**
     * Each call adds another back icon to `backContainer`, so repeated calls stack icons.
     */
    public final TitleBar2 addTitleBack() {
        setupTitleBack(getContext());
        return this;
    }

    public final TitleBar2 addCenterTitleText() {
        setupCenterTitleText(getContext());
        return this;
    }

    public final TitleBar2 addTitleText() {
        setupTitleText(getContext());
        return this;
    }

    /**
     * Alias of addTitleBack, kept for fluent call sites.
     */
    public final TitleBar2 withBackButton() {
        return addTitleBack();
    }

    public final TitleBar2 withCenterTitle() {
        return addCenterTitleText();
    }

    public final TitleBar2 withTitleText() {
        return addTitleText();
    }

    public final byte getStyle() {
        return style;
    }

    /**
     * Read only inside setupTitleText, so it must be set before addTitleText; changing it
     * afterwards does not restyle an existing title.
     */
    public boolean titleBold;

    public final void setTitleTextBold(boolean b) {
        titleBold = b;
    }

    public final void setTitleText(String s) {
        // Finds the view with id jab, which both setup methods assign, so one of them must have
        // run first. A null argument becomes an empty title.
        TextView titleView = (TextView) centerContainer.findViewById(R.id.jab);
        byte[] bArr = new byte[] {};
        byte[] key = new byte[] {60, 72};
        // decode with a repeating XOR key
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] ^= key[i % key.length];
        }
        String str = new String(bArr, StandardCharsets.UTF_8);
        titleView.setTextColor(Color.parseColor(str));
        titleView.setTextSize(16);
        if (s == null) {
            titleView.setText("");
        } else {
            titleView.setText(s);
        }
    }

    /**
     * Adds a left-aligned title. Gravity 16 is Gravity.CENTER_VERTICAL. The params passed to
     * addView replace the LinearLayout params set earlier, so the start margin that applies is 13
     * dp.
     */
    public final void setupTitleText(Context context) {
        LMTextView titleTextView = new LMTextView(context);
        titleTextView.setBackgroundColor(0);
        titleTextView.setGravity(16);

        byte[] bArr = new byte[] {};
        byte[] key = new byte[] {-2, 106};
        // decode with a repeating XOR key
        for (int i = 0; i < 7; i++) {
            bArr[i] ^= key[i % 2];
        }
        String str = new String(bArr, StandardCharsets.UTF_8);
        titleTextView.setTextColor(Color.parseColor(str));
        titleTextView.setTextSize(24);
        if (titleBold) {
            titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 0, 0, 0);
        layoutParams.setMarginStart(30);
        layoutParams.setMarginEnd(0);
        titleTextView.setLayoutParams(layoutParams);
        titleTextView.setId(R.id.jab);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        relParams.setMarginStart(ScreenUtils.dpToPixels(context, 13));
        centerContainer.addView(titleTextView, relParams);
        centerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Centered variant that reuses id jab, so setTitleText works whichever title style was added.
     */
    public final void setupCenterTitleText(Context context) {
        LMTextView centerTitleTextView = new LMTextView(context);
        centerTitleTextView.setBackgroundColor(0);
        centerTitleTextView.setGravity(16);

        byte[] bArr = new byte[] {};
        byte[] key = new byte[] {90, -55};
        // decode with a repeating XOR key
        for (int i = 0; i < 7; i++) {
            bArr[i] ^= key[i % 2];
        }
        String str = new String(bArr, StandardCharsets.UTF_8);
        centerTitleTextView.setTextColor(Color.parseColor(str));
        centerTitleTextView.setTextSize(24);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerTitleTextView.setLayoutParams(relParams);
        centerTitleTextView.setId(R.id.jab);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerContainer.addView(centerTitleTextView, params);
        centerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The icon is not clickable, so taps fall through to `menuContainer`, which owns the click
     * listener. It is centered with a 6 dp right margin.
     */
    public final void setupMenuView(Context context) {
        BitmapGuardImageView menuView = new BitmapGuardImageView(context);
        menuView.setImageResource(R.drawable.ffp);
        menuView.setClickable(false);
        int dp = 34;
        int size = ScreenUtils.dpToPixels(context, dp);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ScreenUtils.dpToPixelsRounded(6);
        layoutParams.gravity = Gravity.CENTER;
        menuContainer.addView(menuView, layoutParams);
        menuContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The back icon takes its image settings from a LoadingImageView and is made non-clickable, so
     * taps reach `backContainer`, which dispatches code 2 in onClick.
     */
    public final void setupTitleBack(Context context) {
        LoadingImageView loadingImageView = new LoadingImageView(context);
        loadingImageView.scaleType = 2;
        ShapeImageView backIcon = new ShapeImageView(loadingImageView.context, null);
        backIcon.setImageData(loadingImageView);
        backIcon.setImageResource(R.drawable.fpr);
        backIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backIcon.setClickable(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        params.setMarginStart(0);
        params.setMarginEnd(0);
        backIcon.setLayoutParams(params);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;
        backContainer.addView(backIcon, frameParams);

        backContainer.setVisibility(View.VISIBLE);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Without a listener, the click is still reported to the analytics helper before
        // returning.
        if (clickListener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Code 1 passes the bar itself as the view, while codes 2–4 pass the clicked child. Other
        // ids are only tracked.
        int id = view.getId();
        if (id == R.id.bdd) {
            clickListener.onComponentClick(this, (byte) 1);
        } else if (id == R.id.bda) {
            clickListener.onComponentClick(backContainer, (byte) 2);
        } else if (id == R.id.bde) {
            clickListener.onComponentClick(menuContainer, (byte) 3);
        } else if (id == R.id.bdc) {
            clickListener.onComponentClick(iconView, (byte) 4);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface ComponentClickListener {
        void onComponentClick(View view, byte type);
    }

    public final void setOnComponentClicked(ComponentClickListener listener) {
        clickListener = listener;
    }

    /**
     * Only styles 0 (color) and 1 (drawable) are applied. Any other value returns without changing
     * `style`, and repeating the current style does nothing.
     */
    public void setCustomStyle(byte customStyle) {
        if (style == customStyle) return;
        switch (customStyle) {
            case 0:
                if (backgroundColor == 0) {
                    byte[] bArr = new byte[] {};
                    byte[] key = new byte[] {86, -52};
                    // decode with a repeating XOR key
                    for (int i = 0; i < bArr.length; i++) {
                        bArr[i] ^= key[i % key.length];
                    }
                    String str = new String(bArr, StandardCharsets.UTF_8);
                    backgroundColor = Color.parseColor(str);
                }
                leftContainer.setBackgroundColor(backgroundColor);
                break;
            case 1:
                leftContainer.setBackgroundResource(R.drawable.dpk);
                break;
            default:
                return;
        }
        style = customStyle;
    }
}
