package app.dialog20;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog9.SafeDialog;
import app.widget.SafeImageView;

/**
 * The room's invitation card: a blurred cover over the host's avatar, the game's title, the
 * inviter, rank, points and duration, and a footer note for free games. Its views are bound as soon
 * as it is made, so the opener fills them in before show.
 */
public class PromptDialog extends SafeDialog implements View.OnClickListener {
    public static final String TAG = PromptDialog.class.getSimpleName();

    /** Whom the card reports to. */
    public interface Listener {
        void onClosed();
    }

    public Listener listener;
    public ImageView firstButton;
    public SafeImageView secondButton;
    public LMTextView confirmView;
    public LMTextView hintView;
    public LMTextView subtitleView;
    public LMTextView messageView;
    public LMTextView cancelView;
    public LMTextView primaryText;
    public LMTextView secondaryText;
    public LMTextView detailView;
    public View footerView;
    public View noteView;

    public PromptDialog(@NonNull Context context) {
        super(context, R.style.jz);
        setContentView(R.layout.dialog20_prompt);
        firstButton = findViewById(R.id.prompt_first_button);
        secondButton = findViewById(R.id.prompt_second_button);
        confirmView = findViewById(R.id.prompt_confirm);
        hintView = findViewById(R.id.prompt_hint);
        subtitleView = findViewById(R.id.prompt_subtitle);
        messageView = findViewById(R.id.prompt_message);
        cancelView = findViewById(R.id.prompt_cancel);
        primaryText = findViewById(R.id.prompt_primary);
        secondaryText = findViewById(R.id.prompt_secondary);
        detailView = findViewById(R.id.prompt_detail);
        footerView = findViewById(R.id.prompt_footer);
        noteView = findViewById(R.id.prompt_note);
        findViewById(R.id.prompt_close).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    /** The cover could not be loaded: the default avatar stands in for it. */
    public static void sendPackageReport(PromptDialog holder) {
        if (holder.firstButton != null) {
            holder.firstButton.setImageResource(R.drawable.ghg);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
