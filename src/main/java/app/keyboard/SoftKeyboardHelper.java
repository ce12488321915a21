/*
 * Tracks whether the soft keyboard is open by watching the height of rootView from a global layout
 * listener, and lets callers close it as a TipAction step. On each layout the listener compares
 * the new height with lastHeight. It flips keyboardOpen and notifies the registered listeners when
 * the height moves by more than a sixth of the real screen height in the direction of a state
 * change. execute() tries to close the keyboard through rootView's window token first. If that
 * fails, it tries the windows of dialogs held by a handler looked up in the callback's
 * TipDispatcher. Both paths share keyboardOpen and the listener list.
 */
package app.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.video.chat.manager.dialog.IDialogManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.chat.tip.TipAction;
import app.chat.tip.TipCallback;
import app.chat.tip.TipDispatcher;

import app.core3.AppManager;

import app.dialog9.SafeDialog;

import app.util3.ScreenUtils;

public class SoftKeyboardHelper extends TipAction {

    /**
     * Static flag set to 0 in the static initializer; the layout listener copies it into a local
     * when the state flips.
     */
    public static final int defaultFlag;
    /**
     * View whose height is measured; while it is null the layout listener returns at once and
     * execute() passes a null token to hideSoftInput.
     */
    public View rootView;

    // Listeners told when the keyboard opens or closes.
    public List<KeyboardVisibilityListener> listeners = new ArrayList<>();

    // Store the current keyboard state (opened or closed)
    public boolean keyboardOpen = false;

