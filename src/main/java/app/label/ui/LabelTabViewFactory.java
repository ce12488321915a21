/*
 * Builds each tab view for the label tab strip. It inflates the tab layout and binds the icon and
 * label from the adapter's tag at that index. It then styles the indicator and font according to
 * whether the index is the pager's current item. LabelTabStyles does the styling, with the same
 * rules the page listener applies after a selection.
 */
package app.label.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import app.widget.RemoteImageView;

import app.countdown.TabStripView;

import com.beldetia.user.lable.LabelMainFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;
import com.plusme.live.R;

import java.util.Objects;

import app.im.bridge.ViewUtils;

/**
 * Factory to inflate tab view
 */
public class LabelTabViewFactory implements TabStripView.TabViewProvider {

    /**
     * Fragment that supplies the pager adapter and view pager used to bind and style each tab.
     */
    public final LabelMainFragment labelMainFragment;

    /**
     * Ctor
     */
    public LabelTabViewFactory(LabelMainFragment labelMainFragment) {
        this.labelMainFragment = labelMainFragment;
    }

    @Override
    public View createTabView(ViewGroup parent, int index, PagerAdapter adapter) {
        View root = ViewUtils.inflate(parent, R.layout.afg, parent, false);
        UpDrareLiaDataTag tag = labelMainFragment.pagerAdapter.getTag(index);
        // When the tag is null the inflated view is still returned, just unbound.
        if (root != null && tag != null) {
            LabelMainFragment labelMainFragment = this.labelMainFragment;
            Objects.requireNonNull(labelMainFragment);
            View indicatorView = root.findViewById(R.id.qq);
            RemoteImageView iconView = root.findViewById(R.id.end);
            LMTextView labelView = root.findViewById(R.id.gus);
            LabelTabStyles.bindTagIcon(iconView, tag);
            labelView.setAppText(tag.label);
            int currentIndex = labelMainFragment.viewPager.getCurrentItem();
            // A current item outside 0 to count-1 is treated as index 0. For example, with -1 and
            // 3 pages, tab 0 is styled as selected.
            int safeIndex = currentIndex >= 0 && currentIndex < labelMainFragment.pagerAdapter.getCount() ? currentIndex : 0;
            boolean isSelected = safeIndex == index;
            LabelTabStyles.applyTagColor(indicatorView, tag, isSelected);
            // Style 1 (bold) for the selected tab and 0 for the others.
            labelView.setTypeface(ResourcesCompat.getFont(labelView.getContext(), R.font.i), isSelected ? 1 : 0);
        }

        return root;
    }
}
