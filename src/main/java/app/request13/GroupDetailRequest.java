package app.request13;

import com.beldetia.letter.view.BO.GroupDetailBo;

import java.util.List;

import app.media2.ResultCallback;

/** Reloads the detail of one group; the answer is the group's refreshed GroupDetailBo. */
public class GroupDetailRequest extends GroupDetailListRequest {

    public GroupDetailRequest(GroupDetailBo detail, ResultCallback callback) {
        super(detail.groupId, callback);
    }

    @Override
    public int parseStatus(String body) {
        int status = super.parseStatus(body);
        if (status != 1) {
            return status;
        }
        List<?> list = (List<?>) this.tag;
        if (list == null || list.isEmpty()) {
            return 2;
        }
        this.tag = list.get(0);
        return 1;
    }
}
