package com.beldetia.homepage.presenter.adjust;

/**
 * Follows how a data list changes: an item appended at the end (ADD_LAST) can be adjusted for
 * alone, any other change (RESET) needs everything redone; UNADJUST marks a state not adjusted yet.
 */
public interface DataAdjust {

    void apply(Mode mode);

    Mode getMode();

    void markUnadjusted();

    enum Mode {
        RESET,
        ADD_LAST,
        UNADJUST
    }
}
