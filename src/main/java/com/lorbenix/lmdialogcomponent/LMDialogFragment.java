/*
 * Hosts a dialog built by a proxy inside a fragment, so that the dialog follows the fragment's
 * lifecycle and state saving. When the layout inflater is requested, the fragment gets its proxy,
 * either passed in or rebuilt by reflection from a class name in the arguments. It asks the proxy
 * for a dialog and wraps the dialog's create, dismiss, cancel, back, show, key and visibility
 * callbacks with adapters bound to this fragment. onCreateView then returns the dialog window's
 * content view, onStart may show the dialog and onDestroyView dismisses it. Activity results,
 * configuration changes and permission results are forwarded to the proxy, and several lifecycle
 * hooks also report to an analytics tracker.
 */
package com.lorbenix.lmdialogcomponent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.media3.exoplayer.analytics.j_2;
import androidx.media3.exoplayer.analytics.r_2;

import com.applovin.exoplayer2.a.k_2;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.dialog.swipe.DialogLifecycleObserver;
import app.dialog.swipe.DialogRestoreCallback;
import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;
import window.WindowController;

public class LMDialogFragment extends Fragment {
    public Dialog2 dialog;
    /**
     * Guards dismissFragment so the remove transaction is committed at most once; onStart resets
     * it to false when it handles the dialog, and onDestroyView sets it again.
     */
    public boolean dismissed;
    public LifecycleEventObserver lifecycleObserver = new DialogLifecycleObserver(this, 0);
    /**
     * True only after onGetLayoutInflater has wired a dialog whose context is usable; onCreateView
     * and onStart require it, and it is cleared on each inflater request and in onDestroyView.
     */
    public boolean viewCreated;
    public LMDialogFragmentProxy proxy;
    public Bundle args;
    /**
     * Bundle read from savedInstanceState under SAVED_STATE_KEY during dialog setup; cleared on
     * each inflater request and on view destruction.
     */
    public Bundle savedDialogState;
    @SuppressWarnings("unused")
    public LMDialogFragment() {
        // The framework recreates fragments through this constructor, which leaves proxy null, so
        // onGetLayoutInflater must rebuild the proxy from the arguments.
        this(null);
    }

