/*
 * Paging data source that sends a list request for the stored keyword through
 * AppUtils.sendListRequest, with the fixed arguments 0, 5 and 0, and routes the answer through a
 * ProfileCallback. The page token argument of load is ignored.
 */
package app.group2;

import android.os.Handler;

import io.ListRequest;

import paging.DataLoader;
import paging.ResultCallback;

import app.session.UserProfile;
import app.util.AppUtils;

public class ProfileLoader implements DataLoader<ListRequest.ListResult> {
    public String keyword;
    public UserProfile profile;

    public ProfileLoader(String str) {
        this.keyword = str;
    }

    public ProfileLoader(String str, UserProfile profile) {
        this(str);
        this.profile = profile;
    }

    @Override // paging.DataLoader
    public void load(boolean refresh, String str, Handler handler, ResultCallback<ListRequest.ListResult> resultCallback) {
        AppUtils.sendListRequest(this.keyword, 0, 5, 0, new ProfileCallback(this, handler, resultCallback, refresh));
    }
}
