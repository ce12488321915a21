/*
 * Inflates a grade panel layout into itself and keeps references to its progress bar, text views
 * and star container. computeProgress turns a Product into a number, scaled by selectedGrade when
 * setSelectedGrade has supplied one.
 */
package app.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.plusme.live.R;

import app.remote2.SelectionObservable;

import app.data.Product;

import app.data.ResponseStatus;

import app.gift.guide.BonusFilter;

public class GiftGradeView extends FrameLayout {
    public GradeProgressView progressBar;
    public SelectionObservable.Selectable selectedGift;
    public ResponseStatus selectedGrade;
    public TextView countText;
    public boolean selected = false;
    public TextView levelText;
    public TextView expText;
    public LinearLayout starContainer;

    public GiftGradeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.aoz, this);
        this.progressBar = (GradeProgressView) findViewById(R.id.cuj);
        this.countText = (TextView) findViewById(R.id.cvn);
        this.levelText = (TextView) findViewById(R.id.csq);
        this.expText = (TextView) findViewById(R.id.csr);
        this.starContainer = (LinearLayout) findViewById(R.id.cso);
    }

    /**
     * A null product gives 0. With a selected grade the result is code times stars, so code 2 and
     * 50 stars give 100. Otherwise a product accepted by Product.isKindCode23 with depth 0 gives
     * 0, and every other product gives its stars.
     */
    public final double computeProgress(Product product) {
        if (product == null) {
            return 0.0d;
        }
        // a selected grade scales the gift's value
        if (this.selectedGrade != null) {
            return this.selectedGrade.code * product.stars;
        }
        if (Product.isKindCode23(product.typeCode)) {
            int depth = product.depth;
            int mode = BonusFilter.guideMode;
            if (depth == 0) {
                return 0.0d;
            }
        }
        return product.stars;
    }

    /**
     * Does nothing if the progress bar was not found. It edits the layout params set at inflation,
     * and setLayoutParams makes the new width take effect in the next layout.
     */
    public void setProgressBarWidth(int width) {
        if (this.progressBar != null) {
            ViewGroup.LayoutParams params = this.progressBar.getLayoutParams();
            params.width = width;
            this.progressBar.setLayoutParams(params);
        }
    }

    public void setSelectGift(SelectionObservable.Selectable gift) {
        this.selectedGift = gift;
    }

    public void setSelectedGrade(ResponseStatus badge) {
        this.selectedGrade = badge;
    }

    public void setStar_to_exp(double starToExp) {
    }
}
