/*
 * Lists the user's linked social accounts and keeps the list in step with account requests and
 * sign-in results. Account data comes in two ways: through resultCallback, which is moved onto the
 * main thread, and from the local account database after a sign-in activity returns. Both paths
 * pass through updateAccounts, which filters the list, replaces the contents of accounts and
 * rebuilds the row views. The activity also implements ShareCallback so that the ImagePicker
 * created in onCreate can start activities and report picked images. When the activity is
 * destroyed, it posts an event if the Instagram binding state differs from wasInstagramBound.
 */
package app.verify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.account.social.model.db.DBSnsAcPo;
import com.beldetia.user.account.social.presenter.util.SocialConst;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.live.room.BaseActivity;
import app.crop2.ShareCallback;
import app.crop2.ImagePicker;
import app.crop2.CropHelper;
import app.social.ui.SnsAccountAdapter;
import social.login.AbstractSnsLogin;
import app.sns.action.SnsAccountActions;
import app.launcher.ActivityLauncher;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.database2.DbProvider;
import app.common.CommonHelper;
import app.core3.AppManager;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.im.bridge.ViewUtils;
import de.greenrobot.event.EventBus;

public class SocialAccountsActivity extends BaseActivity implements ShareCallback {

    public static final int DEFAULT_RESULT_CODE = 0;
    public ImagePicker authHelper;
    public SnsAccountAdapter accountAdapter;
    public List<SnsAccountBO> accounts;
    public boolean wasInstagramBound;
    /**
     * Callbacks can arrive off the main thread, so each one is posted to mainHandler, and it is
     * dropped if the activity is already finishing, so a closing screen's views are not touched.
     * Any code other than 1 or 3 counts as a failure: the spinner is hidden and a request-failed
     * message is shown.
     */
    public ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResult(final int code, final Object data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(isFinishing()) {
                        return;
                    }
                    // 1 delivers the account list, 3 means a request is running
                    if (code == 1) {
                        setLoading(false);
                        updateAccounts(data);
                    } else if (code == 3) {
                        setLoading(true);
                    } else {
                        setLoading(false);
                        ViewUtils.showMessage(R.string.request_failed, AppManager.application, 1);
                    }
                }
            });
        }
    };

    /**
     * Builds a new list holding only the accounts this screen may show. Entries named Phone, Email
     * or Instagram are always dropped. Facebook is also dropped when either restricted check is
     * true. For example, with input [Phone, Facebook, X] on a restricted build, the result is [X].
     * A null input gives an empty list.
     */
    public List filterAccounts(List<SnsAccountBO> accounts) {
        List<SnsAccountBO> list = new ArrayList<>();
        if (accounts == null) {
            return list;
        }
        for (int i = 0; i < accounts.size(); i++) {
            if (!accounts.get(i).snsName.equals(SocialConst.SnsName.Phone.name)
                    && !accounts.get(i).snsName.equals(SocialConst.SnsName.Email.name)
                    && !accounts.get(i).snsName.equals(
                    SocialConst.SnsName.Instagram.name)
                    && (!(CommonsSDK.isRestrictedBuild() || CommonsSDK.isRestrictedRegion()) || !TextUtils
                    .equals(accounts.get(i).snsName, SocialConst.SnsName.Facebook.name))) {
                list.add(accounts.get(i));
            }
        }
        return list;
    }

    /**
     * Scans the locally stored accounts for an Instagram entry and reports true if any such entry
     * has the expected status string. The expected string is built by XORing each byte of data
     * with key, cycling through the key bytes. A null or empty table gives false.
     */
    public boolean hasBoundInstagram() {
        boolean isInstagramBound = false;
        ArrayList<DBSnsAcPo> snsAcPos = DbProvider.getAccountDbHelper().queryAll();
        if (snsAcPos != null && snsAcPos.isEmpty() == false) {
            for (int i = 0; i < snsAcPos.size(); i++) {
                SnsAccountBO accountBO = CommonHelper.toSnsAccountBo(snsAcPos.get(i));
                if (accountBO.snsName.equals(SocialConst.SnsName.Instagram.name)) {
                    String status = accountBO.status;
                    // the expected value is decoded at runtime
                    byte[] data = {102};
                    byte[] key = {87, 101};
                    int keyIndex = 0;
                    for (int j = 0; j < data.length; j++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[j] ^= key[keyIndex];
                        keyIndex++;
                    }
                    if (status.equals(new String(data, StandardCharsets.UTF_8))) {
                        isInstagramBound = true;
                    }
                }
            }
        }
        return isInstagramBound;
    }

    public void setLoading(boolean loading) {
        if (loading == true) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    /**
     * Rebuilds the rows from scratch each time and passes null as the convertView, so every row is
     * newly created. A 1dp divider goes between rows but not after the last one. For example, 3
     * accounts give 5 children. Nothing happens if there is no adapter or the layout is missing.
     */
    public void renderAccountList() {
        if (accountAdapter != null) {
            LinearLayout accountListView = (LinearLayout) findViewById(R.id.account_list_layout);
            if (accountListView != null) {
                accountListView.removeAllViews();
                for (int i = 0; i < accountAdapter.getCount(); i++) {
                    accountListView.addView(accountAdapter.getView(i, null, null));
                    if (i != accountAdapter.getCount() - 1) {
                        View divider = new View(this);
                        divider.setBackgroundColor(ResourceProvider.getInstance().getColor(R.color.account_divider));
                        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ScreenUtils.dpToPixelsRounded(1)));
                        accountListView.addView(divider);
                    }
                }
            }
        }
    }

    /**
     * Does nothing while accounts is null. Otherwise it filters the data first, then clears and
     * refills accounts, which is the same list instance the adapter may hold, and redraws. The obj
     * argument must be a List of SnsAccountBO or null.
     */
    public void updateAccounts(Object obj) {
        if (accounts != null) {
            List list = filterAccounts((List) obj);
            accounts.clear();
            accounts.addAll(list);
            renderAccountList();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onImagePicked(Uri uri) {
        // A circular crop reports its result in a different way, so a picked image is handled here
        // only when circleCrop is off.
        if (authHelper.circleCrop == false) {
            handleUri(uri);
        }
    }

    @Override
    public void onFilePicked(Uri uri) {
        handleUri(uri);
    }

    @Override
    public Activity getActivity2() {
        return this;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {
        // An exception from starting the activity, such as no matching activity, is printed and
        // not passed on, so the caller gets no sign that the launch failed.
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleUri(Uri uri) {

    }

    @Override
    public ImagePicker getPresenter() {
        return authHelper;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop request codes are routed to CropHelper before any social-login handling.
        if (CropHelper.isCropRequest(requestCode)) {
            CropHelper.onActivityResult(requestCode, resultCode, data, this, 3);
        } else if (accountAdapter != null) {
            AbstractSnsLogin authAction = accountAdapter.action;
            if (authAction != null) {
                // For these two action types, the list is reloaded from the local account database
                // before the result is forwarded to the action. The action then gets the result
                // for every type.
                if (authAction instanceof SnsAccountActions
                        || authAction instanceof ActivityLauncher) {
                    ArrayList<SnsAccountBO> localSnsAcList = new ArrayList<>();
                    ArrayList<DBSnsAcPo> snsAcPos = DbProvider.getAccountDbHelper()
                            .queryAll();
                    if (snsAcPos != null) {
                        for (int i = 0; i < snsAcPos.size(); i++) {
                            localSnsAcList.add(CommonHelper.toSnsAccountBo(snsAcPos.get(i)));
                        }
                    }
                    updateAccounts(localSnsAcList);
                }
                authAction.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back press is ignored while the loading indicator is shown, so the user cannot leave
        // in the middle of a request.
        if (!isLoadingShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // authHelper is created here, so getPresenter and onImagePicked must not run before
        // onCreate.
        authHelper = new ImagePicker(AppManager.application);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        boolean hasBoundInstagram = hasBoundInstagram();
        // The event is posted only when the Instagram binding state has changed against
        // wasInstagramBound, and it carries the new state.
        if (wasInstagramBound != hasBoundInstagram) {
            EventBus.getDefault().post(new ParamEncoder(hasBoundInstagram));
        }
    }
}
