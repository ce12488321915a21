/*
 * When the result type is 1, shows the fragment's loading state and queries the family of the
 * captured MyFamInfo. GroupFraCallback handles the response. Any other result type is ignored.
 */
package zalbero;

import app.media2.ResultCallback;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.BO.MyFamInfo;
import com.beldetia.user.fra.GroupFra;
import com.beldetia.user.fra.GroupFraCallback;

import app.request13.QueryRequest;

public class GroupFamInfoCallback implements ResultCallback {
    public final MyFamInfo info;
    public final GroupFra fragment;

    public GroupFamInfoCallback(GroupFra fragment, MyFamInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onResult(int resultType, Object result) {
        if (resultType == 1) {
            fragment.showLoading();
            // The family must be present. The id comes from the info captured at
            // construction, not from result.
            String familyId = this.info.family.groupId;
            GroupFraCallback callback = new GroupFraCallback(fragment, this.info);
            QueryRequest request = new QueryRequest(familyId, callback);
            HttpManager.getInstance().execute(request);
        }
    }
}
