package com.live.lmaimode.dialog;

/**
 * Selection listener that holds the dialog, so GearClickListener can reach the dialog's adapter
 * through it.
 */
public class GearListener implements AIChatRenewDialog.GearAdapter.OnGearSelectedListener {
    public final AIChatRenewDialog dialog;

    public GearListener(AIChatRenewDialog dialog) {
        this.dialog = dialog;
    }
}