    public LMDialogFragment(LMDialogFragmentProxy proxy) {
        this.proxy = proxy;
        // Only a fragment given a proxy creates and attaches an arguments bundle; nothing here
        // writes the proxy class name into it.
        if(null!=this.proxy){
            args = new Bundle();
            setArguments(args);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(null!=proxy){
            proxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(null!=proxy){
            proxy.onConfigurationChanged(newConfig);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content view is returned only when setup succeeded, and a null content view is an
        // error; without a dialog, window or completed setup, the fragment removes itself allowing
        // state loss and returns an empty placeholder View.
        if(null!=dialog && null!=((PopupDialog) dialog).windowImpl && viewCreated) {
            View v = ((PopupDialog) dialog).windowImpl.getContentView();
            if(null!=v){
                return v;
            }else {
                throw new IllegalStateException(xorDecode(new byte[]{}, new byte[]{25, -67}));
            }
        }else{
            dismissFragment(true);
            return new View(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marking dismissed first turns any later dismissFragment call into a no-op while the
        // dialog is being dismissed.
        dismissed = true;
        viewCreated = false;
        savedDialogState = null;
        if(null!=dialog){
            dialog.dismiss();
        }
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // State from an earlier setup is dropped before each attempt, so a failed attempt leaves
        // viewCreated false and onCreateView then removes the fragment.
        savedDialogState = null;
        viewCreated = false;
        Context c = getContext();
        if(null==c){
            // A missing context, a proxy that fails to load and a null dialog are thrown only when
            // the manager's debug flag is set; otherwise the plain inflater is returned with no
            // dialog wired.
            if(!DialogManager.SingletonHolder.instance.debugEnabled){
                return layoutInflater;
            }
            throw new IllegalStateException(xorDecode(new byte[]{}, new byte[]{4, 76}) + this
                    + xorDecode(new byte[]{}, new byte[]{-38, 47}));
        }
        /*
                without a proxy instance, create one from the class name kept in the arguments.
        */
        if(null==proxy){
            args = getArguments();
            if(null!=args) {
                String clsName = args.getString(PROXY_CLASS_NAME_KEY);
                try {
                    // The named class needs a public no-argument constructor and must be an
                    // LMDialogFragmentProxy; a missing class, a missing constructor or a wrong
                    // type all land in the catch.
                    LMDialogFragmentProxy p = (LMDialogFragmentProxy) c.getClassLoader()
                            .loadClass(clsName).getConstructor().newInstance();
                    proxy = p;
                } catch (Exception ex) {
                    XorCodec codec = CryptoTables.codec;
                    codec.decode(new byte[]{}, new byte[]{-62, -54});
                    ex.toString();
                    if (DialogManager.SingletonHolder.instance.debugEnabled) {
                        StringBuilder builder = TextBuilder.newBuilderWith(clsName);
                        TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, clsName);
                        String msg = TextBuilder.appendDecodedToString(codec, new byte[]{}, new byte[]{}, builder);
                        throw new IllegalStateException(msg);
                    }
                }
            }
        }
        if(null==proxy){
            return layoutInflater;
        }

        // Context and the back-reference are set before createDialog runs; an existing dialog is
        // reused across repeated inflater requests.
        proxy.context = c;
        proxy.fragment = this;
        if(null==dialog){
            dialog = proxy.createDialog(c);
        }
        if(null==dialog){
            if(!DialogManager.SingletonHolder.instance.debugEnabled){
                return layoutInflater;
            }
            throw new IllegalStateException(xorDecode(new byte[]{}, new byte[]{101, 117}));
        }
        // If the manager is enabled and the dialog's context reports destroyed, nothing is wired
        // and viewCreated stays false.
        if(DialogManager.SingletonHolder.instance.enabled && dialog.getContext().isDestroyed()){

        }else{
            viewCreated = true;
            if (null != savedInstanceState) {
                savedDialogState = savedInstanceState.getBundle(SAVED_STATE_KEY);
            }

            PopupDialog concreteDialog = (PopupDialog) dialog;

            Dialog2.ViewBinder origCreateListener = concreteDialog.createListener;
            // For a state proxy, this fragment observes the proxy's lifecycle owner, which is
            // bound to the fragment's lifecycle; the same flag goes to the create and dismiss
            // adapters and makes onStart skip show().
            boolean lifecycleEnabled = proxy instanceof LMDialogFragmentStateProxy;
            if (lifecycleEnabled) {
                proxy.lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
                proxy.lifecycleOwner.bindHostLifecycle(getLifecycle());
            }
            concreteDialog.createListener = new DialogRestoreCallback(this, origCreateListener, lifecycleEnabled);

            // Each wrapper is built from the listener it replaces, so the old field must be read
            // before it is reassigned or the dialog's own callback would be lost.
            concreteDialog.dismissListener = new k_2(this, lifecycleEnabled);
            concreteDialog.setCancelCallback(new r_2(this, concreteDialog.cancelCallback, 17));
            concreteDialog.setDismissCallback(new j_2(this, concreteDialog.dismissCallback, 19));
            concreteDialog.setBackCallback(new androidx.media3.exoplayer.analytics.k_2(this, concreteDialog.backCallback, 16));
            concreteDialog.setShowCallback(new r_2(this, concreteDialog.showListener, 18));
            concreteDialog.keyListener = new j_2(this, concreteDialog.keyListener, 20);
            concreteDialog.visibilityListener = new androidx.media3.exoplayer.analytics.k_2(this, concreteDialog.visibilityListener, 17);
        }
        return layoutInflater;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(null!=proxy){
            proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is written only when the proxy's lifecycle owner has a created view; otherwise
        // outState gets no SAVED_STATE_KEY entry and the next setup reads null.
        boolean lifecycleEnabled = null!=proxy && proxy.lifecycleOwner.viewCreated;
        if(lifecycleEnabled){
            Bundle states = new Bundle();

            Bundle proxyState = new Bundle();
            Objects.requireNonNull(proxy);
            // The saved bundle nests PROXY_STATE_KEY and DIALOG_STATE_KEY entries, and the dialog
            // entry holds the window bundle under WINDOW_STATE_KEY only when saveStateEnabled is
            // set and a window exists.
            states.putBundle(PROXY_STATE_KEY, proxyState);
            PopupDialog dlg = (PopupDialog) dialog;
            Objects.requireNonNull(dlg);
            Bundle dialogState = new Bundle();
            if(dlg.saveStateEnabled){
                WindowController controller = dlg.windowImpl;
                if(null!=controller){
                    String windowKey = PopupDialog.WINDOW_STATE_KEY;
                    Bundle windowState = new Bundle();
                    View view = controller.getContentView();
                    if(null!=view){
                        SparseArray<Parcelable> hierarchy = new SparseArray<>();
                        // Android saves hierarchy state only for views with ids, and the focused
                        // view is recorded only when it has an id other than NO_ID.
                        view.saveHierarchyState(hierarchy);
                        windowState.putSparseParcelableArray(WindowController.HIERARCHY_STATE_KEY, hierarchy);
                        View focused = view.findFocus();
                        if(null!=focused && focused.getId() != View.NO_ID){
                            windowState.putInt(WindowController.FOCUSED_VIEW_KEY, focused.getId());
                        }
                    }
                    dialogState.putBundle(windowKey, windowState);
                }
            }
            states.putBundle(DIALOG_STATE_KEY, dialogState);
            outState.putBundle(SAVED_STATE_KEY, states);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog2 dlg = dialog;
        // Nothing is shown if setup failed; for a state proxy onStart never calls show().
        if(null!=dlg && viewCreated){
            dismissed = false;
            boolean state = proxy instanceof LMDialogFragmentStateProxy;
            if(!state){
                dlg.show();
            }
        }
    }

    public final void dismissFragment(boolean stateLost){
        // Repeat calls do nothing once dismissed is set; commitAllowingStateLoss, which
        // onCreateView requests, does not throw after the host has saved its state, while commit
        // would.
        if(!dismissed) {
            dismissed = true;
            FragmentManager fm = getParentFragmentManager();
            if(null!=fm){
                FragmentTransaction transaction =
                        fm.beginTransaction();
                transaction.remove(this);
                if(stateLost) {
                    transaction.commitAllowingStateLoss(); //stateLost==true
                }else {
                    transaction.commit();
                }
            }
        }
    }

    /*xor the data with the repeated key and read it as UTF-8*/
    private static String xorDecode(byte[] data, byte[] key){
        // Works in place, overwriting data, with the key index wrapping to 0; for example data
        // {0x41,0x42,0x43} with key {0x01,0x02} becomes {0x40,0x40,0x42}, read as "@@B".
        int keyIndex = 0;
        for(int i = 0; i < data.length; i++, keyIndex++){
            if(keyIndex >= key.length){
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // The tracked overrides call super first, then report the event with this fragment to the
        // analytics helper.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Bundle keys decoded once by the shared codec when the class loads; three of them shape the
     * saved-state bundle, and PROXY_CLASS_NAME_KEY names the argument holding the proxy class.
     */
    public final static String SAVED_STATE_KEY;
    public final static String PROXY_STATE_KEY;
    public final static String DIALOG_STATE_KEY;
    public final static String PROXY_CLASS_NAME_KEY;
    static{
        XorCodec codec = CryptoTables.codec;
        SAVED_STATE_KEY = codec.decode(new byte[]{}, new byte[]{});
        PROXY_STATE_KEY = codec.decode(new byte[]{}, new byte[]{});
        DIALOG_STATE_KEY = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        PROXY_CLASS_NAME_KEY = codec.decode(new byte[]{}, new byte[]{});
    }
}
