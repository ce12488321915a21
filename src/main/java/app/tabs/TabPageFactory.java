package app.tabs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import androidx.viewpager.widget.PagerAdapter;

import app.countdown.TabStripView;
import app.panel.TabbedListDialog;
import app.widget.RemoteImageView;

/** Builds the strip's view for each tab of a TabbedListDialog: its picture and title. */
public final class TabPageFactory implements TabStripView.TabViewProvider {
    public final TabbedListDialog dialog;

    public TabPageFactory(TabbedListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.cs, container, false);
        if (position >= 0 && position < dialog.tabs.size()) {
            TabItem2 tab = dialog.tabs.get(position);
            RemoteImageView icon = view.findViewById(R.id.dja);
            LMTextView title = view.findViewById(R.id.dje);
            icon.loadImage(tab.imageUrl, R.drawable.dg);
            title.setAppText(tab.title);
        }
        return view;
    }
}
