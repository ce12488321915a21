/*
 * Hosts the anchor subscription flow in a dialog that cannot be cancelled and is 80% of the screen
 * tall. show() builds the dialog with a page-type argument of 1 and shows it under FRAGMENT_TAG.
 * onCreate then creates a SubscriptionNavigator, passing this dialog to it as its Host, and either
 * asks it to show host details or posts a dismiss task. The Host methods give the navigator the
 * role, page type, container id and fragment manager, and let it close the dialog. onDestroy
 * unregisters the navigator's events, so the presenter must have been set in onCreate first.
 */
package com.beldetia.anchor.subscription.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import listener.HostDialogBackKeyListener;
import listener.HostDialogDismissTask;
import anchor.subscription.nav.SubscriptionNavigator;
import app.util3.ScreenUtils;

public class AnchorSubscriptionHostDialog extends LMDialogFragmentProxy implements AnchorSubscriptionInterface.Host {

    public AnchorSubscriptionInterface presenter;
    /**
     * Both constants are assigned only in the static block below, before any instance or show()
     * call can read them.
     */
    public static final String ARG_PAGE_TYPE_KEY;
    public static final String FRAGMENT_TAG;

    static {
        // Decode the XOR-obfuscated fragment tag
        byte[] tagBytes = new byte[]{-44, -114, -10, -120, -6, -110, -58, -107, -9, -109, -10, -110, -4, -112, -31, -119, -6, -114, -35, -113, -26, -108, -47, -119, -12, -116, -6, -121};
        // The key is applied cyclically: keyIndex wraps to 0 when it reaches the key length, so a
        // two-byte key alternates over all 28 tag bytes.
        byte[] tagKey = new byte[]{-107, -32};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int index = 0;
        int keyIndex = 0;
        while(index < tagLength) {
            if(keyIndex >= tagKeyLength) {
                keyIndex = 0;
            }

            // XORs each byte in place, so tagBytes holds the result afterwards; the array is local
            // and rebuilt on every class load.
            tagBytes[index] = ((byte)(tagBytes[index] ^ tagKey[keyIndex]));
            ++index;
            ++keyIndex;
        }

        // The resulting bytes are read as UTF-8 to form the tag used by show().
        FRAGMENT_TAG = new String(tagBytes, StandardCharsets.UTF_8);
        // Decode the XOR-obfuscated argument key
        byte[] argBytes = new byte[]{-88, 122, -70, 64, -77, 126, -92, 122};
        byte[] argKey = new byte[]{-61, 31};
        int argLength = argBytes.length;
        int argKeyLength = argKey.length;
        int argIndex = 0;
        int argKeyIndex = 0;
        while(argIndex < argLength) {
            if(argKeyIndex >= argKeyLength) {
                argKeyIndex = 0;
            }

            argBytes[argIndex] = ((byte)(argBytes[argIndex] ^ argKey[argKeyIndex]));
            ++argIndex;
            ++argKeyIndex;
        }

        // Same repeating-key loop as the tag, here over 8 bytes with a two-byte key, producing the
        // Bundle key that both show() and onCreate use.
        ARG_PAGE_TYPE_KEY = new String(argBytes, StandardCharsets.UTF_8);
    }

    /**
     * Static entry point: creates the dialog, stores its arguments, shows it and returns the
     * instance to the caller.
     */
    public static AnchorSubscriptionHostDialog show(FragmentManager manager) {
        AnchorSubscriptionHostDialog fragment = new AnchorSubscriptionHostDialog();
        Bundle bundle = new Bundle();
        // Page type 1 is the only value onCreate treats as "show host details"; any other value
        // makes the dialog dismiss itself.
        bundle.putInt(AnchorSubscriptionHostDialog.ARG_PAGE_TYPE_KEY, 1);
        fragment.storeBundle(bundle);
        fragment.show2(manager, AnchorSubscriptionHostDialog.FRAGMENT_TAG);
        return fragment;
    }

    @Override
    public AnchorSubscriptionInterface.Role getRole() {
        return AnchorSubscriptionInterface.Role.HOST;
    }

    @Override
    public FragmentManager getPageFragmentManager() {
        // Exposes this fragment's own manager to the navigator through the Host interface.
        return this.getFragmentManager();
    }

    @Override
    public AnchorSubscriptionInterface.PageType getPageType() {
        return AnchorSubscriptionInterface.PageType.DIALOG;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.setLayoutRes(R.layout.bgw);
        // Decode the XOR-obfuscated UI name
        byte[] uiBytes = new byte[]{29, 28, 3, 16, 50, 22, 51, 23, 57, 7, 53, 23, 35};
        byte[] uiKey = new byte[]{80, 101};
        int uiLength = uiBytes.length;
        int uiKeyLength = uiKey.length;
        int index = 0;
        int keyIndex = 0;
        while(index < uiLength) {
            if(keyIndex >= uiKeyLength) {
                keyIndex = 0;
            }

            uiBytes[index] = ((byte)(uiBytes[index] ^ uiKey[keyIndex]));
            ++index;
            ++keyIndex;
        }

        // The dialog id is produced by the same two-byte repeating XOR as the static constants, over
        // 13 bytes.
        builder.id = new String(uiBytes, StandardCharsets.UTF_8);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
        // With cancelable false, closing goes through closeDialog, the posted dismiss task or the
        // key listener installed in onCreate.
        dialogBuilder.setCancelable(false);
        return dialogBuilder.build();
    }

    @Override
    public void onCreate(Bundle bundle) {
        WindowHelper window = (WindowHelper) this.getWindow2();
        // Height is 80% of the display height, truncated to int; for example 2000 px gives 1600.
        // Width is passed as -1.
        int height = (int)(((float)ScreenUtils.displayMetrics.heightPixels) * 0.8f);
        ((WindowHelper)window).setSize(-1, height);
        // The presenter is created before the branch because both showHostDetails and onDestroy
        // cast and use it.
        this.presenter = new SubscriptionNavigator(this);
        // Falls back to 1 when the key is absent; show() always stores 1.
        if(this.getArguments().getInt(AnchorSubscriptionHostDialog.ARG_PAGE_TYPE_KEY, 1) == 1) {
            AnchorSubscriptionInterface presenter = this.presenter;
            // A single NONE entry asks for the details page without an entry animation.
            AnchorSubscriptionInterface.PageAnim[] anims = new AnchorSubscriptionInterface.PageAnim[]{AnchorSubscriptionInterface.PageAnim.NONE};
            ((SubscriptionNavigator)presenter).showHostDetails(anims);
        }
        else {
            // Dismissal is posted to the handler rather than done inline, so it runs after
            // onCreate has returned.
            this.handler.post(new HostDialogDismissTask(this));
        }

        this.keyListener = new HostDialogBackKeyListener(this);
    }

    @Override
    public void onDestroy() {
        ((SubscriptionNavigator)this.presenter).unregisterEvents();
    }

    @Override
    public void closePage() {
        this.dismiss();
    }

    @Override
    public int getContainerId() {
        // The id of the container the navigator's pages go into; the renewal guide dialog also
        // adds its fragment to this id.
        return R.id.ayl;
    }
}
