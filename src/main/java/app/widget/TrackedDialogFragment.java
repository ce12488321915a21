/*
 * Wraps a DialogFragment so that showing and dismissing never commit a fragment transaction in a
 * state where the FragmentManager would throw. The stateSaved flag is set in onSaveInstanceState
 * and cleared in onResume. dismiss reads that flag to switch to the state-loss path, while show
 * checks the manager's own isStateSaved and drops the call. Every show or dismiss first logs a
 * masked message under TAG, with the class's simple name and hashCode appended. Lifecycle and
 * visibility callbacks forward to FragmentTrackHelper after the superclass has run.
 */
package app.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

import app.connection.FileLogger;

public class TrackedDialogFragment extends DialogFragment {

    /**
     * Log tag shared by every FileLogger call in this class, decoded once when the class loads.
     */
    public static final String TAG = xorDecode(new byte[]{-31, 26, -30}, new byte[]{-93, 91});

    /**
     * True from onSaveInstanceState until the next onResume; it is public, so code outside this
     * class can also read or change it.
     */
    public boolean stateSaved = false;

    // Decodes an XOR-masked UTF-8 string, repeating the key as needed.
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index k goes back to 0 after the last key byte, so with a two-byte key, data
        // bytes 0, 2 and 4 use key[0] and bytes 1, 3 and 5 use key[1]. Data is overwritten in
        // place, which is why every caller passes a fresh array literal.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void dismiss() {
        FileLogger.logEvent(TAG, xorDecode(new byte[]{-33, -13, -56, -9, -46, -23, -56, -70, -122, -70}, new byte[]{-69, -102})
                + getClass().getSimpleName() + xorDecode(new byte[]{0}, new byte[]{95, -22}) + hashCode());
        // With no FragmentManager the fragment is not attached, so there is nothing to remove and
        // the call ends after logging.
        if (this.getFragmentManager() == null) {
            return;
        }
        // After onSaveInstanceState a normal dismiss would commit a transaction the manager
        // rejects, so the state-loss variant is used instead.
        if (stateSaved) {
            dismissAllowingStateLoss();
            return;
        }
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        FileLogger.logEvent(TAG, xorDecode(new byte[]{-97, 62, -120, 58, -110, 36, -120, 22, -105, 59, -108, 32, -110, 57,
                -100, 4, -113, 54, -113, 50, -73, 56, -120, 36, -37, 106, -37}, new byte[]{-5, 87})
                + getClass().getSimpleName() + xorDecode(new byte[]{13}, new byte[]{82, 95}) + hashCode());
        if (this.getFragmentManager() == null) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override public void onDismiss(@NonNull @NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Resumed again, so transactions are allowed and dismiss can take the normal path.
        stateSaved = false;
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            // Forces left-to-right layout on the dialog's content whatever the device locale.
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override public void show(FragmentManager manager, String tag) {
        FileLogger.logEvent(TAG, xorDecode(new byte[]{63, 101, 35, 122, 108, 48, 108}, new byte[]{76, 13})
                + getClass().getSimpleName() + xorDecode(new byte[]{58}, new byte[]{101, 52}) + hashCode());
        // Showing is skipped without any signal to the caller when committing would fail: there is
        // no manager, the manager is destroyed, or it has already saved state.
        if (manager == null || manager.isDestroyed() || manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
