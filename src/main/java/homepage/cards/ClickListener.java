/*
 * One View.OnClickListener serves several adapters. type chooses how target is cast and which
 * callback gets the click, and the position fixed at construction picks the item. Every branch
 * ends by reporting the view to SensorsData auto-tracking. A target whose class does not match its
 * type throws ClassCastException on click, and any type other than 0 to 3 takes the
 * style-selection branch.
 */
package homepage.cards;

import android.view.View;

import com.beldetia.homepage.view.card.FeatureLabelSubRankCard;
import com.beldetia.letter.view.adapter.MsgAdapter;
import com.beldetia.user.bag.dialog.DrataNixEditAdapter;
import com.live.lmaimode.dialog.AIEndLiveDialog;
import com.live.lmaimode.dialog.AIModePreviewItemListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.aimode.adapter.AIModeLiveStyleAdapter;
import app.aimode.adapter.PreviewImgAdapter;
import app.aimode.ui.EndLiveDialogBinding;

public final class ClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;
    /**
     * Captured when the listener is built, so it is not refreshed if the list shifts before the
     * click.
     */
    public final int position;

    public ClickListener(Object data, int position, int type) {
        this.type = type;
        this.target = data;
        this.position = position;
    }


    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                FeatureLabelSubRankCard.SubRankAdapter card = (FeatureLabelSubRankCard.SubRankAdapter) this.target;
                int p = position;
                FeatureLabelSubRankCard.OnSubRankClickListener clickListen = card.clickListener;
                // With no listener the click is only tracked; otherwise the item at position is
                // passed on, and an index past the end of the list throws.
                if (clickListen != null) clickListen.onRankClick(card.items.get(p));
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                return;
            case 1:
                MsgAdapter adapter = (MsgAdapter) this.target;
                adapter.onItemClick(it);
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                return;
            case 2:
                DrataNixEditAdapter baseAdapter = (DrataNixEditAdapter) this.target;
                int q = position;
                DrataNixEditAdapter.OnTabActionListener somebody = baseAdapter.listener;
                if (somebody == null) SensorsDataAutoTrackHelper.trackViewOnClick(it);
                else {
                    // primary decides the direction: a primary adapter reports the tab as added,
                    // any other as removed.
                    if (baseAdapter.primary) somebody.onTabAdded(baseAdapter.tabs.get(q));
                    else somebody.onTabRemoved(baseAdapter.tabs.get(q));
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
                return;
            case 3:
                PreviewImgAdapter.PreviewListener listener = (PreviewImgAdapter.PreviewListener) this.target;
                int pos = position;
                int holderType = PreviewImgAdapter.PreivewImgSmallAdapterHolder.TYPE_PIC;
                // The listener is cast to AIModePreviewItemListener, so any other PreviewListener
                // implementation throws here.
                if (listener != null) {
                    ((AIModePreviewItemListener) listener).onItemClick(pos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                return;
            default:
                AIModeLiveStyleAdapter.OnStyleSelectListener listener2 = (AIModeLiveStyleAdapter.OnStyleSelectListener) this.target;
                int pos2 = position;
                int viewType = AIModeLiveStyleAdapter.AIModeLiveStyleAdapterHolder.VIEW_TYPE;
                if (listener2 != null) {
                    // Reaches the dialog through the EndLiveDialogBinding cast and selects the
                    // style at pos2, passing false.
                    AIEndLiveDialog.selectStyle(((EndLiveDialogBinding) listener2).dialog, pos2, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }
}
