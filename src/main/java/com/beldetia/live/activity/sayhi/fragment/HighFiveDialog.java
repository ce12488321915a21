package com.beldetia.live.activity.sayhi.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.beldetia.live.activity.sayhi.highfive.HighFiveManager;

import app.data.WrappedItem;

/**
 * Offers the high-five gift; the listener is told when the user sends it.
 */
public class HighFiveDialog extends DialogFragment {
    public Listener listener;
    public WrappedItem item;
    public HighFiveManager.From from;

    public void showFragment(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(item != null && item.item != null ? item.item.title : null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSend(item, from);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Told when the user sends the offered gift. */
    public interface Listener {
        void onSend(WrappedItem item, HighFiveManager.From from);
    }
}
