/*
 * Handles the tag-list result for an attribute fragment: it always clears needsRefresh, and on
 * status 1 with non-null names posts message 0xcd carrying the names list.
 */
package profile;

import app.media2.ResultCallback;

import app.session.LiveApi;

import com.beldetia.user.personal.fragment.MyAttributeBaseFragment;

public class TagListCallback implements ResultCallback {

    private final MyAttributeBaseFragment fragment;

    public TagListCallback(MyAttributeBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status, Object data) {
        fragment.needsRefresh = false;
        if (status == 1) {
            LiveApi.KeywordRequest.KeywordResult result = (LiveApi.KeywordRequest.KeywordResult) data;
            if (result != null && result.names != null) {
                fragment.handler.sendMessage(fragment.handler.obtainMessage(0xcd, result.names));
            }
        }
    }
}
