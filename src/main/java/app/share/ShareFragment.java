/*
 * Builds and shows the share panel: showShare stores the item, creates a ShareController once,
 * builds the share items and fills a grid of at most 8 of them. layoutShareGrid then sizes the
 * RecyclerView so every row fits. Share clicks are reported on a secondary handler thread.
 * Activity results go to the controller. onResume dismisses the loading dialog and may refresh
 * share state. The view is inflated once, and showShare must run after onViewCreated, because it
 * uses moreView, appTextView and shareAdapter.
 */
package app.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.beldetia.user.share.ShareAdapter;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.main.GameItem;

import app.listeners.SelectionListener2;
import app.listeners.HideClickListener;

import app.share3.GiftTable;
import app.share3.ShareController;
import app.share3.ShareHelper;

import app.live.callback2.FragmentCallbackAdapter;
import app.util.StatsReporter;
import app.util.EventReportTask;
import app.config11.ConfigKeys;
import app.util3.ScreenUtils;
import app.util3.HandlerThreads;
import app.res.ResourceProvider;
import app.session.UserManager;

import java.util.LinkedList;
import java.util.Objects;

/**
 * 分享弹出框
 */
public class ShareFragment extends BaseFragmentConfig {
    /**
     * Set by the host. When it is non-null, the callbacks below cast it to
     * FragmentCallbackAdapter, so any other implementation throws ClassCastException.
     */
    public ShareListener listener;
    /** The share target picked in the list. */
    public int selection;
    /** The live the shared item belongs to, as the player page hands it over. */
    public String liveId;

    public LoadingDlgManager loadingDialog;
    public RecyclerView shareList;
    public View moreView;
    public ShareAdapter shareAdapter;
    public LMTextView appTextView;
    /**
     * Selects 8 grid columns instead of 4 in layoutShareGrid. showShare resets it to false before
     * each layout.
     */
    public boolean wideLayout;
    public static final int defaultCode = 0;

    /**
     * Set by showShare. onShareTargetSelected ignores selections while it is null, and
     * getShareType dereferences it whenever no override is set.
     */
    public GameItem shareData;

    @Override
    public boolean isVisibleFlag() {
        // contentView must already have been inflated by onCreateView, or this dereferences null.
        return contentView.getVisibility() == View.VISIBLE;
    }

