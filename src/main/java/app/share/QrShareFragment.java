/*
 * Shows the user's share or QR card page and builds the parameters that a share uses. The
 * constructor starts loading the QR card face when invite info is given. onCreateView either shows
 * the QR image or fills up to four share item slots from shareItems, depending on sourceType, and
 * shows the share bar only for the QR source. The loading indicator is hidden on resume, on item
 * selection and on destroy, and onDestroy pauses and releases the share controller and releases
 * the QR card face.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.widget.BitmapGuardImageView;

import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.common.listener.QRCardUserFaceLoadLis;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import app.core3.AppManager;

import app.share3.AppConstants;
import app.share3.GiftTable;
import app.share3.ShareController;

import app.model.invite.InviteInfo;

import app.listeners.UserFaceCallback;

import app.res.ResourceProvider;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;

/**
 * 展示二维码Fragment
 */
public class QrShareFragment extends BaseFragmentConfig {
    @Nullable
    public InviteInfo cardInfo;
    public UserProfile userInfo;
    public LinearLayout shareBar;
    public BaseFragmentConfig.FromType sourceType;
    public Bitmap qrBitmap;
    public View[] itemViews;
    public BitmapGuardImageView[] itemIcons;
    /**
     * Slot ids for share items, paired by index with itemIconIds; their length caps how many items
     * onCreateView can show.
     */
    public final int[] itemViewIds = {R.id.qr_share_item1, R.id.qr_share_item2, R.id.qr_share_item3, R.id.qr_share_item4};
    public final int[] itemIconIds = {R.id.qr_share_icon1, R.id.qr_share_icon2, R.id.qr_share_icon3, R.id.qr_share_icon4};
    public BitmapGuardImageView qrImage;

    static {
        byte[] staticBytes = {};
        byte[] staticKey = {75, -69};
        int pos = 0;
        int keyPos = 0;
        while (pos < staticBytes.length) {
            if (keyPos >= staticKey.length) {
                keyPos = 0;
            }
            staticBytes[pos] ^= staticKey[keyPos];
            pos++;
            keyPos++;
        }
        new String(staticBytes, StandardCharsets.UTF_8);
    }

    public QrShareFragment (@Nullable InviteInfo cardInfo) {
        this.cardInfo = cardInfo;
        if (cardInfo != null) {
            // The load receives the share link, the invite code and a UserFaceCallback holding
            // this fragment; without invite info nothing is loaded.
            AppManager.service.loadQrCardFace(cardInfo.shareLink, cardInfo.inviteCode, QRCardUserFaceLoadLis.QRCardType.NORMAL, new UserFaceCallback(this));
        }
    }

    @Override
    public int getViewId() {
        // 211 is the same id passed to each ShareController created in onCreateView.
        return 211;
    }

    @Override
    public int getShareTypeId() {
        return 27;
    }

    @Override
    public int getExtraFlags() {
        return 0;
    }

    @Override
    public GameItem buildShareParams() {
        GameItem param = new GameItem("");
        // The profile is fetched once from UserManager and reused on later calls.
        userInfo = userInfo != null ? userInfo : UserManager.instance.getCurrentUser();
        param.jsonHolder.access_videocapture(userInfo.avatar, 2);
        param.jsonHolder.access_uname(userInfo.nickname, 2);
        // The one-byte prefix is XOR-decoded with the first key byte; the loop stops at the array
        // length, so the second key byte is not used.
        byte[] prefixBytes = {-42};
        byte[] prefixKey = {-106, 98};
        int pos = 0;
        int keyPos = 0;
        while (pos < prefixBytes.length) {
            if (keyPos >= prefixKey.length) {
                keyPos = 0;
            }
            prefixBytes[pos] ^= prefixKey[keyPos];
            pos++;
            keyPos++;
        }
        String titlePrefix = new String(prefixBytes, StandardCharsets.UTF_8);
        // Each jsonHolder field is set with the same second argument 2, and reload is called only
        // after the last of them.
        param.jsonHolder.access_title(titlePrefix + ResourceProvider.getInstance().getFormattedString(R.string.hyb, userInfo.nickname), 2);
        param.jsonHolder.access_shareurl(AppConstants.uploadUrl, 2);
        param.reload();
        return param;
    }

