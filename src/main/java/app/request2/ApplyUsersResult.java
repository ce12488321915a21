/*
 * Plain holder for a parsed user list with total and pending counts.
 */
package app.request2;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;

import java.util.List;

/**
 * 申请用户列表结果
 */
public class ApplyUsersResult {
    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> users;
    public int totalCount;
    public int pendingCount;
}