    @Override
    public GameItem getShareData() {
        return shareData;
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // The dialog is created on the first show and reused after that. Hiding before any show is
        // a no-op.
        if (visible) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDlgManager(getActivity());
            }
            loadingDialog.setMessage(R.string.hdt);
            loadingDialog.showLoading();
        } else {
            LMDialogProxy d = loadingDialog;
            if (d == null)
                return;
            d.dismiss();
        }
    }

    @Override
    public int getShareType() {
        // A non-zero shareTypeOverride wins outright. Otherwise the type follows shareData: 201
        // for a free item, 202 when its gameKey equals the current user's token, and 206 for
        // anything else. The checks run in that order, so a free item gets 201 even when its key
        // matches.
        int code = shareTypeOverride;
        if (code != 0) {
            return code;
        }

        if (shareData.isFreeType()) {
            return 201;
        }
        if (TextUtils.equals(shareData.gameKey, UserManager.instance.getToken())) {
            return 202;
        }

        return 206;
    }

    @Override
    public int getSourceType() {
        return sourceType;
    }

    @Override
    public int getRequestType() {
        return requestType;
    }


    @Override
    public void onShareTargetSelected(int selection) {
        if (shareData == null) {
            return;
        }
        String logTag = ShareController.logTag;
        // Maps the picked target to a share type, then posts the stats event with the item's
        // display name and subtitle to a secondary handler thread instead of sending it on the
        // calling thread.
        int shareType = ShareHelper.mapShareType(selection);
        StatsReporter stats = new StatsReporter();

        //统计
        HandlerThreads.postSecondary(new EventReportTask(stats, this.shareData.displayName
                , shareData.subtitle, shareType));

        // The listener's host must be non-null, or Objects.requireNonNull throws
        // NullPointerException.
        if (listener != null) {
            Objects.requireNonNull(((FragmentCallbackAdapter) listener).host);
        }
    }

    @Override
    public void onShareAction(int action) {
        if (listener != null) {
            Objects.requireNonNull(((FragmentCallbackAdapter) listener).host);
        }
    }

    @Override
    public void onShareDismissed() {
        if (listener != null) {
            Objects.requireNonNull(((FragmentCallbackAdapter) listener).host);
        }
    }

    public interface ShareListener {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        lastRequestCode = requestCode;
        // Results that arrive before showShare has created a controller are dropped.
        ShareController helper = this.shareController;
        if (helper != null) {
            helper.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only on the first call and returns the same view afterwards, so views found in
        // onViewCreated stay valid across view recreation.
        if(contentView == null) {
            contentView = View.inflate(getActivity(), R.layout.ans, null);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // The share is paused before the controller is released.
        ShareController helper = shareController;
        if (helper != null) {
            helper.pauseShare();
            shareController.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any loading dialog still open is dismissed on return. The state refresh is skipped when
        // the last request code is 100, 101 or 113. resumeFlag is cleared either way, so its value
        // affects only this one resume.
        setLoadingVisible(false);
        int code = lastRequestCode;
        if (code != 100 && code != 101 && code != 113) {
            refreshShareState(resumeFlag);
        }
        resumeFlag = false;
    }

    /** Rebuilds the share items and the grid for the item already shown when a refresh is due. */
    public void refreshShareState(boolean force) {
        if (!force || shareData == null || shareController == null) {
            return;
        }
        showShare(shareData, shareController.imageMode);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // shareAdapter is created here, but it is attached to shareList only in layoutShareGrid,
        // so the grid shows nothing until showShare runs.
        appTextView = (LMTextView) contentView.findViewById(R.id.lgn);
        TextView personalLink = (TextView) contentView.findViewById(R.id.lbh);
        shareList = (RecyclerView) contentView.findViewById(R.id.ifv);

        moreView = contentView.findViewById(R.id.gnr);
        shareAdapter = new ShareAdapter(getActivity());
        shareAdapter.listener = new SelectionListener2(this);
        moreView.setOnClickListener(new HideClickListener(this));

        // Stored value 1 supplies the header text. A null or empty value falls back to the string
        // resource.
        String text = ConfigKeys.getStoredValue(1);
        if (TextUtils.isEmpty(text)) {
            text = ResourceProvider.getInstance().getString(R.string.jbr);
        }
        appTextView.setAppText(text);

    }

    @Override
    public void onExpandChanged(boolean expand) {
        if (listener != null) {
            Objects.requireNonNull(((FragmentCallbackAdapter) listener).host);
        }
    }

    /**
     * Sizes the grid to fit its rows exactly. The row count is items divided by columns, rounded
     * up, and the list height is rows times 76dp. For example, 6 items in 4 columns gives 6/4 = 1,
     * plus 1 for the remainder of 2, so 2 rows and 152dp. A new GridLayoutManager is set on every
     * call so that a changed column count takes effect.
     */
    public final void layoutShareGrid() {
        int spanCount;
        if (wideLayout) {
            spanCount = 8;
        } else {
            spanCount = 4;
        }
        int itemCount = shareAdapter.items.size();
        int count = itemCount / spanCount;
        if (itemCount % spanCount != 0) {
            ++count;
        }

        if (shareList != null && shareAdapter != null) {
            GridLayoutManager layout2 = new GridLayoutManager(getActivity(), spanCount);
            shareList.setLayoutManager(layout2);
            shareList.setAdapter(shareAdapter);

            ViewGroup.LayoutParams vv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPixelsRounded(76.0F) * count);
            shareList.setLayoutParams(vv);

        }

    }


    public void showShare(GameItem info, int imageMode) {
        shareData = info;
        // The controller is created only on the first showShare. Its code comes from the override
        // or from getShareType, which reads shareData, so shareData is assigned first. Later calls
        // only update imageMode.
        if (shareController == null) {
            int code = shareTypeOverride;
            if (code == 0) {
                code = getShareType();
            }
            shareController = new ShareController(this, code);
        }

        shareController.imageMode = imageMode;
        initShareItems();
        // When the activity is gone, returns after building the items but before touching any
        // view.
        if (!isActivityAlive()) {
            return;
        }

        wideLayout = false;

        int itemCount = shareItems.size();
        // With more than 8 items, only the first 8 slots are used and null entries are skipped, so
        // fewer than 8 may appear, and moreView becomes visible. Otherwise every item goes to the
        // adapter and moreView is hidden.
        if (itemCount > 8) {
            moreView.setVisibility(View.VISIBLE);
            LinkedList<GiftTable.GiftItem> subList = new LinkedList<>();
            int index = 0;
            for (; index < 8; ++index) {
                GiftTable.GiftItem item = shareItems.get(index);
                if (item != null) {
                    subList.add(item);
                }
            }
            if (shareAdapter != null) {
                shareAdapter.setItems(subList);
            }
        } else {
            moreView.setVisibility(View.GONE);
            if (shareAdapter != null) {
                shareAdapter.setItems(shareItems);
            }
        }

        appTextView.setGravity(Gravity.CENTER_VERTICAL);
        layoutShareGrid();

    }


}
