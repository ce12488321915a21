package com.beldetia.live.boost.uplive;

/** The footer row of a paged list, which tells whether more pages may follow. */
public final class EmptyHolder {

    private EmptyHolder() {
    }

    /** NORMAL: more pages may be loaded; END: the list has no more. */
    public enum Status {
        NORMAL,
        END
    }
}
