/*
 * Carries the ItemClickListener that built it into a CallbackHolder, acting as that holder's
 * Callback2 for the message request.
 */
package com.beldetia.user.adapter;

import app.ui.listeners2.CallbackHolder;

public class ClickCallback implements CallbackHolder.Callback2 {

    public final ItemClickListener itemClickListener;

    public ClickCallback(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
