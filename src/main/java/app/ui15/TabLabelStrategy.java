/*
 * Supplies TabLayoutMediator with a custom view for each tab. It inflates a layout, installs it on
 * the tab, and sets its title from the owner's badge type at the same position, resolved through
 * ResourceProvider.
 */
package app.ui15;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.badge2.BadgeWallActivity;

import app.res.ResourceProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.plusme.live.R;

public class TabLabelStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final BadgeWallActivity owner;

    public TabLabelStrategy(BadgeWallActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        View v = LayoutInflater.from(owner)
                .inflate(R.layout.bht, null);
        TextView titleView = v.findViewById(R.id.jli);
        tab.setCustomView(v);
        // The position indexes owner.badgeTypes directly, so the list needs at least as many
        // entries as there are tabs. getResId yields the string resource resolved on the next line.
        int typeName = owner.badgeTypes.get(position).getResId();
        titleView.setText(ResourceProvider.getInstance().getString(typeName));
    }
}
