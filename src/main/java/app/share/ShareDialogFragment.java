/*
 * A bottom dialog offers share channels taken from ShareController.pendingItems, each one a
 * clickable IconTitleView tagged with its item id. A tap builds a MessageTextProvider.MessageSpec
 * from content and the fragment's fields, then picks a path. Share type 210 loads a bitmap first.
 * Tag 106 shows a confirm dialog and copies the share URL to the clipboard. Any other tag goes to
 * presenter.setRequest. The fields set by newInstance must be in place before onCreate, which
 * creates the controller. A granted media permission result with request code 2 reuses the last
 * spec to start a WatermarkRecorder.
 */
package app.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.widget.IconTitleView;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import app.dialog6.PermissionHelper;

import app.share3.GiftTable;
import app.share3.ShareController;
import app.share3.ShareHelper;

import app.dialog9.SafeDialog;

import app.recorder.WatermarkRecorder;

import app.live.ui3.OnStateChangeListener;

import app.async.pool.ParamEncoder;

import app.res.ResourceProvider;

import app.util.LocaleUtils;

import app.util3.ToastUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ShareDialogFragment extends DialogFragment
        implements View.OnClickListener,
        MessageTextProvider.ResultCallback {


    /**
     * onClick refuses to share and shows a toast while this is null.
     */
    public GameItem content;

    public int shareType;
    public int sourceType = 0;
    public int sourceMode;
    public int channelType = 0;

    public LoadingDlgManager loadingDialog;
    public ShareController presenter;

    public WatermarkRecorder delegate;
    public MessageTextProvider.MessageSpec pendingParams;
    /**
     * Copied into presenter.extraText in onCreate, so it has to be assigned before onCreate runs.
     */
    public String chatTarget;

    /**
     * The arguments are kept as plain fields, not in a Bundle: compositeKey becomes shareType,
     * mode becomes sourceMode, subMode becomes sourceType and resType becomes channelType.
     */
    public static ShareDialogFragment newInstance(int compositeKey, int mode, int subMode, int resType) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.shareType = compositeKey;
        fragment.sourceMode = mode;
        fragment.sourceType = subMode;
        fragment.channelType = resType;
        return fragment;
    }

    /* 是否显示加载中 */
    public void showLoading(boolean visiable){
        if(this.getActivity() == null){
            return;
        }
        if(visiable){
            if(null == loadingDialog){
                loadingDialog = new LoadingDlgManager(this.getActivity());
            }
            loadingDialog.setMessage(R.string.hdt);
            loadingDialog.showDialog();
        }else{
            if(null == loadingDialog){
                return;
            }
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed to the controller instead of to super.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(content == null) {
            ToastUtils.showToast(this.getContext(), R.string.brs, 2000);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // pendingItems must not be empty here, because get(0) supplies the first giftId. message
        // is set from defaultText() while giftId still holds that first item's id, and only then
        // is giftId replaced by the tapped view's tag.
        MessageTextProvider.MessageSpec params = new MessageTextProvider.MessageSpec();
        params.room = presenter;
        params.info = content.clone();
        params.code = this.shareType;
        params.giftId = presenter.pendingItems.get(0).id;
        params.message = params.defaultText();
        params.channel = this.channelType;
        params.messageType = this.sourceType;

        int type = (int)v.getTag();
        params.giftId = type;
        // Kept so that onRequestPermissionsResult can build the watermark info from the spec of
        // the last tap.
        this.pendingParams = params;
        // shareType is checked before the tag. For example, shareType 210 with tag 106 takes the
        // bitmap path and copies nothing to the clipboard.
        if(this.shareType == 210){
            String url =params.info.url;
            CommonsSDK.loadBitmap(url, new BitmapLoadListener(this, params));
        }
        else if(type == 106){
            // The confirm dialog does not block this method, so the URL is built and put on the
            // clipboard right away, whichever button is pressed later.
            CustomAlertDialog.Builder builder = new  CustomAlertDialog.Builder(getContext());

            builder.params.title = ResourceProvider.getInstance().getString(R.string.jdi);
            builder.setPositiveButton(R.string.gte, new ConfirmClickListener(this, params));
            CustomAlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            String url = ShareHelper.buildShareUrl(params);
            //增加share Type
            url = ShareHelper.appendShareType(url, this.shareType);

            // XOR-decode the bytes
            byte[] serviceName = {};
            byte[] serviceKey = {3, -36};
            int index = 0;
            int keyIndex = 0;
            while(index < 9){
                if(keyIndex >= 2){
                    keyIndex = 0;
                }
                serviceName[index] ^= serviceKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The system service is looked up by the decoded name and cast to ClipboardManager.
            // The copied text carries an empty label.
            ClipboardManager cm = (ClipboardManager)getContext().getSystemService(new String(serviceName, charset));
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("", url));
        }
        else {
            presenter.setRequest(params);

        }
        // Reached on every branch, and the null-content return tracks the click too, so each tap
        // is reported once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is built from shareType here, which is why newInstance must set the
        // fields before the fragment is added. onCreateDialog and onClick both rely on this
        // presenter.
        this.presenter = new ShareController(this, this.shareType);
        presenter.imageMode = this.sourceMode;
        presenter.extraText = this.chatTarget;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new SafeDialog(getContext(), R.style.amf);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bqk);
        //兼容小语种，RTL
        if(LocaleUtils.isRtlLayout()){
            // Under an RTL locale the channel row scrolls right to left.
            HorizontalScrollView recyclerView = dialog.findViewById(R.id.izq);
            recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout layout = dialog.findViewById(R.id.izp);
        layout.removeAllViews();
        ArrayList<GiftTable.GiftItem> gifts = presenter.pendingItems;
        // Each non-null pending item becomes a view with its icon and title. Its id is stored as
        // the tag that onClick reads back.
        for(int i=0; i<gifts.size(); ++i){
            GiftTable.GiftItem gift = gifts.get(i);
            if(gift==null) continue;
            IconTitleView itemView = new IconTitleView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.adn), ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
            itemView.setIcon(gift.iconResId);
            itemView.applyTitle(gift.nameResId, false);
            itemView.setTag(gift.id);
            itemView.setOnClickListener(this);
            layout.addView(itemView, i);
        }

        Window window = dialog.getWindow();
        // An empty BitmapDrawable replaces the default window background. The window is then
        // anchored to the bottom at full width with the fixed aaj height.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.aaj);
        lp.height = height;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onDestroy() {
        if(presenter != null){
            // Sharing is paused before the controller is released.
            presenter.pauseShare();
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled. If any media permission is still denied, the permission
        // dialog opens with code 291. Otherwise recording starts only when a spec is pending, the
        // activity is alive, and the activity implements OnStateChangeListener.
        if (requestCode == 2) {
            if(PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())){
                PermissionHelper.showPermissionDialog(getActivity(), permissions, false,
                        291, null);
            }else{
                final Activity activity = getActivity();
                if(null==pendingParams || activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;
                if(activity instanceof OnStateChangeListener) {
                    final OnStateChangeListener listener = (OnStateChangeListener)activity;
                    // A single WatermarkRecorder is created lazily and reused for later grants.
                    if (delegate == null) {
                        delegate = new WatermarkRecorder(getActivity(), ParamEncoder.createHandler(getActivity()),
                                new VideoEditCallback(this, listener));
                    }

                    // The activity is marked busy before recording starts. The watermark takes the
                    // pending item's iconName as its source and its title as its title.
                    listener.setBusy(true);
                    WatermarkRecorder.WatermarkInfo info = new WatermarkRecorder.WatermarkInfo();
                    MessageTextProvider.MessageSpec params2 = pendingParams;
                    info.source = params2.info.iconName;
                    info.title = params2.info.title;
                    delegate.start(info);
                }
            }
        }
    }

    @Override
    public void onResult(boolean succeed ,int position) {
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This and the other lifecycle overrides below first call super and then pass the event to
        // the Sensors Data fragment tracker.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
