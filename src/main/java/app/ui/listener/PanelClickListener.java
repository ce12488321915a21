/*
 * Shared click handler for three RecyclerView adapters, chosen by the type code given at
 * construction: 0 forwards a tarot card click, 1 handles a tab click in a bag tab strip, and any
 * other value belongs to a PicListAdapter. Each branch casts the stored adapter to the class its
 * type implies, so the adapter and type passed to the constructor must agree. For type 1 the click
 * either opens the tab edit dialog, seeded with copies of the fragment's tab lists, or moves the
 * fragment's selection and ViewPager to the clicked position. Every completed click is then
 * reported to SensorsDataAutoTrackHelper.
 */
package app.ui.listener;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.bag.dialog.DrataNixEditDialog;
import com.galvatix.video.chat.presenter.aitools.adapter.TarotCardPanelAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.aimode.adapter.PicListAdapter;
import app.aitools.listeners.CallbackDispatcher;
import app.bag.ArticleListFragment;
import app.bag.BagAdapter;
import app.dratanix.ui.DrataNixEditHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PanelClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Kept as Object because the branches cast it to unrelated adapter classes.
     */
    public final Object adapter;
    public final int position;

    public PanelClickListener(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                TarotCardPanelAdapter panelAdapter = (TarotCardPanelAdapter) this.adapter;
                TarotCardPanelAdapter.CardSelectListener listener = panelAdapter.listener;
                // The card listener is optional; with none set, the click is only tracked.
                if (listener != null) {
                    listener.onCardSelected(this.position);
                }
                break;
            }
            case 1: {
                BagAdapter bagAdapter = (BagAdapter) this.adapter;
                int position = this.position;
                BagAdapter.Listener listener = bagAdapter.listener;
                if (listener != null) {
                    // A tab of type 2 opens the edit dialog instead of switching pages.
                    boolean isEditTab = bagAdapter.items.get(position).level == 2;
                    // The tab listener must be a CallbackDispatcher whose target is an
                    // ArticleListFragment.
                    ArticleListFragment fragment = (ArticleListFragment) ((CallbackDispatcher) listener).target;
                    if (isEditTab) {
                        List myTabs = fragment.filteredList;
                        List moreTabs = fragment.tempList;
                        DrataNixEditDialog dialog = new DrataNixEditDialog();
                        Bundle bundle = new Bundle();
                        // New ArrayLists give putSerializable a Serializable type and a snapshot
                        // separate from the fragment's own lists.
                        bundle.putSerializable(DrataNixEditDialog.ARG_SELECTED_TABS, new ArrayList<>(myTabs));
                        bundle.putSerializable(DrataNixEditDialog.ARG_UNSELECTED_TABS, new ArrayList<>(moreTabs));
                        dialog.setDialogArguments(bundle);
                        dialog.callback = new DrataNixEditHolder(fragment);
                        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                        byte[] tagBytes = {-19, 25, -56, 44, -50, 26, -22, 28, -58, 12, -21, 17, -50, 20, -64, 31};
                        byte[] mask = {-81, 120};
                        int index = 0;
                        int maskIndex = 0;
                        // XOR-decode the tag bytes with the repeating mask
                        while (index < 16) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            tagBytes[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        dialog.showDialog(childFragmentManager, new String(tagBytes, charset));
                    } else if (position != fragment.currentIndex) {
                        if (fragment.dataList.size() > position) {
                            int size = fragment.dataList.size();
                            int currentIndex = fragment.currentIndex;
                            // Selection flags move only when both the clicked and current indexes
                            // fit in tabItems; otherwise only currentIndex and the page change.
                            // For example, with 3 items, current 1 and a click on 2, item 1 is
                            // deselected and item 2 selected, then the pager jumps to page 2
                            // without smooth scrolling.
                            if (size > currentIndex) {
                                fragment.dataList.get(currentIndex).visible = false;
                                fragment.dataList.get(position).visible = true;
                                fragment.adapter.notifyDataSetChanged();
                            }
                        }
                        fragment.currentIndex = position;
                        fragment.viewPager.setCurrentItem(position, false);
                    }
                }
                break;
            }
            default:
                // For any other type the click only requires PicListAdapter's listener to be set;
                // a null listener throws NullPointerException before tracking.
                Objects.requireNonNull(((PicListAdapter) this.adapter).listener);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
