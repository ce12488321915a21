/*
 * Shows a dialog by adding a hidden LMDialogFragment to a FragmentManager. The fragment holds the
 * real Dialog2, and this proxy forwards dismiss, cancel, view lookup, focus and window queries to
 * it. Subclasses supply createDialog and may override the empty lifecycle hooks. The constructor
 * sets up a main-thread Handler, a separate lifecycle owner and the fragment, in that order, and
 * tags the fragment's arguments with the concrete class name. When the fragment or dialog is not
 * ready, the query methods throw IllegalStateException in DialogManager debug mode and otherwise
 * return null.
 */
package com.lorbenix.lmdialogcomponent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import com.lorbenix.lmdialogcomponent.DialogManager;

import java.nio.charset.StandardCharsets;

/**
 * Dialog代理类，用于统一管理Fragment和Dialog的交互
 */
public abstract class LMDialogFragmentProxy implements DialogInterface, LifecycleOwner, ViewModelStoreOwner {

    /**
     * Bound to the main looper so that show2 can repost itself when it is called from another
     * thread.
     */
    public Handler handler;
    public Context context;

    /**
     * getLifecycle returns this owner's lifecycle rather than the fragment's, so observers of the
     * proxy follow whatever LMDialogLifecycleOwner reports.
     */
    public LMDialogLifecycleOwner lifecycleOwner;
    /**
     * Created once in the constructor and never replaced in this class, so each proxy drives
     * exactly one fragment.
     */
    public LMDialogFragment fragment;
    /**
     * The same fragment, under the name the lifecycle observer uses.
     */
    public LMDialogFragment delegate;

    /**
     * Set by the lifecycle observer while the fragment is destroyed, cleared when it is created.
     */
    public boolean finished;
    /**
     * Set once dismiss or cancel has been asked for, cleared when the dialog is shown again.
     */
    public boolean dismissed;

    /**
     * 回调引用
     */
    public DialogInterface.OnKeyListener keyListener;
    /**
     * This class only stores these listeners and never invokes them itself.
     */
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnShowListener showListener;

    /**
     * 用于标志该fragment代理创建的Dialog是否可以被cancel
     */
    public boolean cancelable = true;

    /**
     * The fragment receives this before any subclass field initializers have run, because Java
     * runs the superclass constructor first, so the fragment must not read subclass fields from
     * its own constructor.
     */
    public LMDialogFragmentProxy() {
        Looper mainLooper = Looper.getMainLooper();
        this.handler = new Handler(mainLooper);
        this.lifecycleOwner = new LMDialogLifecycleOwner();
        // After the fragment exists, its arguments get the runtime subclass name from getClass(),
        // not this base class, under an encoded key.
        this.fragment = new LMDialogFragment(this);
        this.delegate = this.fragment;
        //作下标识
        this.fragment.args.putString(decryp(new byte[]{
                75, -49, 67, -21, 102, -18, 104, -27, 61, -15, 102, -12, 98, -26, 88, -29, 117, -27
                , 114, -17, 98, -20, 115, -35, 119, -16, 104, -6, 126, -35, 100, -18, 102, -15, 116, -20, 102, -17, 98
        }, new byte[]{7, -126}), this.getClass().getName());
    }

