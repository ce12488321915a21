package app.dialog3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.widget.BitmapGuardImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The praise (like) button of a live room: holding it sends a stream of floating hearts, and the
 * praises counted while held are sent as one praise message for the current target
 * (SendPraiseRunnable) a short while after each heart. Heart views are reused once their
 * animation ends (RecycleAnimatorListener).
 */
public class GameView extends FrameLayout {

    /** The room page that hosts the praise button. */
    public interface Listener {
    }

    /** What the player page hands the praise button. */
    public interface PraiseListener {
    }

    public static final int MSG_PRESS = 7;
    public static final long PRESS_INTERVAL = 200L;
    public static final long SEND_DELAY = 1000L;

    public final List<WeakReference<BitmapGuardImageView>> recycledViews = new ArrayList<>();
    public int activeCount;
    public View pressView;
    public float normalAlpha = 1.0F;
    public boolean pressEnabled = true;
    public boolean pressLocked;
    public boolean pressing;
    public long pressStartTime;
    public boolean active = true;
    public String currentTargetId;
    public int firstIn = 1;
    public int praiseCount;
    public String praiseFrom;
    public String praiseTo;
    public int praiseType;
    public PraiseListener praiseListener;
    private final Object sendToken = new Object();
    private final Random random = new Random();
    private final int[] heartColors = {0xFFFF4D6D, 0xFFFFB020, 0xFF4DA3FF, 0xFF7CD992};

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PRESS && pressing) {
                addPraise();
                sendEmptyMessageDelayed(MSG_PRESS, PRESS_INTERVAL);
            }
        }
    };

    public GameView(Context context) {
        this(context, null);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        pressView = new View(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(heartColors[0]);
        pressView.setBackground(background);
        addView(pressView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pressView.setOnTouchListener(new PressTouchListener(this));
        setClipChildren(false);
    }

    public void setPraiseCallBack(PraiseListener listener) {
        this.praiseListener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            pressing = false;
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setIsFirstIn(int firstIn) {
        this.firstIn = firstIn;
    }

    /** The first heart of a press. */
    public void startPress() {
        addPraise();
    }

    /** Counts one praise, floats one heart, and (re)schedules the batched send. */
    public final void addPraise() {
        praiseCount++;
        showHeart();
        handler.removeCallbacksAndMessages(sendToken);
        handler.postAtTime(new SendPraiseRunnable(this, currentTargetId), sendToken, SystemClock.uptimeMillis() + SEND_DELAY);
    }

    private void showHeart() {
        BitmapGuardImageView heart = null;
        while (heart == null && !recycledViews.isEmpty()) {
            heart = recycledViews.remove(recycledViews.size() - 1).get();
        }
        if (heart == null) {
            heart = new BitmapGuardImageView(getContext());
        }
        int size = pressView.getWidth() > 0 ? pressView.getWidth() / 2 : (int) (24 * getResources().getDisplayMetrics().density);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(heartColors[random.nextInt(heartColors.length)]);
        heart.setImageDrawable(shape);
        heart.setAlpha(1.0F);
        heart.setTranslationX(0.0F);
        heart.setTranslationY(0.0F);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        activeCount++;
        float rise = -Math.max(getHeight(), size * 6);
        float drift = (random.nextFloat() - 0.5F) * size * 3;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0.0F, rise),
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0.0F, drift),
                ObjectAnimator.ofFloat(heart, View.ALPHA, 1.0F, 0.0F));
        set.setDuration(1500L);
        set.addListener(new RecycleAnimatorListener(this, heart));
        set.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pressing = false;
        handler.removeCallbacksAndMessages(null);
    }
}
