/*
 * Merged lambdas of the app's code: the case number given with the host picks the body. Request
 * results: 0 (bubble input: the sent bubble's answer closes the page), 2 (AI custom style page:
 * the loaded entries fill the list and set the price per entry). Also 4 (home staggered page:
 * a pull reloads the first page and the banner), 5 (red packet dialog: the first picker's tag),
 * 7 (share dialog: the back key closes it),
 * 18 (live record page: a finished option dialog reloads the records from the first page) and
 * 29 (gift panel: the room's loaded gift pages go to the panel's live data), 11 (skit home
 * banner: a clicked banner is reported) and 20 (a label's video list: a tapped room opens). The guide dialog and the label tabs only hold the host
 * in d.
 */
package androidx.media3.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.KeyEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.letter.view.dialog.LetterChatBoxGuideDialog;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.lable.LabelSubCommonFragment;
import com.beldetia.user.fra.LiveRecordFragment;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.galvatix.video.chat.gift_v2.panel.LMRoomGiftDataController;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.plusme.live.R;

import java.util.List;
import java.util.Map;

import api.request.OptionPopup;
import api.request.RedPacketSendDialog;
import app.aimode.adapter.AIModeCustomStyleFragment;
import app.banner.BannerView;
import app.banner6.BannerReporter;
import app.aimode.model.ListFetchRequest;
import app.bubble.BubbleInputActivity;
import app.countdown.TabStripView;
import app.data.CopyableEntry;
import app.dialog3.ShareDialog;
import app.home.HomeStaggeredFragment;
import app.media.thumb.OptionDialogFragment;
import app.media2.ResultCallback;
import app.ui13.PaidMessageDialogListener;
import app.listeners.FinishCallback;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.remote2.ConfigRequest;
import app.remote2.PageCache;
import app.util3.ToastUtils;

public final class c0_2 implements ResultCallback, callback.ResultCallback, SwipeRefreshLayout.OnRefreshListener,
        Dialog2.OnKeyListener, OptionDialogFragment.OptionListener, PageCache.OnPageLoadedListener,
        TabStripView.OnTabClickListener, LetterChatBoxGuideDialog.GuideCallback, FinishCallback,
        OptionPopup.ItemClickListener<Object>, BannerView.BannerClickListener,
        AbsRecyclerViewAdapter.OnItemSelectedListener {
    public final int c;
    public final Object d;

    public c0_2(Object host, int kind) {
        this.d = host;
        this.c = kind;
    }

    @Override
    public void onFinish() {
        if (c != 23) {
            throw new IllegalStateException("c0_2 case " + c + " is no finish callback");
        }
        // The gift's image keys are loaded: the gift's task goes on.
        ((Runnable) d).run();
    }

    @Override
    public void onResult(final int code, final Object data) {
        switch (c) {
            case 0: {
                final BubbleInputActivity activity = (BubbleInputActivity) d;
                activity.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissLoading();
                        if (code == 1) {
                            ToastUtils.showToastText(activity, activity.getString(R.string.jlz), 0);
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                });
                return;
            }
            case 2: {
                final AIModeCustomStyleFragment fragment = (AIModeCustomStyleFragment) d;
                if (code != 1 || !(data instanceof ListFetchRequest.ListResult)) {
                    return;
                }
                final ListFetchRequest.ListResult result = (ListFetchRequest.ListResult) data;
                fragment.mainHandler10.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.perItemCount = result.total;
                        fragment.items.clear();
                        fragment.items.addAll(result.items);
                        if (fragment.adapter != null) {
                            fragment.adapter.items.clear();
                            fragment.adapter.items.addAll(result.items);
                            fragment.adapter.notifyDataSetChanged();
                        }
                        if (fragment.submitContainer != null) {
                            fragment.updateSubmitState(fragment.editing);
                        }
                    }
                });
                return;
            }
            case 7:
                // the paid-message hint dialog is gone
                ((PaidMessageDialogListener) d).dialog = null;
                return;
            default:
                throw new IllegalStateException("c0_2 case " + c + " is no request result");
        }
    }

    @Override
    public void onItemClick(Object item) {
        // case 5: the red packet's first picker, as its second one (inputmethod's a_2 case 4): the
        // picked tag shows on its label and becomes the packet's sub type.
        RedPacketSendDialog dialog = (RedPacketSendDialog) d;
        if (item instanceof ConfigRequest.Tag) {
            dialog.firstPickerLabel.setText(((ConfigRequest.Tag) item).label);
            dialog.subType = ((ConfigRequest.Tag) item).type;
        }
        dialog.picker.dismiss();
    }

    @Override
    public void onRefresh() {
        // case 4
        HomeStaggeredFragment fragment = (HomeStaggeredFragment) d;
        fragment.loadBanner();
        if (fragment.loading) {
            return;
        }
        fragment.loadData(true);
    }

    @Override
    public void onItemSelected(GameItem item, Bitmap bitmap, int index) {
        // case 20: the room opens with the label's requester, so it can page on through the list.
        LabelSubCommonFragment fragment = (LabelSubCommonFragment) d;
        if (item != null && fragment.isActivityAlive()) {
            LiveRoomFragment.startLiveRoomFromPage(fragment.activity, item, fragment.dataLoader, bitmap,
                    fragment.labelId, index, 0, 0);
        }
    }

    @Override
    public void onBannerClicked(int position) {
        // case 11
        BannerData bannerData = (BannerData) d;
        if (bannerData.data == null || position < 0 || position >= bannerData.data.size()) {
            return;
        }
        BannerItemData item = bannerData.data.get(position);
        if (item != null) {
            BannerReporter.reportBanner(item, 2);
        }
    }

    @Override
    public void onBannerItemClicked(Object item) {
    }

    @Override
    public boolean onKey(Dialog2 dialog, int keyCode, KeyEvent event) {
        // case 7
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            ((ShareDialog) d).dismiss();
        }
        return true;
    }

    @Override
    public void onCompleted() {
        // case 18
        LiveRecordFragment fragment = (LiveRecordFragment) d;
        fragment.adapter.noMoreData = false;
        if (!fragment.loading) {
            fragment.setLoading(true);
            fragment.loading = true;
            fragment.nextPage = 1;
            fragment.requestPage(fragment.nextPage);
        }
    }

    @Override
    public void onPageLoaded(Map<String, List<CopyableEntry>> pageStore, String requestLabel, int refreshTime, double ratio) {
        // case 29
        LMRoomGiftDataController controller = (LMRoomGiftDataController) d;
        if (controller.destroyed || pageStore == null) {
            return;
        }
        controller.onGiftPages(requestLabel, pageStore.get(requestLabel));
    }
}
