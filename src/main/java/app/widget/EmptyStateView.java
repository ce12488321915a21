/*
 * Inflates a placeholder layout with an image, a text and a tappable retry text, and starts
 * hidden. The setters update the image and the text only when those views were found. Once a
 * listener is registered through setTryErrorClick, a tap on the retry text reports a stats event
 * and opens a filter page from the activity attached to the listener's moments fragment.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.beldetia.follow.fragment.MomentsFragment;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.ActivityLauncher;
import app.util.StatsReporter;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.follow.listener.MomentsActionListener;

public class EmptyStateView extends FrameLayout implements View.OnClickListener {
    
    public RetryImageView image;
    public TextView emptyTryText;
    public TryErrorListener tryErrorListener;
    public LMTextView appText;

    public EmptyStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.csl, this);
        image = (RetryImageView) findViewById(R.id.bsr);
        appText = (LMTextView)findViewById(R.id.btc);
        emptyTryText = (TextView) findViewById(R.id.bum);
        // The view stays hidden until a caller makes it visible; nothing in this class shows it.
        setVisibility(View.GONE);
    }

    public void setImageResource(int imageResource){
        if(image != null)
            image.setImageResource(imageResource);
    }

    public void setAppText(@StringRes int appText){
        if(this.appText != null)
            this.appText.setAppText(appText);
    }

    public void setText(String text){
        if(appText != null){
            appText.setText(text);
        }
    }

    public void setText(@StringRes int text){
        if(appText != null){
            appText.setText(text);
        }
    }
    /**
     * Registering the listener is also what attaches the click handler, so taps on the retry text
     * do nothing before this call.
     */
    public void setTryErrorClick(TryErrorListener tryErrorListener) {
        this.tryErrorListener = tryErrorListener;
        emptyTryText.setOnClickListener(this);
    }

    public void setEmptyTryText(String text){
        emptyTryText.setText(text);
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only taps on the retry text act, but every click, matched or not, still reaches the
        // analytics call at the end.
        if(v == emptyTryText){
            if(tryErrorListener != null){
                // The listener must be a MomentsActionListener, because it is cast here and its
                // fragment supplies the activity that opens the page.
                MomentsActionListener momentsListener = (MomentsActionListener) tryErrorListener;
                StatsReporter.report(11208, "");
                // The session object must also implement ActivityLauncher, because it is cast
                // before openFilterPage is called.
                ActivityHelper helper = SessionManager.getInstance().session;
                BaseFra fragment = momentsListener.momentsFragment;
                String tag = MomentsFragment.trackingSource;
                Activity activity = fragment.attachedActivity;
                ((ActivityLauncher) helper).openFilterPage(activity, 6, 513, null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Declares no methods; onClick relies on the concrete type of the registered listener instead.
     */
    public interface TryErrorListener {
    }
}
