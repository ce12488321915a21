package app.home2;

import android.view.View;

import app.panel.PanelActivity;

// The home top bar's popular entry: opens the panel of pages (its popular tab among them) in its
// default mode.
public class PopularClickListener implements View.OnClickListener {
    public final HomeTabFragment fragment;

    public PopularClickListener(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PanelActivity.launch(fragment.getActivity(), 0);
    }
}
