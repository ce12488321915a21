package social.login;

import account.AccountRequests;
import app.common.CommonHelper;
import com.beldetia.user.account.social.model.db.AccountDbHelper;
import app.database2.DbProvider;
import app.media2.ResultCallback;
import app.session.UserProfile;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.account.social.model.db.DBSnsAcPo;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's social accounts: the copy in the local database, fetched again from the server,
 * and the binds and updates sent to it. state is 1 after a good sync and 2 after a failed one.
 */
public class SnsAccountSync {

    public static final int STATE_NONE = 0;
    public static final int STATE_SYNCED = 1;
    public static final int STATE_FAILED = 2;

    public volatile int state = STATE_NONE;

    public static class Holder {
        public static final SnsAccountSync INSTANCE = new SnsAccountSync();
    }

    public static class InstanceHolder {
        public static final SnsAccountSync instance = Holder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final SnsAccountSync INSTANCE = Holder.INSTANCE;
        public static final SnsAccountSync instance = Holder.INSTANCE;
        public static final SyncState state = new SyncState();
    }

    /** The last sync's state, as SingletonHolder.state holds it. */
    public static class SyncState {
        public volatile int value = STATE_NONE;
    }

    /** Posted when the accounts changed and their list is to be read again. */
    public static class EmptyArg {
    }

    private void setState(int newState) {
        state = newState;
        SingletonHolder.state.value = newState;
    }

    public ArrayList<SnsAccountBO> getLocalAccounts() {
        ArrayList<SnsAccountBO> accounts = new ArrayList<>();
        AccountDbHelper helper = DbProvider.getAccountDbHelper();
        ArrayList<DBSnsAcPo> rows = helper == null ? null : helper.queryAll();
        if (rows != null) {
            for (DBSnsAcPo row : rows) {
                accounts.add(CommonHelper.toSnsAccountBo(row));
            }
        }
        return accounts;
    }

    private void saveLocal(SnsAccountBO account) {
        AccountDbHelper helper = DbProvider.getAccountDbHelper();
        if (helper != null && account != null) {
            helper.insertOrUpdate(CommonHelper.toDbSnsAccount(account));
        }
    }

    // Fetches the user's accounts from the server, keeps them locally and hands the list on (code 1).
    public void fetchAccounts(UserProfile profile, final ResultCallback callback) {
        ResultCallback store = new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code == 1 && data instanceof List<?>) {
                    for (Object item : (List<?>) data) {
                        saveLocal((SnsAccountBO) item);
                    }
                }
                if (callback != null) {
                    callback.onResult(code, data);
                }
            }
        };
        HttpManager.getInstance().send(new AccountRequests.SnsListRequest(true, profile,
                new SnsAccountListCallback(this, store)));
    }

    // Fetches the accounts and records whether that worked in state.
    public void sync(UserProfile profile, final ResultCallback callback) {
        fetchAccounts(profile, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                setState(code == 1 ? STATE_SYNCED : STATE_FAILED);
                if (callback != null) {
                    callback.onResult(code, data);
                }
            }
        });
    }

    // Sends the account's profile to the server; on success the local copy is updated too.
    public void updateAccount(UserProfile profile, final SnsAccountBO account, final ResultCallback callback) {
        HttpManager.getInstance().send(new AccountRequests.SnsProfileRequest(true, profile, account,
                new ResultCallback() {
                    @Override
                    public void onResult(int code, Object data) {
                        if (code == 1) {
                            saveLocal(account);
                        }
                        if (callback != null) {
                            callback.onResult(code, data);
                        }
                    }
                }));
    }

    // Binds the account under bindId; on success it is kept locally with the given state.
    public void bindSocialAccount(final String bindId, final String bindState, final SnsAccountBO account,
                                  final ResultCallback callback) {
        HttpManager.getInstance().send(new AccountRequests.SnsBindRequest(bindId, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code == 1 && account != null) {
                    account.bindId = bindId;
                    account.state = bindState;
                    saveLocal(account);
                }
                if (callback != null) {
                    callback.onResult(code, data);
                }
            }
        }));
    }
}
