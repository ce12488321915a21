/*
 * A card view whose look follows a numbered state. The constructor reads two styled attributes,
 * inflates one of two layouts, binds its child views, loads an image for some card types, and then
 * applies the starting state 5. setState switches the background, highlight and check mark for
 * states 1 to 5. For card types 3 and 7 it also starts a looping set of six animators on the two
 * side icons, but only when leaving state 3, 4 or 5 for a state other than 1 or 5. The animators
 * are built once and reused, while the AnimatorSet holding them is replaced on every animated
 * transition and is cancelled and dropped when the view leaves the window.
 */
package app.ui.card;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.widget.BitmapGuardImageView;
import app.widget.RetryImageView;
import app.widget.TextHelper;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class CheckCardView
        extends FrameLayout {
    public Context context;
    /**
     * Indices 0 and 1 read from this array are positions within the CheckCard styleable, not raw
     * attribute ids.
     */
    public TypedArray styledAttributes;
    /**
     * cardType defaults to 1 and decides the title text and whether the image loads and the icons
     * animate (types 3 and 7 only); layoutStyle defaults to 11, which selects the first layout.
     */
    public int cardType, layoutStyle;
    public BitmapGuardImageView placeholderView;
    public FrameLayout bgFrame;
    public LinearLayout contentLayout;
    public LMTextView expNumberView;
    public LMTextView titleText;
    public FrameLayout highlightFrame;
    public BitmapGuardImageView leftIcon;
    public BitmapGuardImageView rightIcon;
    public BitmapGuardImageView checkMark;
    public RetryImageView infoView;
    /**
     * The six animators are created lazily on the first animated transition and kept for the life
     * of the view, so later transitions reuse the same instances.
     */
    public ObjectAnimator spinLeft;
    public ObjectAnimator spinRight;
    public ObjectAnimator bigPulseLeft;
    public ObjectAnimator smallPulseLeft;
    public ObjectAnimator bigPulseRight;
    public ObjectAnimator smallPulseRight;
    /**
     * Replaced with a fresh set each time an animation starts and set to null on detach, which is
     * why both setState and onDetachedFromWindow null-check it.
     */
    public AnimatorSet animations = new AnimatorSet();

    /**
     * Starting at 5 makes the constructor's setState call hide the side icons and apply the plain
     * background; the field also holds the previous state that decides whether the next transition
     * animates.
     */
    public int state = 5;

    public CheckCardView( Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.styledAttributes = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.CheckCard);
        this.cardType = this.styledAttributes.getInt(0, 1);
        this.layoutStyle = this.styledAttributes.getInt(1, 11);
        if (this.layoutStyle == 11) {
            LayoutInflater.from(this.context).inflate(R.layout.bim, this);
        } else {
            LayoutInflater.from(this.context).inflate(R.layout.bin, this);
        }
        this.expNumberView = findViewById(R.id.amy);
        this.placeholderView = findViewById(R.id.ana);
        this.bgFrame = findViewById(R.id.amx);
        this.contentLayout = findViewById(R.id.amz);
        this.titleText = findViewById(R.id.ane);
        this.highlightFrame = findViewById(R.id.and);
        this.leftIcon = findViewById(R.id.anb);
        this.rightIcon = findViewById(R.id.anc);
        this.checkMark = findViewById(R.id.anf);
        this.infoView = findViewById(R.id.dnj);
        // The title is built only from cardType with an empty suffix, so it is set once here and
        // does not change with the state.
        TextHelper.setAppTextFromBuilder(new StringBuilder(), this.cardType, "",this.titleText);
        if (this.cardType == 3 || this.cardType == 7) {
            // XOR-decode the image source with a repeating key
            byte[] sourceBytes = {-107, 64, -109, 75, -99, 65, -104, 119, -110, 73, -113, 27, -40, 95, -109, 74, -122};
            byte[] sourceKey = {-10, 40};
            for (int i = 0, k = 0; i < 17; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                sourceBytes[i] ^= sourceKey[k];
            }
            // Only card types 3 and 7 load the decoded source into infoView; for other types it
            // keeps whatever the layout gives it.
            this.infoView.loadWithRetry(new String(sourceBytes, StandardCharsets.UTF_8), 3);
        }
        // The placeholder is removed from layout (GONE) and the content shown (VISIBLE) before the
        // first state is applied.
        this.placeholderView.setVisibility(8);
        this.contentLayout.setVisibility(0);
        // Runs the full state logic once with state 5, which never animates, so the card first
        // appears with both side icons hidden.
        setState(this.state);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Needed because animations is null after an earlier detach unless setState has since
        // started a new set.
        if (this.animations != null) {
            this.animations.cancel();
            this.leftIcon.setVisibility(8);
            this.rightIcon.setVisibility(8);
            // Dropping the reference makes a later animated setState build a new set instead of
            // reusing a cancelled one.
            this.animations = null;
        }
    }

    public void setExpNumber( String expNumber) {
        this.expNumberView.setAppText(expNumber);
    }

    /**
     * Applies a state in two steps: it first decides on the icon animation using both the new
     * state and the previous one still held in this.state, then sets the frame visuals for the new
     * state, and only then stores it. Example: a type 7 card in state 5 given setState(2)
     * animates; a following setState(3) sees previous state 2 and hides the icons instead.
     */
    public void setState( int state) {
        boolean shouldAnimate = false;
        if (state != 1 && state != 5) {
            // The previous state must be 3, 4 or 5 and the card type 3 or 7; a previous state of 1
            // or 2 never leads to animation.
            if ((this.state == 5 && (this.cardType == 3 || this.cardType == 7)) ||
                    (this.state == 4 && (this.cardType == 3 || this.cardType == 7)) ||
                    (this.state == 3 && (this.cardType == 3 || this.cardType == 7))) {
                shouldAnimate = true;
            }

            if (shouldAnimate) {
                this.leftIcon.setVisibility(0);
                this.rightIcon.setVisibility(0);
                // Animated property names are XOR-decoded with a repeating key
                if (this.spinLeft == null) {
                    byte[] propertyBytes = {-30, -34, -28, -48, -28, -40, -1, -33};
                    byte[] propertyKey = {-112, -79};
                    for (int i = 0, k = 0; i < 8; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        propertyBytes[i] ^= propertyKey[k];
                    }
                    // Keyframes 0, 45, 0, -45, 0 swing the value one way and back, then the other
                    // way and back, within one cycle.
                    this.spinLeft = ObjectAnimator.ofFloat(this.leftIcon, new String(propertyBytes, StandardCharsets.UTF_8), new float[]{0.0F, 45.0F, 0.0F, -45.0F, 0.0F});
                    // -1 is ValueAnimator.INFINITE, so the swing keeps looping until the set is
                    // cancelled.
                    this.spinLeft.setRepeatCount(-1);
                    this.spinLeft.setDuration(5000L);
                }
                if (this.spinRight == null) {
                    byte[] propertyBytes = {74, 1, 76, 15, 76, 7, 87, 0};
                    byte[] propertyKey = {56, 110};
                    for (int i = 0, k = 0; i < 8; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        propertyBytes[i] ^= propertyKey[k];
                    }
                    // Mirrors the left swing with opposite signs, so the two icons move in
                    // opposite directions at the same moment.
                    this.spinRight = ObjectAnimator.ofFloat(this.rightIcon, new String(propertyBytes, StandardCharsets.UTF_8), new float[]{0.0F, -45.0F, 0.0F, 45.0F, 0.0F});
                    this.spinRight.setRepeatCount(-1);
                    this.spinRight.setDuration(5000L);
                }
                if (this.bigPulseLeft == null) {
                    byte[] propertyBytes = {-113, 91, -99, 84, -103, 97};
                    byte[] propertyKey = {-4, 56};
                    for (int i = 0, k = 0; i < 6; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        propertyBytes[i] ^= propertyKey[k];
                    }
                    // Start and end are both 1.7, so this holds the property at a constant 1.7 for
                    // the whole run instead of changing it.
                    this.bigPulseLeft = ObjectAnimator.ofFloat(this.leftIcon, new String(propertyBytes, StandardCharsets.UTF_8), new float[]{1.7F, 1.7F});
                }
                if (this.smallPulseLeft == null) {
                    byte[] propertyBytes = {101, -118, 119, -123, 115, -79};
                    byte[] propertyKey = {22, -23};
                    for (int i = 0, k = 0; i < 6; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        propertyBytes[i] ^= propertyKey[k];
                    }
                    // Works like the animator above but holds 1.3 on the same icon; the two are
                    // played together.
                    this.smallPulseLeft = ObjectAnimator.ofFloat(this.leftIcon, new String(propertyBytes, StandardCharsets.UTF_8), new float[]{1.3F, 1.3F});
                }
                if (this.bigPulseRight == null) {
                    byte[] propertyBytes = {-95, 111, -77, 96, -73, 85};
                    byte[] propertyKey = {-46, 12};
                    for (int i = 0, k = 0; i < 6; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        propertyBytes[i] ^= propertyKey[k];
                    }
                    this.bigPulseRight = ObjectAnimator.ofFloat(this.rightIcon, new String(propertyBytes, StandardCharsets.UTF_8), new float[]{1.7F, 1.7F});
                }
                if (this.smallPulseRight == null) {
                    byte[] propertyBytes = {-60, 78, -42, 65, -46, 117};
                    byte[] propertyKey = {-73, 45};
                    for (int i = 0, k = 0; i < 6; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        propertyBytes[i] ^= propertyKey[k];
                    }
                    this.smallPulseRight = ObjectAnimator.ofFloat(this.rightIcon, new String(propertyBytes, StandardCharsets.UTF_8), new float[]{1.3F, 1.3F});
                }
                AnimatorSet tempAnimations = new AnimatorSet();
                if (this.animations != null) {
                    // Cancelling the previous set stops the reused animators before the new set
                    // starts them again.
                    this.animations.cancel();
                }
                this.animations = tempAnimations;
                this.animations.playTogether(new Animator[] {
                        this.spinLeft, this.spinRight, this.bigPulseLeft, this.smallPulseLeft, this.bigPulseRight, this.smallPulseRight
                });
                // The set's duration is applied to every child, so each animator runs 5000 ms per
                // cycle, and the spins keep repeating because of their own repeat count.
                this.animations.setDuration(5000L);
                this.animations.start();
            } else {
                // Reached when the new state is neither 1 nor 5 but the previous state or the card
                // type rules out animation; this branch hides the icons and does not touch the
                // animator set.
                this.leftIcon.setVisibility(8);
                this.rightIcon.setVisibility(8);
            }
        } else {
            this.leftIcon.setVisibility(8);
            this.rightIcon.setVisibility(8);
        }

        // States 2 and 3 look the same, and so do 4 and 5; a value outside 1 to 5 changes no frame
        // visuals but is still stored below.
        switch (state) {
            case 1:
                // State 1 alone uses this background, dims the frame to 60% and shows the check
                // mark.
                this.bgFrame.setBackgroundResource(R.drawable.btw);
                // INVISIBLE keeps the highlight's space in the layout, unlike the GONE used for
                // the icons.
                this.highlightFrame.setVisibility(4);
                this.bgFrame.setAlpha(0.6F);
                this.checkMark.setVisibility(0);
                break;
            case 2:
                this.bgFrame.setBackgroundResource(R.drawable.bty);
                this.highlightFrame.setVisibility(0);
                this.bgFrame.setAlpha(1.0F);
                this.checkMark.setVisibility(8);
                break;
            case 3:
                this.bgFrame.setBackgroundResource(R.drawable.bty);
                this.highlightFrame.setVisibility(0);
                this.bgFrame.setAlpha(1.0F);
                this.checkMark.setVisibility(8);
                break;
            case 4:
                this.bgFrame.setBackgroundResource(R.drawable.bty);
                this.highlightFrame.setVisibility(4);
                this.bgFrame.setAlpha(1.0F);
                this.checkMark.setVisibility(8);
                break;
            case 5:
                this.bgFrame.setBackgroundResource(R.drawable.bty);
                this.highlightFrame.setVisibility(4);
                this.bgFrame.setAlpha(1.0F);
                this.checkMark.setVisibility(8);
                break;
        }

        // Stored last so that the animation check at the top compared against the state being
        // left.
        this.state = state;
    }
}
