/*
 * Share panel for an externally supplied URL and video path. onViewCreated reads both from the
 * fragment arguments under keys rebuilt in the static initializer. It stores them in a fresh
 * GameItem, builds the share items and shows them in a 4-column grid with row spacing. A one-shot
 * more button expands the adapter to show all items. Share type 226 and source type 30 are fixed,
 * adapter selections go through onClick after lastRequestCode is stored, and activity results are
 * forwarded to the controller.
 */
package app.share;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;

import com.beldetia.live.activity.adapter.OtherShareAdapter;
import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import app.share3.ShareController;

import app.res.ResourceProvider;
import app.config11.ConfigKeys;
import app.config11.SelectionListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

public class OtherShareFragment extends BaseFragmentConfig {
    public RecyclerView shareList;
    public BitmapGuardImageView moreButton;
    public OtherShareAdapter shareAdapter;
    public LMTextView appTextView;
    /**
     * Becomes true on the first more-button click and is never reset, so the expansion happens
     * only once.
     */
    public boolean expanded = false;

    public GameItem shareData;
    public LoadingDlgManager loadingDialog;
    /**
     * Argument keys for the share URL and the video path. They are built once in the static
     * initializer below and read in onViewCreated.
     */
    public static final String URL_ARG_KEY;
    public static final String VIDEO_ARG_KEY;

    // decode the obfuscated argument keys
    static {
        // Each key is rebuilt by XORing its bytes with a two-byte mask that repeats, resetting the
        // mask index when it reaches the mask length, and the result is read as UTF-8.
        byte[] urlKeyData = {-10, 103, -28, 125, -32, 80, -16, 125, -23};
        byte[] urlKeyMask = {-123, 15};
        int urlKeyLength = urlKeyData.length;
        int urlMaskLength = urlKeyMask.length;
        int i = 0;
        int j = 0;
        while (i < urlKeyLength) {
            if (j >= urlMaskLength) {
                j = 0;
            }
            urlKeyData[i] ^= urlKeyMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        URL_ARG_KEY = new String(urlKeyData, charset);
        // The video key uses the same scheme with its own data and mask.
        byte[] videoKeyData = {57, 25, 43, 3, 47, 46, 41, 16, 58, 5, 63, 3, 47};
        byte[] videoKeyMask = {74, 113};
        int videoKeyLength = videoKeyData.length;
        int videoMaskLength = videoKeyMask.length;
        int k = 0;
        int m = 0;
        while (k < videoKeyLength) {
            if (m >= videoMaskLength) {
                m = 0;
            }
            videoKeyData[k] ^= videoKeyMask[m];
            k++;
            m++;
        }
        Charset videoCharset = StandardCharsets.UTF_8;
        VIDEO_ARG_KEY = new String(videoKeyData, videoCharset);
    }

    @Override
    public GameItem getShareData() {
        return shareData;
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // The dialog is created on the first show and reused. Hiding before any show does nothing.
        if (visible) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDlgManager(getActivity());
            }
            loadingDialog.setMessage(R.string.hdt);
            loadingDialog.showLoading();
        } else {
            if (loadingDialog == null)
                return;
            loadingDialog.dismiss();
        }
    }

    @Override
    public int getShareType() {
        // Fixed regardless of shareData. It matches the code the controller is built with in
        // onViewCreated.
        return 226;
    }

    @Override
    public int getSourceType() {
        return 30;
    }

    @Override
    public int getRequestType() {
        return requestType;
    }

    /**
     * Left empty. Selections from this panel reach the fragment through
     * shareAdapter.shareListener, set in onViewCreated.
     */
    @Override
    public void onShareTargetSelected(int selection) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ShareController helper = this.shareController;
        if (helper != null) {
            helper.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only on the first call and returns the same view afterwards.
        if (contentView == null) {
            contentView = View.inflate(getActivity(), R.layout.zx, null);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // The share is paused before the controller is released.
        if (shareController != null) {
            shareController.pauseShare();
            shareController.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses any loading dialog still showing when the fragment returns.
        setLoadingVisible(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appTextView = (LMTextView) view.findViewById(R.id.izv);
        shareList = (RecyclerView) view.findViewById(R.id.izs);
        moreButton = (BitmapGuardImageView) view.findViewById(R.id.izt);
        // Four columns. GridSpacingDecoration is given the same count, so its first-row test lines
        // up with this grid.
        shareList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The expanded guard makes the adapter change and hiding the button happen once.
                // Every click is still reported to the tracker.
                if (!expanded) {
                    expanded = true;
                    shareAdapter.showAll = true;
                    shareAdapter.notifyDataSetChanged();
                    moreButton.setVisibility(View.GONE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Unlike ShareFragment, the controller is created on every onViewCreated, with the fixed
        // code 226 and image mode 0.
        shareController = new ShareController(this, 226);
        shareController.imageMode = 0;

        // getArguments() must be non-null. A missing key yields null, and that null is written
        // into the item as is.
        String url = getArguments().getString(URL_ARG_KEY);
        String videoPath = getArguments().getString(VIDEO_ARG_KEY);

        // Builds a share item from an empty source, writes the URL and video path into its JSON
        // holder, and then calls reload.
        shareData = new GameItem("");
        shareData.jsonHolder.access_shareurl(url, 2);
        shareData.jsonHolder.access_videocapture(videoPath, 2);
        shareData.reload();

        // initShareItems fills shareItems. With more than 8 items the more button is made visible.
        // Otherwise it keeps whatever visibility the layout gives it.
        initShareItems();
        if (shareItems != null && shareItems.size() > 8) {
            moreButton.setVisibility(View.VISIBLE);
        }


        shareAdapter = new OtherShareAdapter(new LinkedList<>(shareItems));
        // Adds 20dp of top spacing between rows in this 4-column grid. Nested scrolling is turned
        // off on the list.
        shareList.addItemDecoration(new GridSpacingDecoration(20, 4));
        shareList.setNestedScrollingEnabled(false);
        shareList.setAdapter(shareAdapter);

        // Each selection stores its code in lastRequestCode before calling onClick with the
        // content view.
        shareAdapter.shareListener = new SelectionListener() {
            @Override
            public void onSelected(int code) {
                lastRequestCode = code;
                OtherShareFragment.this.onClick(contentView);
            }
        };

        // Stored value 4 supplies the header text. A null or empty value falls back to the string
        // resource.
        String text = ConfigKeys.getStoredValue(4);
        if (TextUtils.isEmpty(text)) {
            text = ResourceProvider.getInstance().getString(R.string.gvn);
        }
        appTextView.setAppText(text);

    }

    /**
     * Puts top spacing above every grid item except those in the first row, converting the spacing
     * from dp to pixels.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;
        public int spanCount;

        public GridSpacingDecoration(int spacing, int spanCount) {
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            int count = parent.getChildCount();
            // Layout positions below spanCount form the first row and get no top offset.
            boolean needSpacing = position < spanCount;

            if (needSpacing) {
                outRect.top = 0;
            } else {
                OtherShareFragment.this.getContext();
                float density = ResourceProvider.getInstance().getDisplayMetrics().density;
                // Converts dp to pixels and rounds: 20dp at density 2.0 gives 40.5, which
                // truncates to 40, and at density 2.625 it gives 53.
                outRect.top = (int) (density * spacing + 0.5f);
            }
        }
    }

}
