/*
 * Handles the channel bottom dialog opened by the page listener. Confirming dismisses the dialog
 * stored in the fragment's cacheHolder. It then opens a live room for the first game item of the
 * first page entry in the fragment's adapter. Every other callback is a no-op or returns an empty
 * default.
 */
package app.label.ui;

import android.app.Activity;

import com.beldetia.user.lable.LabelSubCommonFragment;
import com.beldetia.user.lable.adapter.LabelSubCommonAdapter;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import app.main.GameItem;

import app.cache4.PageEntry;

import app.home2.HomePageRequester;

import app.live.room.LiveRoomFragment;

import app.ui8.BottomDialog;

import sync.PageDiffer;

import java.util.List;

/**
 * Callback for sub dialog
 */
public class LabelSubDialogCallback implements BottomDialog.Callback {
    /**
     * Fragment that owns the dialog, the adapter and the values passed to the live room.
     */
    public final LabelSubCommonFragment fragment;

    /**
     * Ctor
     */
    public LabelSubDialogCallback(LabelSubCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        LMDialogFragmentProxy proxy = this.fragment.cacheHolder;
        // The dialog is dismissed only when it exists and is showing, so confirming twice does not
        // dismiss twice.
        if (proxy != null && proxy.isShowing()) {
            this.fragment.cacheHolder.dismiss();
        }
        LabelSubCommonAdapter adapter = this.fragment.adapter;
        if (adapter != null) {
            // The first adapter item must be a PageEntry whose first child is a GameItem. An empty
            // list or empty children leaves the room unopened.
            List gameItems = adapter.getItems();
            if (gameItems != null && gameItems.size() > 0) {
                PageEntry pageEntry = (PageEntry) gameItems.get(0);
                if (pageEntry.children != null && pageEntry.children.size() != 0) {
                    GameItem gameItem = (GameItem) pageEntry.children.get(0);
                    LabelSubCommonFragment labelSubCommonFragment = this.fragment;
                    Activity activity = labelSubCommonFragment.attachedActivity;
                    HomePageRequester homePageRequester = labelSubCommonFragment.dataLoader;
                    int channelId = labelSubCommonFragment.pageSize;
                    int defaultValue = -1;
                    int extraValue = labelSubCommonFragment.extraValue;
                    // The fragment's pageSize goes in as the channel id, followed by a fixed -1,
                    // extraValue passed twice, and labelId.
                    LiveRoomFragment.startLiveRoomWithTimes(activity, gameItem, homePageRequester, null, channelId, defaultValue, extraValue, extraValue, labelSubCommonFragment.labelId);
                }
            }

        }
    }

    /**
     * This and the following callbacks are intentionally empty.
     */
    @Override
    public void onInput(String s) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onIndexChanged(int i) {

    }

    @Override
    public GameItem getDefaultItem() {
        // No default item; the getters below return null as well, except getTitle.
        return null;
    }

    @Override
    public String getDefaultTitle() {
        return null;
    }

    @Override
    public void onSelectedChanged(int i) {

    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public void onQueryChanged(String s) {

    }

    @Override
    public void onFilterChanged(String s) {

    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onAction(String s) {

    }

    @Override
    public void onRangeChanged(int[] ints) {

    }

    @Override
    public void onTagChanged(String s) {

    }

    @Override
    public void onClose() {

    }

    @Override
    public String getTitle() {
        // Returns an empty string rather than null.
        return "";
    }

    @Override
    public void onUrlChanged(String s) {

    }

    @Override
    public void onSubmit(String s) {

    }

    @Override
    public void onTextEntered(String s) {

    }

    @Override
    public void onNameChanged(String s) {

    }

    @Override
    public void onDataReady(int i, String s, String s1, String s2, String s3, PageDiffer pageDiffer) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onResult(boolean b, String s, String s1) {

    }

    @Override
    public void onDismiss() {

    }
}