    /**
     * 控制loadingbar
     */
    @Override
    public void setProgressVisible(boolean visible) {
        // The BaseActivity casts rely on isActivityValid, which also skips activities that are
        // finishing or absent.
        if (isActivityValid()) {
            if (visible) {
                ((BaseActivity) getActivity()).showLoading();
            } else {
                ((BaseActivity) getActivity()).dismissLoading();
            }
        }
    }

    /**
     * 二维码卡片
     */
    public void setupQrView(View root) {
        qrImage = (BitmapGuardImageView) root.findViewById(R.id.qr_share_image);
        qrImage.setVisibility(View.VISIBLE);
        // Until a bitmap exists the image is shown empty.
        if (qrBitmap != null) {
            qrImage.setImageBitmap(qrBitmap);
        }
    }

    public final boolean isActivityValid() {
        return getActivity() != null && !getActivity().isFinishing() && (getActivity() instanceof BaseActivity);
    }

    @Override
    public void onItemSelected(int itemIndex) {
        setProgressVisible(false);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent and kept in contentView; when the activity is not
        // valid neither branch runs and only the share bar is set up.
        contentView = View.inflate(getActivity(), R.layout.anw, null);
        if (isActivityValid()) {
            // The QR source shows only the QR image; every other source, null included, gets the
            // share item row on a background colour parsed from a decoded string.
            if (sourceType != null && sourceType == BaseFragmentConfig.FromType.FROM_QR) {
                shareController = new ShareController(this, 211);
                setupQrView(contentView);
            } else {
                byte[] colorBytes = {};
                byte[] colorKey = {56, -116};
                int pos = 0;
                int keyPos = 0;
                while (pos < colorBytes.length) {
                    if (keyPos >= colorKey.length) {
                        keyPos = 0;
                    }
                    colorBytes[pos] ^= colorKey[keyPos];
                    pos++;
                    keyPos++;
                }
                contentView.setBackgroundColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                shareController = new ShareController(this, 211);
                int i = 0;
                initShareItems();

                // The arrays are sized to shareItems, and item i uses the ith slot id, so
                // shareItems must hold at most four entries.
                itemViews = new View[shareItems.size()];
                itemIcons = new BitmapGuardImageView[shareItems.size()];
                for (GiftTable.GiftItem gift : shareItems) {
                    itemViews[i] = contentView.findViewById(itemViewIds[i]);
                    // Each slot uses this fragment as its click listener, so taps reach onClick
                    // and its super handling.
                    itemViews[i].setOnClickListener(this);
                    itemViews[i].setVisibility(View.VISIBLE);

                    itemIcons[i] = (BitmapGuardImageView) contentView.findViewById(itemIconIds[i]);
                    itemIcons[i].setImageResource(gift.iconResId);

                    i++;
                }
            }
        }

        shareBar = contentView.findViewById(R.id.bkn);

        // Null hides the bar, the QR source shows it, anchor and user pages hide it, and any other
        // value keeps the layout's own visibility.
        if (sourceType == null) {
            shareBar.setVisibility(View.GONE);
        } else {
            switch (sourceType) {
                case FROM_QR:
                    shareBar.setVisibility(View.VISIBLE);
                    break;
                case FROM_ANCHOR_PAGE:
                case FROM_USER_PAGE:
                    shareBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        shareBar.setOnClickListener(new ShareQrClickListener(this));
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //fragment销毁时，取消loading状态
        setProgressVisible(false);
        // The bitmap is dropped and the controller is paused before it is released, and then the
        // QR card face load started in the constructor is released as well.
        qrBitmap = null;
        if (shareController != null) {
            shareController.pauseShare();
            shareController.release();
        }
        AppManager.service.releaseQrCardFace();
    }


    @Override
    public void onResume() {
        super.onResume();
        //返回时，取消loading状态
        setProgressVisible(false);
    }
}
