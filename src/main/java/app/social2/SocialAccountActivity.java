/*
 * Screen that lists the user's linked accounts, filtered by a tab type taken from the launch
 * intent. onCreate shows locally cached accounts at once, then asks SnsAccountSync to fetch fresh
 * ones. Fetch results and adapter progress reports arrive through ResultCallback objects, which
 * post to the handler before touching views. Every refresh clears and refills the one list the
 * adapter was built with. Instagram presence is checked on create and again on destroy, and a
 * change is passed to c_2.c().j as a ParamEncoder.
 */
package app.social2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import app.session.UserProfile;
import app.session.UserManager;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.account.social.model.db.DBSnsAcPo;
import com.beldetia.user.account.social.presenter.util.SocialConst.SnsName;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.plusme.live.R;

import app.ui.TitleBar2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.live.room.BaseActivity;

import app.database2.DbProvider;

import app.res.ResourceProvider;

import app.media2.ResultCallback;

import app.social.ui.SnsAccountAdapter;

import app.common.CommonHelper;

import app.sns.action.SnsAccountActions;

import app.launcher.ActivityLauncher;

import social.login.AbstractSnsLogin;

import social.login.SnsAccountSync;

import ui.dialog.DialogCloseListener;

import ui.statusbar.StatusBarHelper;

import app.async.pool.ParamEncoder;

import le0.c_2;

public class SocialAccountActivity extends BaseActivity {

    public SnsAccountAdapter adapter = null;
    public ListView listView = null;
    public TitleBar2 titleBar = null;
    /**
     * Copy of the current user taken in onCreate and reused for every fetch, including the
     * refetches in onEventMainThread.
     */
    public UserProfile accountSnapshot = null;
    /**
     * Shared with the adapter by reference; refreshes change this list in place, so it must not be
     * reassigned after onCreate.
     */
    public List<SnsAccountBO> accounts = null;
    /**
     * Intent extra name for the tab type; onCreate reads it with a default of 0.
     */
    public static final String extraKey = decode(new byte[]{13, 57, 31, 3, 21, 51, 19, 46, 5, 57}, new byte[]{102, 92});

    public int tabType;

    /**
     * Instagram state captured in onCreate, for comparison in onDestroy.
     */
    public boolean hadInstagram;

