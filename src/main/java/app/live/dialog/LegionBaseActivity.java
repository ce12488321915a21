/*
 * Fixes the setup order for subclasses in onCreate: layout binding, then data loading, then
 * observer registration, so the later steps can use fields set in bindLayout.
 */
package app.live.dialog;

import android.os.Bundle;

import app.live.room.BaseActivity;
public abstract class LegionBaseActivity extends BaseActivity {

    abstract void bindLayout();
    abstract void observeViewModel();
    abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout();
        loadData();
        observeViewModel();
    }
}
