package app.animation4;

/**
 * The steps of one slot gift animation: its layout, its reset, the slide-in that starts it, the
 * release at its end, and a cancel.
 */
public interface SlotAnimationControl {

    void setStep(int layoutResId);

    void reset();

    void prepare();

    void release();

    void cancel();
}
