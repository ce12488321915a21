/*
 * Click handler for the debug settings screen whose only effect is to throw, so a click raises an
 * exception that is not caught here and no analytics call is made.
 */
package app.ui.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.DebugSettingsActivity;

import java.util.Objects;

public class ThrowingClickListener implements View.OnClickListener {

    public final DebugSettingsActivity owner;

    public ThrowingClickListener(DebugSettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Always ends in a NullPointerException.
        Objects.requireNonNull(null);
        // throw null would also raise a NullPointerException, but this line is never reached
        // because requireNonNull(null) throws first.
        throw null;
    }
}
