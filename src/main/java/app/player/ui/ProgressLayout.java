/*
 * Lays out a progress bar with a threshold marker and a label, both placed by percentage left
 * margins inside a PercentFrameLayout. setThreshold moves the marker and label to the threshold's
 * fraction of the width. setProgress shows the label only while progress has not passed that
 * threshold. Colours and sizes are read from ResourceProvider once in the constructor, and the
 * same side padding is applied on the left and right.
 */
package app.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.percentlayout.widget.PercentLayoutHelper;

import app.widget.BitmapGuardImageView;
import app.res.ResourceProvider;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;

public class ProgressLayout extends PercentFrameLayout {

    public int maskColor;
    public int markerColor;
    public Context context;
    public BitmapGuardImageView maskView;
    public int markerTopMargin;
    public int markerHeight;
    public LMTextView labelView;
    public ProgressBar progressBar;
    public int sidePadding;
    public int markerWidth;
    public ViewGroup root;
    public BitmapGuardImageView thresholdMarker;
    public ArrayList<BitmapGuardImageView> separators;
    public ArrayList<Integer> separatorPositions;
    /**
     * Defaults to 0, so until setThreshold runs the label is visible only for progress 0 or below.
     */
    public int threshold;

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        separators = new ArrayList<>();
        separatorPositions = new ArrayList<>();
        this.context = context;
        // Inflating with this as the parent attaches the layout's children here, so root refers to
        // this layout and the findViewById calls search the inflated children.
        root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bpg, this);
        progressBar = root.findViewById(R.id.djo);
        thresholdMarker = root.findViewById(R.id.icf);
        progressBar.setProgressDrawable(ResourceProvider.getInstance().getDrawable(R.drawable.gga));
        labelView = root.findViewById(R.id.lop);
        this.markerColor = ResourceProvider.getInstance().getColor(R.color.aah);
        maskColor = ResourceProvider.getInstance().getColor(R.color.aag);
        this.markerWidth = (int) ResourceProvider.getInstance().getDimension2(R.dimen.aal);
        this.sidePadding = (int) ResourceProvider.getInstance().getDimension2(R.dimen.aap);
        this.markerHeight = (int) ResourceProvider.getInstance().getDimension2(R.dimen.aam);
        this.markerTopMargin = (int) ResourceProvider.getInstance().getDimension2(R.dimen.aan);
        setPadding(this.sidePadding, 0, this.sidePadding, 0);
    }

    public void removeEntryView() {
        if (this.maskView != null) {
            removeView(this.maskView);
            this.maskView = null;
        }
    }

    public final void applyLeftMargin(View target, float weight) {
        if (target == null)
            return;

        LayoutParams lp = (LayoutParams) target.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = lp.getPercentLayoutInfo();
        // Text views sit one percentage point further left than other views, so for weight 0.25
        // the label gets 0.24 while the marker gets 0.25.
        weight -= target instanceof LMTextView ? 0.01F : 0.0F;
        info.leftMarginPercent = weight;
        // Setting the params back requests a new layout, so the changed percentage takes effect.
        target.setLayoutParams(lp);
    }

    public int getMaxProgress() {
        return progressBar.getMax();
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    public int getSeparatorViewNum() {
        return separators.size();
    }

    public void setProgress(int value) {
        progressBar.setProgress(value);
        if (value <= threshold) {
            labelView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's space, so hiding it does not shift the surrounding
            // layout.
            labelView.setVisibility(View.INVISIBLE);
        }
    }

    public void setThreshold(int t) {
        threshold = t;
        // The threshold is read in thousandths of the width: a threshold of 250 gives a 25% left
        // margin.
        float weight = (float) threshold / 1000.0F;
        applyLeftMargin(thresholdMarker, weight);
        applyLeftMargin(labelView, weight);
    }
}
