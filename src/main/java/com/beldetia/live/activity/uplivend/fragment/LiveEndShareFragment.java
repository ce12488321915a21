/*
 * Share dialog for an ended live session. newInstance stores the context, live info and live id.
 * createDialog builds a non-dimmed dialog from a layout, with an id decoded from bytes. onCreate
 * creates the share controller once and copies its items into the list that backs the RecyclerView
 * adapter. It then fills a text view by formatting the live id with a pattern decoded from bytes.
 * Activity results are passed to the controller so share flows can complete.
 */
package com.beldetia.live.activity.uplivend.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.media3.common.b0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.main.GameItem;
import app.share3.GiftTable;
import app.share3.ShareController;

import com.beldetia.user.share.ShareAdapter;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class LiveEndShareFragment extends LMDialogFragmentProxy {
    /**
     * Null until onCreate runs; onActivityResult dereferences it, so a result arriving earlier
     * would throw.
     */
    public ShareController shareHelper = null;
    public GameItem liveInfo;
    public int pageSize;
    public int liveId;
    /**
     * Backs the adapter and is cleared before each refill, so a repeated onCreate does not
     * duplicate entries.
     */
    public LinkedList<GiftTable.GiftItem> shareItems = new LinkedList<>();

    /**
     * Private so that instances only come from newInstance, which sets the fields the dialog
     * needs.
     */
    private LiveEndShareFragment() {
    }

    public static LiveEndShareFragment newInstance(@NotNull Context context, GameItem liveInfo, int liveId) {
        LiveEndShareFragment fragment = new LiveEndShareFragment();
        fragment.context = context;
        fragment.liveInfo = liveInfo;
        fragment.liveId = liveId;
        return fragment;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        byte[] payload = {-18, 49, -44, 61, -15, 48, -61, 42, -57, 8, -61, 54, -57, 52};
        byte[] key = {-94, 88};
        // XOR-decode the obfuscated dialog id
        int length = payload.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // Same cycling XOR: each of the 14 bytes is combined with key[k], and k resets to 0 after
        // the second key byte.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            payload[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(payload, charset);
        builder.setLayoutRes(R.layout.wy);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
        // Zero dim leaves the screen behind the dialog at full brightness.
        dialogBuilder.dimAmount = 0.0F;
        return dialogBuilder.build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.shareHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before the controller is built, because its value is passed to the constructor.
        this.pageSize = 200;
        // Keeps an existing controller if onCreate runs again, so its state survives.
        if (this.shareHelper == null) {
            this.shareHelper = new ShareController(this.fragment, this.pageSize);
        }

        this.shareItems.clear();
        ArrayList<GiftTable.GiftItem> items = this.shareHelper.pendingItems;
        this.shareItems.addAll(items);
        ShareAdapter adapter = new ShareAdapter(this.context);
        adapter.setData(this.shareItems);
        ((RecyclerView) this.findViewById2(R.id.ifv)).setAdapter(adapter);
        adapter.clickListener = new b0_2(this, 14);
        TextView textView = (TextView) this.findViewById2(R.id.gww);
        byte[] format = {-45, -83};
        byte[] key = {-10, -55};
        // XOR-decode the obfuscated format string
        int i = 0;
        int k = 0;
        // The 2-byte pattern and 2-byte key line up, so each byte is XORed exactly once and k
        // never wraps.
        while (i < format.length) {
            if (k >= key.length) {
                k = 0;
            }
            format[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Locale.US keeps the number formatting fixed whatever the device locale is; liveId is
        // boxed to fill the varargs.
        textView.setText(String.format(Locale.US, new String(format, charset), Integer.valueOf(this.liveId)));
    }
}
