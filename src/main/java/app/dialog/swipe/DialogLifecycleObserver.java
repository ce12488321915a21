/*
 * Forwards lifecycle events from a LifecycleOwner to a dialog component chosen by kind. With kind
 * 0, target is an LMDialogFragment whose proxy receives dispatch calls; with any other value,
 * target is an LMDialogProxy whose callbacks are called directly. On create, the fragment path
 * also restores the dialog window's saved view state. On destroy, both paths mark their proxy
 * before clearing its dialog reference. target must match kind, because each branch casts it
 * without a check.
 */
package app.dialog.swipe;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.PopupDialog;

import window.WindowController;

public final class DialogLifecycleObserver implements LifecycleEventObserver {
    public final int kind;
    public final Object target;

    public DialogLifecycleObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Stays null when the fragment has no saved state, so dispatchCreate then receives null.
        Bundle proxyState = null;
        switch (kind) {
            case 0:
                {
                    LMDialogFragment fragment = (LMDialogFragment) this.target;
                    String savedStateKey = LMDialogFragment.SAVED_STATE_KEY;
                    switch (event) {
                        case ON_CREATE:
                            // A fragment without a proxy ignores every event.
                            if (fragment.proxy != null) {
                                Bundle savedState = fragment.savedDialogState;
                                Bundle dialogState;
                                // The saved bundle holds separate proxy and dialog sub-bundles,
                                // and both are read only when that bundle exists.
                                if (savedState != null) {
                                    proxyState = savedState.getBundle(LMDialogFragment.PROXY_STATE_KEY);
                                    dialogState = fragment.savedDialogState.getBundle(LMDialogFragment.DIALOG_STATE_KEY);
                                } else {
                                    dialogState = null;
                                }
                                LMDialogFragmentProxy proxy = fragment.proxy;
                                // finished is reset before dispatchCreate, and ON_DESTROY sets it
                                // again.
                                proxy.finished = false;
                                proxy.dispatchCreate(proxyState);
                                Dialog2 dialog = fragment.dialog;
                                if (dialog instanceof PopupDialog) {
                                    PopupDialog popupDialog = (PopupDialog) dialog;
                                    // Window state is restored only for a PopupDialog. Each
                                    // missing piece (dialog state, window state, window, content
                                    // view) ends the restore quietly, with the proxy already
                                    // created.
                                    if (dialogState == null) {
                                        break;
                                    }
                                    Bundle windowState = dialogState.getBundle(PopupDialog.WINDOW_STATE_KEY);
                                    if (windowState != null) {
                                        WindowController windowImpl = popupDialog.windowImpl;
                                        if (windowImpl == null) {
                                            break;
                                        }
                                        View view = windowImpl.getContentView();
                                        if (view == null) {
                                            break;
                                        }
                                        // restore the view hierarchy and the focused view
                                        SparseArray<Parcelable> hierarchyState = windowState.getSparseParcelableArray(WindowController.HIERARCHY_STATE_KEY);
                                        if (hierarchyState != null) {
                                            view.restoreHierarchyState(hierarchyState);
                                        }
                                        // Focus is applied after the hierarchy restore, so the
                                        // saved id is looked up in the restored tree. -1 marks
                                        // that no view had focus, and an id that is no longer
                                        // present is ignored.
                                        int focusedId = windowState.getInt(WindowController.FOCUSED_VIEW_KEY, -1);
                                        if (focusedId != -1) {
                                            View focused = view.findViewById(focusedId);
                                            if (focused != null) {
                                                focused.requestFocus();
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case ON_START:
                            {
                                LMDialogFragmentProxy proxy = fragment.proxy;
                                if (proxy != null) {
                                    proxy.dispatchStart();
                                }
                                break;
                            }
                        case ON_RESUME:
                            {
                                LMDialogFragmentProxy proxy = fragment.proxy;
                                if (proxy != null) {
                                    proxy.dispatchResume();
                                }
                                break;
                            }
                        case ON_PAUSE:
                            {
                                LMDialogFragmentProxy proxy = fragment.proxy;
                                if (proxy != null) {
                                    proxy.dispatchPause();
                                }
                                break;
                            }
                        case ON_STOP:
                            {
                                LMDialogFragmentProxy proxy = fragment.proxy;
                                if (proxy != null) {
                                    proxy.dispatchStop();
                                }
                                break;
                            }
                        case ON_DESTROY:
                            {
                                LMDialogFragmentProxy proxy = fragment.proxy;
                                if (proxy != null) {
                                    // finished is set and dispatchDestroy runs before the
                                    // delegate's dialog reference is cleared, so destroy handling
                                    // can still reach the dialog.
                                    proxy.finished = true;
                                    proxy.dispatchDestroy();
                                    proxy.delegate.dialog = null;
                                }
                                break;
                            }
                        // ON_ANY and any other event are ignored.
                        default:
                            break;
                    }
                    return;
                }
            default:
                {
                    LMDialogProxy proxy = (LMDialogProxy) this.target;
                    switch (event) {
                        case ON_CREATE:
                            // Follows the same order as the fragment path: destroyed is cleared
                            // before onCreate. On destroy, destroyed is set and onDestroy runs
                            // before the dialog reference is dropped.
                            proxy.destroyed = false;
                            proxy.onCreate();
                            break;
                        case ON_START:
                            proxy.onStart();
                            break;
                        case ON_RESUME:
                            proxy.onResume();
                            break;
                        case ON_PAUSE:
                            proxy.onPause();
                            break;
                        case ON_STOP:
                            proxy.onStop();
                            break;
                        case ON_DESTROY:
                            proxy.destroyed = true;
                            proxy.onDestroy();
                            proxy.dialog = null;
                            break;
                        default:
                            break;
                    }
                    return;
                }
        }
    }
}
