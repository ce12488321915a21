// Small working replacement for the Sobot customer-service SDK's SobotBaseActivity
// (com.sobot.chat.activity.base), which no registry serves: the base of the customer-service pages
// (its shrunk member names kept as the app's pages override and call them). On creation it shows the
// layout b0 names, then g0 reads the bundle, i0 sets up the views and h0 loads the data.
package com.sobot.chat.activity.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public abstract class SobotBaseActivity extends FragmentActivity {

    // The layout resource of the page.
    public abstract int b0();

    public abstract void i0();

    public abstract void h0();

    // Reads the page's arguments from the saved state or the intent; pages without any keep this.
    public void g0(Bundle bundle) {
    }

    // Whether the page shows its ticket variant; a page that has one says so.
    public boolean j0() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(b0());
        g0(savedInstanceState);
        i0();
        h0();
    }

    // The title bar's left button: its icon, its text and whether it shows.
    public int leftMenuIcon;
    public String leftMenuText;
    public boolean leftMenuShown;

    public void m0(int iconResId, String text, boolean show) {
        leftMenuIcon = iconResId;
        leftMenuText = text;
        leftMenuShown = show;
    }

    // The title bar's right button.
    public void k0(View view) {
    }

    // The title bar's back button closes the page.
    public void l0(View view) {
        onBackPressed();
    }
}