    /**
     * 用key循环异或解码字符串
     */
    static String decryp(byte[] data, byte[] key) {
        // Each data byte i is XORed in place with key[j], and j wraps to 0 at the key length; for
        // example, 5 data bytes with a 2-byte key use key indices 0,1,0,1,0. Because the array is
        // overwritten, decoding the same array twice would return the input bytes. Every call site
        // passes a fresh literal. Empty data yields an empty string, and an empty key with
        // non-empty data throws ArrayIndexOutOfBoundsException at key[0].
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        // The decoded bytes are read as UTF-8, so malformed sequences become replacement
        // characters instead of throwing.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 生命周期回调
     */
    @MainThread
    public void onCreate(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    /**
     * Binds the dialog's views; the default onCreate calls it.
     */
    @MainThread
    public void initView(Bundle savedInstanceState) {
    }

    /**
     * 获取自定义的生命周期
     */
    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        // Comes from the separate owner, not from fragment, so the two lifecycles can differ.
        return lifecycleOwner.getLifecycle();
    }

    /**
     * 获取存储的ViewModel
     */
    @Override
    @NonNull
    public ViewModelStore getViewModelStore() {
        // ViewModels share the fragment's store. androidx Fragment throws IllegalStateException
        // here if the fragment is not attached to a FragmentManager.
        return fragment.getViewModelStore();
    }

    @MainThread
    public void onStart() {
    }

    /**
     * Called by the lifecycle observer as the fragment passes each state.
     */
    public void dispatchCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    public void dispatchStart() {
        onStart();
    }

    public void dispatchResume() {
        onResume();
    }

    public void dispatchPause() {
        onPause();
    }

    public void dispatchStop() {
        onStop();
    }

    public void dispatchDestroy() {
        onDestroy();
    }

    @MainThread
    public void onResume() {
    }

    @MainThread
    public void onPause() {
    }

    @MainThread
    public void onStop() {
    }

    /**
     * 当前dialog成为可见或者不可见的时候，回调
     */
    public void onVisibilityChanged(boolean visible) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @MainThread
    public void onDestroy() {
        onRelease();
    }

    /**
     * Releases what initView took; the default onDestroy calls it.
     */
    @MainThread
    public void onRelease() {
    }

    /**
     * 创建dialog
     */
    public abstract Dialog2 createDialog(Context context);

    /**
     * 存储Bundle到args中
     */
    public void storeBundle(Bundle bundle) {
        // The bundle is nested inside the fragment arguments that the constructor tagged;
        // getArguments is the reader.
        fragment.args.putBundle(decryp(new byte[]{
                -91, -70, -83, -98, -120, -101, -122, -112, -45, -124, -120, -127, -116, -109, -74, -106, -101
                , -112, -100, -102, -116, -103, -99, -88, -115, -106, -99, -106
        }, new byte[]{-23, -9}), bundle);
    }

    public void setDialogArguments(Bundle bundle) {
        storeBundle(bundle);
    }

    public void applyArguments(Bundle bundle) {
        storeBundle(bundle);
    }

    public void putArguments(Bundle bundle) {
        storeBundle(bundle);
    }

    public void setBundle(Bundle bundle) {
        storeBundle(bundle);
    }

    public void setArguments(Bundle bundle) {
        storeBundle(bundle);
    }

    /** The bundle that storeBundle nested in the fragment arguments, or null when none was stored. */
    public Bundle getDialogArguments() {
        Bundle args = fragment.args != null ? fragment.args : fragment.getArguments();
        return args == null ? null : args.getBundle(decryp(new byte[]{
                -91, -70, -83, -98, -120, -101, -122, -112, -45, -124, -120, -127, -116, -109, -74, -106, -101
                , -112, -100, -102, -116, -103, -99, -88, -115, -106, -99, -106
        }, new byte[]{-23, -9}));
    }

    public void show(FragmentManager fragmentManager, String tag) {
        show2(fragmentManager, tag);
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show2(fragmentManager, tag);
    }

    public void showSafely(FragmentManager fragmentManager, String tag) {
        show2(fragmentManager, tag);
    }

    public void H(FragmentManager fragmentManager, String tag) {
        show2(fragmentManager, tag);
    }

    /**
     * show Dialog代理类,保持仍然是Dialog的跟随Fragment生命周期的功能
     */
    public void show2(FragmentManager fragmentManager, String tag) {
        // Off the main thread, the whole call is posted and this returns at once, so the fragment
        // is not added yet when show2 returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.handler.post(() -> show2(fragmentManager, tag));
            return;
        }
        // In debug mode a missing manager throws; otherwise the call silently does nothing.
        if (fragmentManager == null) {
            if (DialogManager.SingletonHolder.instance.debugEnabled) {
                throw new IllegalStateException(decryp(new byte[]{
                        -77, 80, -108, 69, -104, 71, -101, 86, -72, 67, -101, 67, -110, 71, -121, 2, -106, 67
                        , -101, 76, -102, 86, -43, 64, -112, 2, -112, 79, -123, 86, -116
                }, new byte[]{-11, 34}));
            }
            return;
        }
        // A destroyed manager cannot run transactions, so it gets the same debug-throw or
        // silent-return treatment.
        if (fragmentManager.isDestroyed()) {
            if (DialogManager.SingletonHolder.instance.debugEnabled) {
                throw new IllegalStateException(decryp(new byte[]{
                        -121, 30, -96, 11, -84, 9, -81, 24, -116, 13, -81, 13, -90, 9, -77, 76, -87, 13
                        , -78, 76, -93, 9, -92, 2, -31, 8, -92, 31, -75, 30, -82, 21, -92, 8
                }, new byte[]{-63, 108}));
            }
            return;
        }
        dismissed = false;
        // The add happens only once. commitNowAllowingStateLoss runs it synchronously and does not
        // throw after state has been saved. This method never calls dialog.show() itself.
        if (!this.fragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .add(this.fragment, tag)
                    .commitNowAllowingStateLoss();
        }
    }

    /**
     * 关闭dialog
     */
    @Override
    public void dismiss() {
        dismissed = true;
        // Before the fragment has created its dialog, this is a no-op.
        if (this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
        }
    }

    /**
     * 取消dialog
     */
    @Override
    public void cancel() {
        dismissed = true;
        // Like dismiss, this does nothing while there is no dialog.
        if (this.fragment.dialog != null) {
            this.fragment.dialog.cancel();
        }
    }

    /**
     * 查找指定id的view
     */
    @Nullable
    public <T extends View> T findView(@IdRes int id) {
        return findViewById2(id);
    }

