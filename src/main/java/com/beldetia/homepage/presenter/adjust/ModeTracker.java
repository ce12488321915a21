/*
 * Tracks whether a list has only been appended to since markUnadjusted was called. RESET stays
 * until markUnadjusted sets UNADJUST. Then ADD_LAST moves UNADJUST or ADD_LAST to ADD_LAST, and
 * any other mode drops back to RESET.
 */
package com.beldetia.homepage.presenter.adjust;

/**
 * 简单标记
 */
public class ModeTracker implements DataAdjust {

    public Mode mode = Mode.RESET;

    @Override
    public void apply(Mode mode) {

        if (this.mode == Mode.RESET) {
            return;
        }

        if ((this.mode == Mode.UNADJUST || this.mode == Mode.ADD_LAST) && mode == Mode.ADD_LAST) {
            this.mode = mode;

            return;
        }

        this.mode = Mode.RESET;

    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public void markUnadjusted() {
        this.mode = Mode.UNADJUST;
    }
}
