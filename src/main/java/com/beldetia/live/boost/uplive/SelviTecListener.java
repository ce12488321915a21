package com.beldetia.live.boost.uplive;

/** Receives the boost controller's events, each named by a MethodType. */
public interface SelviTecListener {

    enum MethodType {
        onInviteDialogDismiss
    }

    void onMethod(MethodType type);
}
