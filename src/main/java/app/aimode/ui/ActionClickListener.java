/*
 * One click listener shared by many screens: the constructor stores the owner and a case number,
 * and onClick casts the owner to the type that case serves and runs that owner's click action.
 */
package app.aimode.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import actiondialog.ActionMenuDialog;

import app.aiplayer.ui.PuzzleEntryView;
import app.chat8.GroupMemberSearchActivity;
import app.countdown.EggResultDialog;
import app.gift.ui.TabToggleView;
import app.guild.list.SearchBar;
import app.home2.ImagePreviewActivity;
import app.home2.PosterPagerAdapter;
import app.live.callback2.PanelCallbackAdapter;
import app.live.room.LiveRoomFragment;
import app.obvidex.SpeedSelectListener;
import app.share.LiveWebFragment;
import app.share.SelectableItemAdapter;

import com.galvatix.video.chat.presenter.wishlist.IWishListPresenter;
import com.live.lmaimode.dialog.AIPreviewPicListDialog;
import com.live.lmaimode.dialog.AIUploadConfirmDialog;
import com.melvono.dialog.EllatiaSpeedDialog;
import com.melvono.fragment.EllatiaInfoFragment;
import com.melvono.fragment.EllatiaPlayerFragment;
import com.melvono.fragment.PlayleyThirdShareFragment;
import com.misatec.fragment.ChatCallWorkSpaceFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // Close button of the picture list.
                ((AIPreviewPicListDialog) target).dismiss();
                break;
            case 1: {
                // Confirm button: close, then hand the click to the listener given by the caller.
                AIUploadConfirmDialog dialog = (AIUploadConfirmDialog) target;
                dialog.dismiss();
                if (dialog.clickListener != null) {
                    dialog.clickListener.onClick(v);
                }
                break;
            }
            case 2:
                // The drawer's own button slides it out again.
                ((ChatCallWorkSpaceFragment) target).animateDrawer(false);
                break;
            case 3: {
                // Speed control: offers the speed choices for the episode being played.
                EllatiaPlayerFragment fragment = (EllatiaPlayerFragment) target;
                if (fragment.ellatia != null && fragment.videoHolder != null && fragment.infoFragment != null) {
                    EllatiaSpeedDialog dialog = new EllatiaSpeedDialog();
                    Bundle args = new Bundle();
                    args.putInt(EllatiaSpeedDialog.KEY_SPEED, ((EllatiaInfoFragment) fragment.infoFragment).initialFlag);
                    dialog.storeBundle(args);
                    dialog.listener = new SpeedSelectListener(fragment);
                    dialog.show2(fragment.getChildFragmentManager(), EllatiaSpeedDialog.TAG);
                }
                break;
            }
            case 4:
                // A tap outside the share items closes the invite dialog, as a finished share does.
                ((PlayleyThirdShareFragment) target).onShareFinished(0);
                break;
            case 7:
                ((EggResultDialog) target).dismiss();
                break;
            case 8: {
                PuzzleEntryView entryView = (PuzzleEntryView) target;
                entryView.setSmallMode(!entryView.smallMode);
                break;
            }
            case 11: {
                // Back in the page's own history.
                LiveWebFragment fragment = (LiveWebFragment) target;
                if (fragment.webView != null && fragment.webView.canGoBack()) {
                    fragment.webView.goBack();
                }
                break;
            }
            case 13:
                // The holder selects its item itself and tracks the click.
                ((SelectableItemAdapter.ViewHoder) target).onClick(v);
                return;
            case 15:
                ((SearchBar) target).inputField.setText("");
                break;
            case 16: {
                TabToggleView toggleView = (TabToggleView) target;
                toggleView.setSelected(!toggleView.isSelected());
                break;
            }
            case 19: {
                // Wish-list entry of the action menu.
                ActionMenuDialog dialog = (ActionMenuDialog) target;
                if (dialog.listener != null) {
                    IWishListPresenter presenter = ((PanelCallbackAdapter) dialog.listener).host.wishListPresenter;
                    if (presenter != null) {
                        presenter.showWishList();
                    }
                }
                dialog.dismiss();
                break;
            }
            case 21: {
                // "More" on the last poster opens all of the posters' images.
                PosterPagerAdapter adapter = (PosterPagerAdapter) target;
                ImagePreviewActivity.start((Activity) adapter.context, adapter.itemIds, 0);
                break;
            }
            case 22: {
                LiveRoomFragment fragment = (LiveRoomFragment) target;
                if (fragment.hintView != null) {
                    fragment.hintView.setVisibility(View.GONE);
                }
                break;
            }
            case 24:
                ((GroupMemberSearchActivity) target).finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
