/*
 * Shows a single entry view that, when tapped, is replaced by a panel holding three login option
 * buttons. The view registers itself as the click listener for the entry and all three buttons, so
 * every tap goes through onClick, which tells the LoginListener set through setOnLoginListener and
 * then reports the click to SensorsDataAutoTrackHelper. Without a listener, taps still expand the
 * panel and are still tracked.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/*
 * Login entry panel: a collapsed entry that expands to show three login option buttons.
 */
public class LoginEntryView extends FrameLayout implements View.OnClickListener {
    public LoginListener loginListener;
    public View entryView;
    public View contentView;
    public View firstButton;
    public View secondButton;
    public View thirdButton;

    public LoginEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.brk, this);

        this.entryView = findViewById(R.id.jvm);
        this.contentView = findViewById(R.id.ggr);
        this.firstButton = findViewById(R.id.ggn);
        this.secondButton = findViewById(R.id.ggv);
        this.thirdButton = findViewById(R.id.ggq);

        this.entryView.setOnClickListener(this);
        this.firstButton.setOnClickListener(this);
        this.secondButton.setOnClickListener(this);
        this.thirdButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The buttons do not map to callbacks in field order: firstButton calls onOptionThree,
        // secondButton onOptionOne and thirdButton onOptionTwo.
        switch (view.getId()) {
            case R.id.jvm: {
                // The panel only expands; nothing in this class hides the content view again or
                // shows the entry view.
                this.entryView.setVisibility(View.GONE);
                this.contentView.setVisibility(View.VISIBLE);
                if (this.loginListener != null) {
                    this.loginListener.onExpand();
                }
                break;
            }
            case R.id.ggn: {
                if (this.loginListener != null) {
                    this.loginListener.onOptionThree();
                }
                break;
            }
            case R.id.ggv: {
                if (this.loginListener != null) {
                    this.loginListener.onOptionOne();
                }
                break;
            }
            case R.id.ggq: {
                if (this.loginListener != null) {
                    this.loginListener.onOptionTwo();
                }
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    public interface LoginListener {
        void onExpand();

        void onOptionOne();

        void onOptionTwo();

        void onOptionThree();
    }
}