    @Nullable
    public <T extends View> T findViewById2(@IdRes int id) {
        // The debug message is built around this proxy's toString; in release mode the null result
        // below is returned instead.
        if (this.fragment.dialog == null && DialogManager.SingletonHolder.instance.debugEnabled) {
            throw new IllegalStateException(decryp(new byte[]{
                    22, -84, 30, -120, 59, -115, 53, -122, 28, -109, 59, -122, 55, -124, 52, -107, 10, -109
                    , 53, -103, 35, -63
            }, new byte[]{90, -31}) + this + decryp(new byte[]{
                    0, -29, 65, -8, 0, -23, 69, -18, 78, -85, 68, -18, 83, -1, 82, -28, 89, -18
                    , 68
            }, new byte[]{32, -117}));
        }
        // The lookup is delegated to PopupDialog.findViewById3.
        return this.fragment.dialog != null ? ((PopupDialog) this.fragment.dialog).findViewById3(id) : null;
    }

    /**
     * 获取创建fragment代理的时候携带的参数
     */
    public Bundle getArguments() {
        return fragment.args.getBundle(decryp(new byte[]{
                86, -99, 94, -71, 123, -68, 117, -73, 32, -93, 123, -90, 127, -76, 69, -79, 104, -73, 111
                , -67, 127, -66, 110, -113, 126, -79, 110, -79
        }, new byte[]{26, -48}));
    }

    /**
     * 获取当前聚焦的view
     */
    public View getCurrentFocus() {
        if (this.fragment.dialog == null && DialogManager.SingletonHolder.instance.debugEnabled) {
            throw new IllegalStateException(decryp(new byte[]{
                    -112, -9, -104, -45, -67, -42, -77, -35, -102, -56, -67, -35, -79, -33, -78
                    , -50, -116, -56, -77, -62, -91, -102
            }, new byte[]{-36, -70}) + this + decryp(new byte[]{
                    9, 93, 72, 70, 9, 87, 76, 80, 71, 21, 77, 80, 90, 65, 91, 90
                    , 80, 80, 77
            }, new byte[]{41, 53}));
        }
        // Returns null if there is no dialog or no windowImpl. Otherwise it calls View.findFocus
        // on the parent view, which is also null when nothing in that hierarchy holds focus.
        return this.fragment.dialog != null ? ((PopupDialog) this.fragment.dialog).windowImpl != null ? ((PopupDialog) this.fragment.dialog).windowImpl.getParentView().findFocus() : null : null;
    }

    /**
     * 获取fragment的管理类
     */
    public FragmentManager getFragmentManager() {
        // The returned manager is the hidden fragment's child manager, not the one passed to
        // show2.
        if (!this.fragment.isAdded() && DialogManager.SingletonHolder.instance.debugEnabled) {
            throw new IllegalStateException(decryp(new byte[]{
                    15, 73, 7, 109, 34, 104, 44, 99, 5, 118, 34, 99, 46, 97, 45, 112, 19, 118, 44
                    , 124, 58, 36
            }, new byte[]{67, 4}) + this + decryp(new byte[]{
                    74, 12, 11, 23, 74, 6, 15, 1, 4, 68, 14, 1, 25, 16, 24, 11, 19
                    , 1, 14
            }, new byte[]{106, 100}));
        }
        // Null while the fragment is not added, when debug mode is off.
        return this.fragment.isAdded() ? this.fragment.getChildFragmentManager() : null;
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        // False until the fragment has created a dialog, then the dialog's own isShow.
        return this.fragment.dialog != null && this.fragment.dialog.isShow();
    }

    /**
     * 获取当前的窗口
     */
    public Host getWindow2() {
        if (this.fragment.dialog == null && DialogManager.SingletonHolder.instance.debugEnabled) {
            throw new IllegalStateException(decryp(new byte[]{
                    -13, 46, -5, 10, -34, 15, -48, 4, -7, 17, -34, 4, -46, 6, -47, 23, -17, 17
                    , -48, 27, -58, 67
            }, new byte[]{-65, 99}) + this + decryp(new byte[]{
                    88, -74, 25, -83, 88, -68, 29, -69, 22, -2, 28, -69, 11, -86, 10, -79
                    , 1, -69, 28
            }, new byte[]{120, -34}));
        }
        // Null before the dialog exists, when debug mode is off.
        return this.fragment.dialog != null ? this.fragment.dialog.getHost() : null;
    }

    public Host getWindow() {
        return getWindow2();
    }

    public Host getDialogController() {
        return getWindow2();
    }

    /**
     * These result hooks are empty and deprecated; subclasses that override them receive whatever
     * the fragment forwards.
     */
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    /** Hands a result that the host received on to this dialog. */
    public void dispatchActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @Deprecated
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * fragment 窗口发生变化的回调
     */
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

    }
}
