/*
 * Resets the photo slot of the verify photo page. The activity hands over the views this click
 * changes.
 */
package app.listeners4;

import android.view.View;

import app.verify.VerifyPhotoActivity;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Clears the picked video: hides its buttons, puts the placeholder back and forgets the uploaded url.
 */
public class ClearClickListener implements View.OnClickListener {

    public final VerifyPhotoActivity activity;
    public final BitmapGuardImageView clearButton;
    public final BitmapGuardImageView hintView;
    public final ShapeImageView photoView;

    public ClearClickListener(VerifyPhotoActivity activity, BitmapGuardImageView clearButton, BitmapGuardImageView hintView, ShapeImageView photoView) {
        this.activity = activity;
        this.clearButton = clearButton;
        this.hintView = hintView;
        this.photoView = photoView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both are set to GONE rather than INVISIBLE, so they take no space.
        clearButton.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        // The photo view goes back to a fixed drawable resource.
        photoView.setImageResource(R.drawable.dbr);
        // An empty string rather than null, so code reading picUrl still gets a non-null value.
        activity.picUrl = "";
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