    /**
     * Root view height recorded at the last height change; it stays 0 until the first layout.
     */
    public int lastHeight;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Nothing to measure without a root view.
            if (rootView == null) {
                return;
            }
            int currentHeight = rootView.getHeight();
            // Check the current root view height, with the previous call to the onGlobalLayout
            // method. In the case they two are different, it might be a sign of the keyboard
            // state change.
            if (currentHeight != lastHeight) {
                // The first measured height only seeds lastHeight, since there is no earlier
                // height to compare it with.
                if (lastHeight > 0) {
                    // Get screen height (in pixels) for calculating the height of the keyboard.
                    int availableHeight = ScreenUtils.getRealHeight();
                    // Check the difference between the last and current root view height.
                    int diff = Math.abs(currentHeight - lastHeight);
                    // Alter the keyboard state in the case the difference between the root view
                    // heights is more then 1/6 of the screen height.
                    boolean tempOpen = currentHeight < lastHeight;
                    // Example: on a 2400 px screen the threshold is 400. If the root view shrinks
                    // from 2200 to 1400, the diff is 800 and the view got smaller, so the keyboard
                    // is marked open if it was closed. A 200 px change is ignored. The state
                    // comparison keeps a second shrink from notifying twice.
                    if (diff > (availableHeight / 6) && tempOpen != keyboardOpen) {
                        keyboardOpen = tempOpen;
                        notifyListeners(keyboardOpen);
                        int flag = defaultFlag;
                        byte[] encoded = {};
                        byte[] key = {-15, 121};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 39) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            encoded[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        new String(encoded, StandardCharsets.UTF_8);
                        boolean b = keyboardOpen;
                    }
                }
                // Updated on every height change, even ignored ones, so the next comparison is
                // made against the latest layout.
                lastHeight = currentHeight;
            }
        }
    };

    static {
        defaultFlag = 0;
    }

    /**
     * The callback is later cast to TipDispatcher in execute() to look up a dialog manager by
     * name.
     */
    public SoftKeyboardHelper(TipCallback callback) {
        super(callback);
    }

    @Override
    public void execute() {
        CommonsSDK.checkThread();
        byte[] encoded = {};
        byte[] key = {103, 57};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(encoded, StandardCharsets.UTF_8);
        // Does nothing unless keyboardOpen is set; the root view's token is tried first, so
        // dialogs are only searched when that hide call fails.
        if (keyboardOpen) {
            boolean isClose;
            View view = rootView;
            isClose = hideSoftInput(view != null ? view.getWindowToken() : null, 0);
            // The dialog fallback needs callback to be a TipDispatcher and the handler stored
            // under managerName to be an IDialogManager, otherwise the casts throw
            // ClassCastException; a missing handler simply ends the fallback.
            if (!isClose && callback != null) {
                byte[] encodedName = {};
                byte[] nameKey = {-62, -70};
                int nameLength = encodedName.length;
                int nameKeyLength = nameKey.length;
                int nameIndex = 0;
                int nameKeyIndex = 0;
                while (nameIndex < nameLength) {
                    if (nameKeyIndex >= nameKeyLength) {
                        nameKeyIndex = 0;
                    }
                    encodedName[nameIndex] ^= nameKey[nameKeyIndex];
                    nameIndex++;
                    nameKeyIndex++;
                }
                String managerName = new String(encodedName, StandardCharsets.UTF_8);
                IDialogManager dialogManager = (IDialogManager) (TipAction) ((TipDispatcher) callback)
                        .handlers.get(managerName);
                if (dialogManager != null) {
                    List<SafeDialog> dialogs = dialogManager.getDialogs();
                    // Stops at the first dialog whose window reports the keyboard hidden; dialogs
                    // without a window or decor view are skipped.
                    for (int i = 0; i < dialogs.size(); i++) {
                        Window window = ((Dialog) dialogs.get(i)).getWindow();
                        if (window != null) {
                            View decorView = window.getDecorView();
                            if (decorView != null) {
                                isClose = hideSoftInput(decorView.getWindowToken(), 0);
                                if (isClose) break;
                            }
                        }
                    }
                }
            }
            // The state is cleared and listeners are told only when some hide call returned true,
            // so a failed attempt leaves keyboardOpen set for a later try.
            if (isClose) {
                keyboardOpen = false;
                notifyListeners(keyboardOpen);
            }
        }
    }

    /**
     * Ignores a listener already present, so addListener cannot cause one listener to be called
     * twice per change.
     */
    public void addListener(KeyboardVisibilityListener l) {
        CommonsSDK.checkThread();
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * Removing a listener that was never added is a no-op.
     */
    public void removeListener(KeyboardVisibilityListener l) {
        CommonsSDK.checkThread();
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    /**
     * Returns the result of InputMethodManager.hideSoftInputFromWindow. It returns false when the
     * service is unavailable or any exception is thrown, which execute() treats as a failed close.
     */
    public final boolean hideSoftInput(IBinder token, int flag) {
        try {
            // Uses the application context from AppManager to look up the input method service by
            // its decoded name.
            Context context = AppManager.application;
            byte[] encodedService = {};
            byte[] serviceKey = {96, -104};
            int serviceLength = encodedService.length;
            int serviceKeyLength = serviceKey.length;
            int serviceIndex = 0;
            int serviceKeyIndex = 0;
            while (serviceIndex < serviceLength) {
                if (serviceKeyIndex >= serviceKeyLength) {
                    serviceKeyIndex = 0;
                }
                encodedService[serviceIndex] ^= serviceKey[serviceKeyIndex];
                serviceIndex++;
                serviceKeyIndex++;
            }
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(new String(encodedService, StandardCharsets.UTF_8));
            if (imm != null) {
                boolean isClose = imm.hideSoftInputFromWindow(token, flag);
                byte[] encodedTag = {};
                byte[] tagKey = {61, -67};
                int tagLength = encodedTag.length;
                int tagKeyLength = tagKey.length;
                int tagIndex = 0;
                int tagKeyIndex = 0;
                while (tagIndex < tagLength) {
                    if (tagKeyIndex >= tagKeyLength) {
                        tagKeyIndex = 0;
                    }
                    encodedTag[tagIndex] ^= tagKey[tagKeyIndex];
                    tagIndex++;
                    tagKeyIndex++;
                }
                new String(encodedTag, StandardCharsets.UTF_8);
                return isClose;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Notify all attached listeners about the changes in the state of the keyboard and tell them
     * whether the keyboard is opened or closed.
     */
    public final void notifyListeners(boolean isOpen) {
        // Iterates by index over the live list, so a listener added during notification is also
        // called in the same pass.
        if (listeners.size() == 0) return;
        for (int i = 0; i < listeners.size(); i++) {
            if (isOpen) {
                listeners.get(i).onKeyboardShown();
            } else {
                listeners.get(i).onKeyboardHidden();
            }
        }
    }

}
