/*
 * Title-bar component listener that forwards a click on the component of type 2 to the settings
 * activity's back handling and ignores clicks on every other type.
 */
package app.listeners2;

import android.view.View;

import app.ui.TitleBar2;
import app.ui8.SettingsActivity;

public class BackPressClickListener implements TitleBar2.ComponentClickListener {

    public final SettingsActivity owner;

    public BackPressClickListener(SettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onComponentClick(View view, byte type) {
        //类型为2时执行返回
        if (type == 2) {
            owner.onBackPressed();
        }
    }
}