    /**
     * Given to the adapter as its config. Type 1 must carry a List of SnsAccountBO and hides
     * loading before updating; type 3 shows loading; any other type hides loading and shows the
     * R.string.bnw toast.
     */
    public ResultCallback callback = new ResultCallback() {
        @Override
        public void onResult(final int type, final Object result) {
            // Results that reach a closing screen are dropped before any view work is posted.
            if (isFinishing()) {
                return;
            }
            if (type == 1) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(SocialAccountActivity.this, false);
                        updateAccounts(SocialAccountActivity.this, result);
                    }
                });
            } else if (type == 3) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(SocialAccountActivity.this, true);
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(SocialAccountActivity.this, false);
                        showToastText(ResourceProvider.getInstance().getString(R.string.bnw));
                    }
                });
            }
        }
    };

    /**
     * Created without a looper, so it is bound to the thread that constructs the activity, the
     * main thread; callbacks post here to reach the views.
     */
    public Handler handler = new Handler() {

    };

    /** XOR-decodes the bytes with the repeating key into a UTF-8 string. */
    private static String decode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static void setLoading(SocialAccountActivity activity, boolean show) {
        if (show) {
            activity.showLoading();
        } else {
            activity.dismissLoading();
        }
    }

    /**
     * Unchecked cast: obj must be a List of SnsAccountBO. It is filtered by the activity's
     * tabType, then copied into the existing list so that notifyDataSetChanged shows it.
     */
    public static void updateAccounts(SocialAccountActivity activity, Object obj) {
        List<SnsAccountBO> newAccounts = (List<SnsAccountBO>) obj;
        newAccounts = activity.filterAccounts(newAccounts);
        activity.accounts.clear();
        activity.accounts.addAll(newAccounts);
        activity.adapter.notifyDataSetChanged();
    }


    public static void start(Context context) {
        if (context == null)
            return;
        Intent intent = new Intent(context, SocialAccountActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; a null
        // context is ignored.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Like start, but passes tabType under extraKey; start omits it, so that screen falls back to
     * tab 0.
     */
    public static void startWithTab(Context context,int tabType) {
        if (context == null)
            return;
        Intent intent = new Intent(context, SocialAccountActivity.class);
        intent.putExtra(extraKey,tabType);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Always returns a new list. Tabs 0 and 1 use the same filter: drop Email, Phone and
     * Instagram, and drop Facebook when CommonsSDK reports it disabled. Tab 2 keeps Phone, plus
     * Email unless the current user's loginType.value is 108. Any other tabType gives an empty
     * list. Example: [Phone, Email, Facebook] with Facebook enabled gives [Facebook] on tab 0, and
     * [Phone, Email] on tab 2, or [Phone] when loginType.value is 108.
     */
    public final List<SnsAccountBO> filterAccounts(List<SnsAccountBO> accounts) {
        List<SnsAccountBO> accountsRet = new ArrayList<>();
        if (tabType == 0) {
            for (int i = 0; i < accounts.size(); i++) {
                if (!accounts.get(i).snsName.equals(SnsName.Email.name) && !accounts.get(i).snsName.equals(SnsName.Phone.name) &&
                        !accounts.get(i).snsName.equals(SnsName.Instagram.name) && !(CommonsSDK.isFacebookDisabled() && accounts.get(i).snsName.equals(SnsName.Facebook.name))) {
                    accountsRet.add(accounts.get(i));
                }
            }
        } else if (tabType == 1) {
            for (int i = 0; i < accounts.size(); i++) {
                if (!accounts.get(i).snsName.equals(SnsName.Phone.name) && !accounts.get(i).snsName.equals(SnsName.Email.name) &&
                        !accounts.get(i).snsName.equals(SnsName.Instagram.name) && !(CommonsSDK.isFacebookDisabled() && accounts.get(i).snsName.equals(SnsName.Facebook.name))) {
                    accountsRet.add(accounts.get(i));
                }
            }
        } else if (tabType == 2) {
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).snsName.equals(SnsName.Phone.name)) {
                    accountsRet.add(accounts.get(i));
                } else if (UserManager.instance.getCurrentUser().loginType.value != 108 && accounts.get(i).snsName.equals(SnsName.Email.name)) {
                    accountsRet.add(accounts.get(i));
                }
            }
        }
        return accountsRet;
    }

    /**
     * Reads every stored account and returns true if any Instagram entry's token equals the
     * decoded constant; a null or empty table gives false.
     */
    public final boolean hasInstagramAccount() {
        ArrayList<DBSnsAcPo> accounts = DbProvider.getAccountDbHelper().queryAll();
        boolean hasInstagram = false;
        if (accounts != null && !accounts.isEmpty()) {
            for (int i = 0; i < accounts.size(); i++) {
                SnsAccountBO bo = CommonHelper.toSnsAccountBo(accounts.get(i));
                if (bo.snsName.equals(SnsName.Instagram.name)) {
                    String token = bo.token;
                    if(token.equals(decode(new byte[]{-25}, new byte[]{-42, -123}))) {
                        hasInstagram = true;
                    }
                }
            }
        }
        return hasInstagram;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the adapter holds a login action; that action always receives the result,
        // and super runs in every case.
        if (adapter.action != null) {
            AbstractSnsLogin action = adapter.action;
            // For these two action types the list is reloaded from the database and refiltered
            // before the action handles the result.
            if (action instanceof SnsAccountActions || action instanceof ActivityLauncher) {
                ArrayList<SnsAccountBO> accounts = new ArrayList<>();
                ArrayList<DBSnsAcPo> accounts2 = DbProvider.getAccountDbHelper().queryAll();
                if (accounts2 != null) {
                    for (int i = 0; i < accounts2.size(); i++) {
                        accounts.add(CommonHelper.toSnsAccountBo(accounts2.get(i)));
                    }
                }
                // filterAccounts builds an ArrayList, so this cast holds.
                accounts = (ArrayList<SnsAccountBO>) filterAccounts(accounts);
                this.accounts.clear();
                this.accounts.addAll(accounts);
                adapter.notifyDataSetChanged();
            }
            action.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the loading indicator is shown.
        if (isLoadingShowing())
            return;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs);
        StatusBarHelper.setStatusBarColor(this, -1);
        // Taken before any account changes on this screen, as the baseline for onDestroy.
        hadInstagram = hasInstagramAccount();
        titleBar = (TitleBar2) findViewById(R.id.fhu);
        titleBar.withBackButton();
        titleBar.withTitleText();
        titleBar.setTitleText(ResourceProvider.getInstance().getString(R.string.fwq));
        titleBar.setOnComponentClicked(new DialogCloseListener(this));
        listView = (ListView) findViewById(R.id.fqg);
        Intent intent = getIntent();
        if (intent != null) {
            tabType = intent.getIntExtra(extraKey, 0);
        }

        accountSnapshot = UserManager.instance.getCurrentUser().clone();

        SnsAccountSync sync = SnsAccountSync.SingletonHolder.instance;
        // Local accounts fill the list at once; the fetch below replaces them when
        // SocialAccountCallback gets code 1.
        accounts = sync.getLocalAccounts();
        accounts = filterAccounts(accounts);
        adapter = new SnsAccountAdapter(this, accounts, tabType);

        adapter.config = callback;
        listView.setAdapter(adapter);
        sync.fetchAccounts(accountSnapshot, new SocialAccountCallback(this));
        // Paired with c_2.c().q(this) in onDestroy.
        c_2.c().o(this);
    }

    @Override
    public void onDestroy() {
        // A ParamEncoder carrying the new value is sent only when Instagram state has changed
        // since onCreate.
        boolean currentHadInstagram = hasInstagramAccount();
        if (currentHadInstagram != hadInstagram) {
            c_2.c().j(new ParamEncoder(currentHadInstagram));
        }
        c_2.c().q(this);
        super.onDestroy();
    }

    /**
     * Each EmptyArg starts a fresh fetch with the snapshot from onCreate, handled the same way as
     * the first fetch.
     */
    public void onEventMainThread(SnsAccountSync.EmptyArg emptyArg) {
        SnsAccountSync.SingletonHolder.instance.fetchAccounts(accountSnapshot, new SocialAccountCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
