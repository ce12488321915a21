package app.share;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.main.GameItem;
import app.share3.GiftTable;
import app.share3.ShareController;

import com.beldetia.user.login.view.util.LoadingDlgManager;

/**
 * Base of the share panels: the item shared, the share type, source and request values, the
 * target picked and the loading state. Panels name these differently; each call passes on along
 * the names of the same step until one that the panel gives, so a caller may use any of them.
 */
public class BaseFragmentConfig extends Fragment implements View.OnClickListener {
    public static String defaultText = "";
    public static String defaultImage = "";
    public static String CAPTURE_SCENE = "";

    /** Where a share panel was opened from. */
    public enum FromType {
        FROM_QR,
        FROM_ANCHOR_PAGE,
        FROM_USER_PAGE
    }

    public Context context;
    public View contentView;
    public View rootView;
    public String watermarkText;
    public int sourceType;
    public int requestType;
    public ShareController shareController;
    /** The request code of the last activity result; 0 before any. */
    public int lastRequestCode;
    /** Set when the share state should be refreshed on the next resume. */
    public boolean resumeFlag;
    /** A share type that replaces the one worked out from the item; 0 for none. */
    public int shareTypeOverride;

    public boolean isActivityAlive() {
        android.app.Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed() && isAdded();
    }
    /** The share channels offered, in the order shown. */
    public ArrayList<GiftTable.GiftItem> shareItems = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void initShareItems() {
        loadShareItems();
    }

    /** Builds the channels for the share type from the controller's list. */
    public void loadShareItems() {
        if (shareController == null) {
            return;
        }
        shareController.buildShareChannels();
        shareItems.clear();
        if (shareController.pendingItems != null) {
            shareItems.addAll(shareController.pendingItems);
        }
    }
    public LoadingDlgManager loadingDialog;

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDlgManager(getActivity());
        }
        loadingDialog.showLoading();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public GameItem getShareData() {
        return getPresenter();
    }

    public GameItem getPresenter() {
        return buildShareParams();
    }

    public GameItem buildShareParams() {
        return getRoomInfo();
    }

    public GameItem getRoomInfo() {
        return getShareSession();
    }

    public GameItem getShareSession() {
        return createShareData();
    }

    public GameItem createShareData() {
        return getGameItem();
    }

    public GameItem getGameItem() {
        return null;
    }

    public int getShareType() {
        return getPageSize();
    }

    public int getPageSize() {
        return getViewId();
    }

    public int getViewId() {
        return getShareSource();
    }

    public int getShareSource() {
        return getFirstValue();
    }

    public int getFirstValue() {
        return 0;
    }

    public int getSourceType() {
        return getDefaultMode();
    }

    public int getDefaultMode() {
        return getShareTypeId();
    }

    public int getShareTypeId() {
        return getShareScene();
    }

    public int getShareScene() {
        return getItemHeight();
    }

    public int getItemHeight() {
        return getSecondValue();
    }

    public int getSecondValue() {
        return 0;
    }

    public int getRequestType() {
        return getTypeId();
    }

    public int getTypeId() {
        return getExtraFlags();
    }

    public int getExtraFlags() {
        return getMode();
    }

    public int getMode() {
        return getShareFlag();
    }

    public int getShareFlag() {
        return getItemWidth();
    }

    public int getItemWidth() {
        return getThirdValue();
    }

    public int getThirdValue() {
        return 0;
    }

    public void onShareTargetSelected(int target) {
        onShareAction(target);
    }

    public void onShareAction(int target) {
        reportShare(target);
    }

    public void reportShare(int target) {
        onItemSelected(target);
    }

    public void onItemSelected(int target) {
        shareTo(target);
    }

    public void shareTo(int target) {
        onShared(target);
    }

    public void onShared(int target) {
        onShareFinished(target);
    }

    public void onShareFinished(int target) {
        setValue(target);
    }

    public void setValue(int target) {
    }

    public void setLoadingVisible(boolean visible) {
        showLoading(visible);
    }

    public void showLoading(boolean visible) {
        setProgressVisible(visible);
    }

    public void setProgressVisible(boolean visible) {
        setContentVisible(visible);
    }

    public void setContentVisible(boolean visible) {
        onLoadingChanged(visible);
    }

    public void onLoadingChanged(boolean visible) {
        showEmptyView(visible);
    }

    public void showEmptyView(boolean visible) {
        setEnable(visible);
    }

    public void setEnable(boolean visible) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onExpandChanged(boolean expanded) {
    }

    public void onShareCheck(boolean checked, int target) {
    }

    public void onShareDismissed() {
    }

    public void loadTabs() {
    }

    public boolean isVisibleFlag() {
        return isVisible();
    }

    @Override
    public void onClick(View view) {
    }
}
