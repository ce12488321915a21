/*
 * Lays out a roulette: a WheelView at child index 0 fills the frame, and one inflated item view
 * per gift sits on a circle above it. setRouletteData copies the gifts, sets itemAngle to 360
 * divided by their count, rebuilds the children and requests layout. onLayout then places and
 * rotates every non-wheel child from itemAngle and startOffset. Measuring is forced square, like
 * the wheel's own.
 */
package app.roulette;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.text.TextBuilder;

import app.widget.ShapeImageView;

import com.beldetia.game.garritia.bean.GarriTiaGiftInfo;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RouletteLayout extends FrameLayout {
    public final List<GarriTiaGiftInfo> giftList = new ArrayList<>();
    public RouletteListener turntableListener;
    public WheelView wheelView;
    public float itemAngle = 0;
    public float startOffset = 0;
    public boolean spinning = false;
    public ValueAnimator spinAnimator;
    public static final int DEFAULT_VALUE = 0;

    public interface RouletteListener {
        void onSpinFinished();

        void onGiftClicked(GarriTiaGiftInfo gift);
    }


    public RouletteLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        // Initialize the wheel view
        this.wheelView = new WheelView(context);
    }

    /**
     * Removing all children also detaches the wheel, which must happen before it is re-added,
     * since addView rejects a view that already has a parent. WheelView keeps its own copy of the
     * list, so it is refreshed on every rebuild.
     */
    public final void populateItems() {
        // Remove previous children
        this.removeAllViews();

        // Add wheel background
        this.wheelView.setData(giftList);
        this.addView(this.wheelView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Add each gift item
        for (GarriTiaGiftInfo giftInfo : this.giftList) {
            View itemView = LayoutInflater.from(this.getContext()).inflate(R.layout.bcq, this, false);

            ShapeImageView giftIcon = itemView.findViewById(R.id.ekc);
            ShapeImageView bg = itemView.findViewById(R.id.ejz);
            AppCompatTextView label = itemView.findViewById(R.id.kli);
            ShapeImageView note = itemView.findViewById(R.id.ehw);

            // XOR-decode the reference value
            byte[] encoded = {34};
            // The bytes are XORed with the repeating two-byte key and read as UTF-8. A giftId
            // equal to that string hides bg and uses giftIcon as the label text; any other gift
            // shows bg and uses giftColor.
            byte[] key = {16, 38};
            int keyIndex = 0;
            int index = 0;
            while (index < 1) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (new String(encoded, charset).equals(giftInfo.giftId)) {
                bg.setVisibility(GONE);
                label.setText(TextUtils.isEmpty(giftInfo.giftIcon) ? "" : giftInfo.giftIcon);
            } else {
                bg.setVisibility(VISIBLE);
                label.setText(giftInfo.giftColor);
            }

            // Load gift image
            giftIcon.loadImage(giftInfo.giftCount, -1);

            // Set note info
            if (!TextUtils.isEmpty(giftInfo.giftRate)) {
                // giftRate takes priority over giftNote; with neither, the note image is hidden.
                note.loadImage(giftInfo.giftRate, -1);
                note.setVisibility(VISIBLE);
            } else if (!TextUtils.isEmpty(giftInfo.giftNote)) {
                note.loadImage(giftInfo.giftNote, -1);
                note.setVisibility(VISIBLE);
            } else {
                note.setVisibility(GONE);
            }

            this.addView(itemView);
        }
    }

    public int getDataSize() {
        return this.giftList.size();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.wheelView.setData(giftList);
        // After XML inflation, the wheel goes to index 0 so it draws beneath any inflated
        // children.
        this.addView(this.wheelView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Items sit on a circle whose radius is 56% of half the width, around the view centre.
        float radius = (this.getMeasuredWidth() * 0.5f) * 0.56f;
        float centerX = this.getMeasuredWidth() * 0.5f;
        float centerY = this.getMeasuredHeight() * 0.5f;

        int childCount = this.getChildCount();
        // Child 0 is the wheel, so gift k is child k + 1; subtracting itemAngle here cancels that
        // extra step. Gift k therefore lands at -90 + k * itemAngle + startOffset degrees, the
        // angle WheelView uses for the centre of slice k. Example: 4 gifts give itemAngle 90,
        // placing gift 0 at -90 and gift 1 at 0. A single gift starts from 90 instead and gets an
        // extra -180 rotation.
        float startAngle = giftList.size() == 1 ? 90 : -90;
        float rotationOffset = giftList.size() == 1 ? 180 : 0;
        startAngle -= itemAngle;

        // Layout each child item
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);

            // Skip the background wheel
            if (child instanceof WheelView) continue;

            float angleDeg = startAngle + ((i * itemAngle) + startOffset);
            double radian = angleDeg * Math.PI / 180.0;

            float x = (float) (centerX + radius * Math.cos(radian));
            // y comes from TextBuilder.sinScale with the angle, radius and centre y, paired with
            // the cosine-based x.
            float y = (float) TextBuilder.sinScale(radian, radius, centerY);

            PointF point = new PointF(x, y);

            // Each child is centred on its point using its measured size.
            float halfWidth = child.getMeasuredWidth() * 0.5f;
            float halfHeight = child.getMeasuredHeight() * 0.5f;

            // Position child
            child.layout(
                    (int) (point.x - halfWidth),
                    (int) (point.y - halfHeight),
                    (int) (point.x + halfWidth),
                    (int) (point.y + halfHeight)
            );

            // Rotate child
            float rotation = (i * itemAngle) + startOffset - itemAngle;
            // The rotation is the gift's angle relative to gift 0, so gift 0 stays upright and
            // gift 1 turns by itemAngle.
            child.setRotation(rotation - rotationOffset);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure as a square using the spec of the smaller side
        if (MeasureSpec.getSize(widthMeasureSpec) >= MeasureSpec.getSize(heightMeasureSpec)) {
            widthMeasureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setOnLuckyTurntableListener(RouletteListener listener) {
        this.turntableListener = listener;
    }

    /** Turns the disc back to its starting angle. */
    public void reset() {
        this.startOffset = 0;
        if (wheelView != null) {
            wheelView.setRotateAngle(0);
        }
    }

    public void setRouletteData(List<GarriTiaGiftInfo> data) {
        this.giftList.clear();
        this.giftList.addAll(data);
        // The angular step per gift: 8 gifts give 45 degrees, the same as WheelView's sweepAngle
        // for that list.
        this.itemAngle = 360.0f / this.giftList.size();

        populateItems();
        // The new angles take effect in the layout pass this requests.
        this.requestLayout();
    }

}
