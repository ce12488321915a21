/*
 * Hosts the puzzle entry area: a status line, an SVGA animation, the puzzle card panel, a text
 * input with a character counter and a submit button. An integer show status (0, 1 or 2) decides
 * whether the placeholder, the animation or the card panel is visible. A small/normal mode flag
 * decides the texts, the toggle icon, whether the bars are visible and which animation file plays.
 * setSmallMode and setShowStatus each read the other's stored state, so the view matches both no
 * matter which one is called last.
 */
package app.aiplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.ShapeImageView;

import media.loader2.ConfigDrawable;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.plusme.live.R;

import app.live.ui2.UiUtils;

import app.payload.PuzzleInfo;

import app.aimode.ui.EmojiSendTarget;
import app.aimode.ui.ClickDispatcher;

import app.rendabex.dialog.SwitchClickListener;

import app.util.ViewUtil;

import app.ui12.CharCountWatcher;

import app.res.ResourceProvider;

public class PuzzleEntryView extends FrameLayout {

    public LMAppCompatTextView statusText;
    public ShapeImageView toggleButton;
    public SVGAImageView svgaView;
    public View topBar;
    public View bottomBar;
    public LMEditText inputEdit;
    public LMAppCompatTextView countText;
    public LMAppCompatTextView submitButton;
    public PuzzlePanelView puzzlesView;
    public View placeholderView;

    /**
     * Last value passed to setShowStatus; setSmallMode reads it to refresh the texts that depend
     * on both.
     */
    public int showStatus;
    /**
     * Starts as true, so status 0 shows the small-mode text until setSmallMode is called.
     */
    public boolean smallMode = true;
    public Context context;
    /**
     * setShowStatus and setSmallMode choose between these by smallMode when the status is 1; if
     * the chosen file is null, playAnimation hides the animation view instead.
     */
    public ConfigDrawable smallAnimation;
    public ConfigDrawable normalAnimation;

    public PuzzleEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.brj, this);
        topBar = findViewById(R.id.eng);
        bottomBar = findViewById(R.id.ern);
        statusText = findViewById(R.id.lcj);
        toggleButton = findViewById(R.id.erz);
        inputEdit = findViewById(R.id.et_input);
        countText = findViewById(R.id.tv_text_count);
        submitButton = findViewById(R.id.tv_tarot_submit);
        placeholderView = findViewById(R.id.dae);

        svgaView = findViewById(R.id.enq);
        // Each control gets its own listener object built with this view; the input gets two
        // watchers, one built with this view and one with a limit of 200.
        svgaView.setOnClickListener(new ClickDispatcher(this, 10));
        puzzlesView = findViewById(R.id.hwg);
        // The panel gets a wrapper around this view, and the panel casts it back to reach
        // entryView, its callback and its smallMode.
        puzzlesView.listener = new AiDragListenerWrapper(this);
        toggleButton.setOnClickListener(new EmojiSendTarget(this, 8));
        inputEdit.addTextChangedListener(new CharCountWatcher(this));
        inputEdit.addTextChangedListener(new ViewUtil.EmojiSafeLengthWatcher(200));
        submitButton.setOnClickListener(new SwitchClickListener(this, 4));
    }

    /**
     * Status 0 shows the placeholder, 1 plays the current mode's animation and 2 shows the card
     * panel; any other value is stored but changes nothing on screen.
     */
    public void setShowStatus(int status) {
        showStatus = status;
        if (status == 0) {
            placeholderView.setVisibility(VISIBLE);
            playAnimation(null, false);
            puzzlesView.setVisibility(GONE);
            if (!smallMode) {
                UiUtils.setTextFromResource(R.string.fce, statusText);
            } else {
                UiUtils.setTextFromResource(R.string.fch, statusText);
            }
        } else if (status == 1) {
            placeholderView.setVisibility(GONE);
            svgaView.setVisibility(VISIBLE);
            playAnimation(smallMode ? smallAnimation : normalAnimation, true);
            puzzlesView.setVisibility(GONE);
            UiUtils.setTextFromResource(R.string.fcn, statusText);
        } else if (status == 2) {
            placeholderView.setVisibility(GONE);
            playAnimation(null, false);
            puzzlesView.setVisibility(VISIBLE);
            UiUtils.setTextFromResource(R.string.fcr, statusText);
        }
    }

    /**
     * The animation plays only when play is true and a file is given; every other combination
     * hides the animation view.
     */
    public final void playAnimation(ConfigDrawable svga, boolean play) {
        if (svgaView == null) {
            return;
        }
        if (play && svga != null) {
            svgaView.f(svgaView.e);
            svgaView.setImageDrawable(svga);
            svgaView.setVisibility(VISIBLE);
            svgaView.e();
        } else {
            svgaView.setVisibility(GONE);
            svgaView.f(svgaView.e);
        }
    }

    public int getShowStatus() {
        return showStatus;
    }

    /**
     * Null data or a missing panel makes this a no-op, so the cards keep their earlier content.
     */
    public void setPuzzlesInfo(PuzzleInfo data) {
        if (data == null) {
            return;
        }
        if (puzzlesView == null) {
            return;
        }
        puzzlesView.setPuzzlesData(data);
    }

    /**
     * Pushes the mode to the card panel, refreshes the status text and animation for the current
     * status, then sets the bars, toggle icon, hint and submit label for the mode.
     */
    public void setSmallMode(boolean isSmall) {
        smallMode = isSmall;
        if (puzzlesView != null) {
            puzzlesView.setSmallMode(isSmall);
        }

        if (showStatus == 1) {
            UiUtils.setTextFromResource(R.string.fcn, statusText);
            playAnimation(isSmall ? smallAnimation : normalAnimation, true);
        } else if (showStatus == 2) {
            UiUtils.setTextFromResource(R.string.fcr, statusText);
        }

        if (isSmall) {
            topBar.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
            toggleButton.setLocalImage(R.drawable.efo);
            if (showStatus == 0) {
                UiUtils.setTextFromResource(R.string.fch, statusText);
            }
            inputEdit.setHint(ResourceProvider.getInstance().getString(R.string.fcg));
            UiUtils.setTextFromResource(R.string.bnr, submitButton);
        } else {
            topBar.setVisibility(VISIBLE);
            bottomBar.setVisibility(VISIBLE);
            toggleButton.setLocalImage(R.drawable.efp);
            // In normal mode the input hint changes only while the status is 0; in small mode it
            // is set on every call.
            if (showStatus == 0) {
                UiUtils.setTextFromResource(R.string.fce, statusText);
                inputEdit.setHint(ResourceProvider.getInstance().getString(R.string.fcf));
            }
            UiUtils.setTextFromResource(R.string.fci, submitButton);
        }
    }

    /**
     * The card panel casts a non-null value to PresenterStateListener before using it.
     */
    public Callback2 callback;

    public interface Callback2 {
        void onStateChanged(boolean state);
    }
}
