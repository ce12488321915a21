/*
 * Validates group-chat requests from the app and forwards them to IMCore: create, info, rename,
 * topic, notification setting, gag, kick, join, leave, approval, admin change, and member and
 * group lists. Each request checks its arguments, then in most methods the shared SDK state
 * through checkDefaultParams, then calls imLogic.resetQueryState, and only then calls IMCore. The
 * caller's context and listener travel to IMCore inside a context object. Return codes keep three
 * ranges apart: 1 for bad arguments, 3, 6 or 7 for SDK state, and IMCore failures shifted down by
 * 10000. The list helpers return local database rows at once and fetch remote pages one after
 * another through chained callbacks.
 */
package com.im.imlogic;

import com.im.imcore.IMBridger;
import com.im.imcore.IMBridger.IMGroupContext;
import com.im.imcore.IMBridger.IMGroupListener;
import com.im.imcore.IMBridger.IMGroupNotifyListener;
import com.im.imcore.IMBridger.IMSendMessageContext;
import com.im.imcore.IMBridger.IMSendMessageListener;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.util.CryptoTables;

public class LVIMGroupManager {

    // TAG
    private final String TAG;

    // IMLogic
    private IMLogic imLogic;

    /**
     * Builds TAG by XOR-ing each byte of bs with key, cycling through the key so byte i uses key[i
     * % 2], and reading the result as UTF-8. TAG is final, so this runs once per instance.
     */
    public LVIMGroupManager() {
        // 解码 TAG（循环异或）
        byte[] bs = {-108, -1, -111, -28, -97, -37, -73, -36, -88, -28, -71, -57, -71, -50, -67, -37};
        byte[] key = {-40, -87};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // Resets the key index to 0 when it runs past the key, which is what lets a two-byte
            // key cover a sixteen-byte array.
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(bs, charset);
    }

    /**
     * 检查默认参数
     * @return 0：成功，其他失败
     */
    private int checkDefaultParams() {
        // 配置验证
        IMConfig mConfig = LVIMSDK.sharedInstance().getConfig();
        // Checks run in a fixed order and the first failure wins: a missing or invalid config
        // gives 3, no logged-in user gives 6, groups disabled gives 3, no IMLogic gives 3 and no
        // work thread gives 7. A work state other than 1 also gives 7, and 0 means every check
        // passed.
        if(mConfig == null || mConfig.invalid()){
            return 3;
        }

        // 用户是否已经登录
        if(!mConfig.isAppUserLoginSuccessed()){
            return 6;
        }

        // 群组是否启动
        if(!mConfig.mIsGroupEnabled){
            return 3;
        }

        // IMLogic
        if(imLogic == null){
            // Guards the imLogic.resetQueryState call that the request methods make right after
            // this check. Until setImLogic has been called, those requests stop here with 3.
            return 3;
        }

        // 相关线程
        if (LVIMSDK.sharedInstance().mWorkThread == null){
            return 7;
        }

        // 检查IM工作状态
        if(1 != LVIMSDK.sharedInstance().mWorkState.get()){
            // Only a work state of exactly 1 passes; any other value, including 0, returns 7.
            return 7;
        }

        return 0;
    }

    // 检查群名
    private int checkGname(String gname){
        // A null or empty name returns 1, and so does a long one. Any name of 1 to 64 chars
        // passes, so 64 chars gives 0 and 65 gives 1. Length counts UTF-16 units, so characters
        // outside the Basic Multilingual Plane use up the limit two at a time.
        if(gname == null || gname.isEmpty()){
            return 1;
        }

        if(gname.length() > 64){
            return 1;
        }

        return 0;
    }

    // 检查昵称
    private int checkNickname(String nickname){
        // Follows the same rule as checkGname with a limit of 25 UTF-16 units. It serves both the
        // creator's nickname in createGroup and the applicant name in joinGroup.
        if(nickname == null || nickname.isEmpty()){
            return 1;
        }

        if(nickname.length() > 25){
            return 1;
        }

        return 0;
    }

    // 检查群Id
    public int checkGid(String gid, boolean allowEmpty){

        // With allowEmpty true, a null or empty id returns 1. With allowEmpty false, the empty
        // test is skipped and the id goes straight to the length check.
        if(allowEmpty && (gid == null || gid.isEmpty())){
            return 1;
        }

        // Ids of up to 35 chars return 0, and ids of 36 or more return 1.
        if(gid.length() > 35){
            return 1;
        }

        return 0;
    }

    // 设置群组通知委托对象
    public void setGroupNotifyDelegate(IMGroupNotifyListener groupNotifyListener){
        // Stores the listener in a static field on IMBridger. It is therefore shared by every
        // LVIMGroupManager instance, and each call replaces the earlier listener.
        IMBridger.groupNotifyListener = groupNotifyListener;
    }

    public void setImLogic(IMLogic imLogic) {
        this.imLogic = imLogic;
    }

    // 创建群组
    public int createGroup(String tid, String gname, String nickname, Object context, IMGroupListener<String> listener) {

        // va - tid
        int code = checkGid(tid, true);
        // Argument checks run before checkDefaultParams, so a bad tid, name or nickname returns 1
        // even when the SDK is not ready.
        if (code != 0) {
            return code;
        }

        // va - gname
        code = checkGname(gname);
        if (code != 0) {
            return code;
        }

        // va - nickname
        code = checkNickname(nickname);
        if (code != 0) {
            return code;
        }

        // params
        code = checkDefaultParams();
        if (code != 0) {
            return code;
        }

        // resetQueryState
        imLogic.resetQueryState();

        // assemble context
        IMGroupContext<String> groupContext = new IMGroupContext<>();
        // IMCore receives this context object rather than the listener itself. It bundles the id,
        // the caller's opaque context and the listener, with isRunOnUIThread set to true as in
        // every request method here.
        groupContext.tid = tid;
        groupContext.context = context;
        groupContext.isRunOnUIThread = true;
        groupContext.listener = listener;

        // call
        code = IMCore.createGroup(tid, gname, nickname, groupContext);
        // Subtracts 10000 from any IMCore failure so callers can tell core errors from the 1, 3, 6
        // and 7 produced locally. For example, an IMCore code of 5 is returned as -9995.
        if (code != 0) {
            return code - 10000;
        }

        return 0;
    }

    // 请求群组信息
    public int getGroupInfo(String gid, Object context, IMGroupListener<LVIMGroup> listener) {

        // va
        int code = checkGid(gid, false);
        // The gid is checked with allowEmpty false, so only the 35-char length limit applies.
        if (code != 0) {
            return code;
        }

        // params
        code = checkDefaultParams();
        if (code != 0) {
            return code;
        }

        // resetQueryState
        imLogic.resetQueryState();

        // assemble context
        IMGroupContext<LVIMGroup> groupContext = new IMGroupContext<>();
        // For a group lookup, the context's tid is the group id itself.
        groupContext.tid = gid;
        groupContext.context = context;
        groupContext.isRunOnUIThread = true;
        groupContext.listener = listener;

        // call
        code = IMCore.getGroupInfo(gid, groupContext);
        if (code != 0) {
            return code - 10000;
        }

        return 0;
    }

    // 更新群名
    public int updateGroupName(String gid, String gname, Object context, IMGroupListener<IMMsg> listener) {

        // va
        int code = checkGid(gid, false);
        if (code != 0) {
            return code;
        }

        // Only argument checks come before the IMCore call here, because checkDefaultParams is not
        // run. imLogic must already be set by the time resetQueryState is reached.
        code = checkGname(gname);
        if (code != 0) {
            return code;
        }

        // resetQueryState
        imLogic.resetQueryState();

        // assemble context
        IMGroupContext<IMMsg> groupContext = new IMGroupContext<>();
        groupContext.tid = gid;
        groupContext.context = context;
        groupContext.isRunOnUIThread = true;
        groupContext.listener = listener;

        // call
        code = IMCore.updateGroupName(gid, gname, groupContext);
        if (code != 0) {
            return code - 10000;
        }

        return 0;
    }

    // 更新群话题
    public int editGroupTopic(String gid, String topic, Object context, IMGroupListener<IMMsg> listener) {

        // va
        int code = checkGid(gid, false);
        if (code != 0) {
            return code;
        }

        // The topic must be 1 to 1024 UTF-16 units long; both an empty and an oversize topic
        // return 1.
        if (topic == null || topic.isEmpty()) {
            return 1;
        }

        if (topic.length() > 1024) {
            return 1;
        }

        // params
        code = checkDefaultParams();
        if (code != 0) {
            return code;
        }

        // resetQueryState
        imLogic.resetQueryState();

        // assemble context
        IMGroupContext<IMMsg> groupContext = new IMGroupContext<>();
        // Here tid is the logged-in user's id from the config, not gid. checkDefaultParams has
        // already confirmed that the config is valid and the user is logged in.
        groupContext.tid = LVIMSDK.sharedInstance().getConfig().mAppUserID;
        groupContext.context = context;
        groupContext.isRunOnUIThread = true;
        groupContext.listener = listener;

        // call
        code = IMCore.editGroupTopic(gid, topic, groupContext);
        if (code != 0) {
            return code - 10000;
        }

        return 0;
    }

    // 群组静默设置
    public int groupNotifiable(String gid, boolean notifiable, Object context, IMSendMessageListener listener) {

        // va
        int code = checkGid(gid, false);
        if (code != 0) {
            return code;
        }

        // params
        code = checkDefaultParams();
        if (code != 0) {
            return code;
        }

        // resetQueryState
        imLogic.resetQueryState();

        // assemble context
        IMSendMessageContext imgroupContext = new IMSendMessageContext();
        // Uses the send-message context and listener types instead of IMGroupContext, so the
        // result arrives through an IMSendMessageListener.
        imgroupContext.tid = gid;
        imgroupContext.context = context;
        imgroupContext.isRunOnUIThread = true;
        imgroupContext.listener = listener;

        // call
        code = IMCore.groupNotifiable(gid, notifiable, imgroupContext);
        if (code != 0) {
            return code - 10000;
        }

        return 0;
    }

    // 群成员禁言
    public int groupGag(String gid, String tid, boolean gag, Object context, IMSendMessageListener listener) {

        // va
        int code = checkGid(gid, false);
        if (code != 0) {
            return code;
        }

        // The member id goes through imLogic.checkUid, and any nonzero code from it is returned as
        // is.
        code = imLogic.checkUid(tid);
        if (code != 0) {
            return code;
        }

        // params
        code = checkDefaultParams();
        if (code != 0) {
            return code;
        }

        // resetQueryState
        imLogic.resetQueryState();

        // assemble context
        IMSendMessageContext imgroupContext = new IMSendMessageContext();
        // Here tid is the target member, not the group.
        imgroupContext.tid = tid;
        imgroupContext.context = context;
        imgroupContext.isRunOnUIThread = true;
        imgroupContext.listener = listener;

        // call
        code = IMCore.groupGag(gid, tid, gag, imgroupContext);
        if (code != 0) {
            return code - 10000;
        }

        return 0;
    }

    // 群全员禁言
    public int groupAllGag(String gid, boolean gag, Object context, IMSendMessageListener listener) {

        // va
        int code = checkGid(gid, false);
        if (code != 0) {
            return code;
        }

        // params
        code = checkDefaultParams();
        if (code != 0) {
            return code;
        }

        // resetQueryState
        imLogic.resetQueryState();

        // assemble context
        IMSendMessageContext imgroupContext = new IMSendMessageContext();
        // With no single member targeted, the context's tid is the group id.
        imgroupContext.tid = gid;
        imgroupContext.context = context;
        imgroupContext.isRunOnUIThread = true;
        imgroupContext.listener = listener;

        // call
        code = IMCore.groupAllGag(gid, gag, imgroupContext);
        if (code != 0) {
            return code - 10000;
        }

        return 0;
    }

    /**
     * Passes gid and nId to IMCore.changeGroupAdmin. nId gets only a null-or-empty test, unlike
     * the member ids in groupGag and groupKick, which go through imLogic.checkUid.
     */
    public int changeGroupAdmin(String gid, String nId, Object context, IMGroupListener<IMMsg> listener){
        // va
        int code = checkGid(gid, false);
        if (code != 0) {
            return code;
        }
        if(nId == null || nId.isEmpty()){
            return 1;
        }

        // params
        code = checkDefaultParams();
        if (code != 0) {
            return code;
        }

        // resetQueryState
        imLogic.resetQueryState();

        // assemble context
        IMGroupContext<IMMsg> imgroupContext = new IMGroupContext<>();
        imgroupContext.tid = gid;
        imgroupContext.context = context;
        imgroupContext.isRunOnUIThread = true;
        imgroupContext.listener = listener;

        // call
        code = IMCore.changeGroupAdmin(gid, nId, imgroupContext);
        if (code != 0) {
            return code - 10000;
        }

        return 0;
    }


    // 将用户踢出群聊
    public int groupKick(String gid, String tid, Object context, IMSendMessageListener listener) {

        // va
        int code = checkGid(gid, false);
        if (code != 0) {
            return code;
        }

        // The kicked member's id is validated by imLogic.checkUid, and its code is passed through
        // unchanged.
        code = imLogic.checkUid(tid);
        if (code != 0) {
            return code;
        }

        // params
        code = checkDefaultParams();
        if (code != 0) {
            return code;
        }

        // resetQueryState
        imLogic.resetQueryState();

        // assemble context
        IMSendMessageContext imgroupContext = new IMSendMessageContext();
        // The context carries the kicked member's id, while gid goes to IMCore as its own
        // argument.
        imgroupContext.tid = tid;
        imgroupContext.context = context;
        imgroupContext.isRunOnUIThread = true;
        imgroupContext.listener = listener;

        // call
        code = IMCore.groupKick(gid, tid, imgroupContext);
        if (code != 0) {
            return code - 10000;
        }

        return 0;
    }

    // 申请加入群
    public int joinGroup(String gid, String aname, Object context, IMGroupListener<IMMsg> listener) {

        // va
        int code = checkGid(gid, false);
        if (code != 0) {
            return code;
        }

        // The applicant name aname follows the nickname rule of 1 to 25 chars.
        code = checkNickname(aname);
        if (code != 0) {
            return code;
        }

        // params
        code = checkDefaultParams();
        if (code != 0) {
            return code;
        }

        // resetQueryState
        imLogic.resetQueryState();

        // assemble context
        IMGroupContext<IMMsg> imgroupContext = new IMGroupContext<>();
        imgroupContext.tid = gid;
        imgroupContext.context = context;
        imgroupContext.isRunOnUIThread = true;
        imgroupContext.listener = listener;

        // call
        code = IMCore.joinGroup(gid, aname, imgroupContext);
        if (code != 0) {
            return code - 10000;
        }

        return 0;
    }

    // 请求退出群聊
    public int leaveGroup(String gid, Object context, IMGroupListener<IMMsg> listener) {

        // va
        int code = checkGid(gid, false);
        if (code != 0) {
            return code;
        }

        // params
        code = checkDefaultParams();
        if (code != 0) {
            return code;
        }

        // resetQueryState
        imLogic.resetQueryState();

        // assemble context
        IMGroupContext<IMMsg> imgroupContext = new IMGroupContext<>();
        imgroupContext.tid = gid;
        imgroupContext.context = context;
        imgroupContext.isRunOnUIThread = true;
        imgroupContext.listener = listener;

        // call
        code = IMCore.leaveGroup(gid, imgroupContext);
        if (code != 0) {
            return code - 10000;
        }

        return 0;
    }

    // 群聊审批操作
    public int operateGroup(String gid, int op, Object context, IMGroupListener<IMMsg> listener) {

        // va
        int code = checkGid(gid, false);
        if (code != 0) {
            return code;
        }

        // op must be at least 1; lower values return 3105. That code is outside the 1, 3, 6 and 7
        // set used elsewhere in this class, so callers see a distinct value for a bad operation.
        if (op < 1) {
            return 3105;
        }

        // params
        code = checkDefaultParams();
        if (code != 0) {
            return code;
        }

        // resetQueryState
        imLogic.resetQueryState();

        // assemble context
        IMGroupContext<IMMsg> imgroupContext = new IMGroupContext<>();
        // The approval is tagged with the current user's id rather than the group id.
        imgroupContext.tid = LVIMSDK.sharedInstance().getConfig().mAppUserID;
        imgroupContext.context = context;
        imgroupContext.isRunOnUIThread = true;
        imgroupContext.listener = listener;

        // call
        code = IMCore.operateGroup(gid, op, imgroupContext);
        if (code != 0) {
            return code - 10000;
        }

        return 0;
    }

    // 群聊成员列表
    private int getGroupUserList(String gid, int page, int size, Object context, IMGroupListener<List<LVIMUser>> listener) {

        // va
        int code = checkGid(gid, false);
        if (code != 0) {
            return code;
        }

        // page and size both start at 1, and 0 or a negative value returns 1. The paging helpers
        // below always pass size 200 and start at page 1.
        if (page < 1) {
            return 1;
        }

        if (size < 1) {
            return 1;
        }

        // params
        code = checkDefaultParams();
        if (code != 0) {
            return code;
        }

        // resetQueryState
        imLogic.resetQueryState();

        // assemble context
        IMGroupContext<List<LVIMUser>> imgroupContext = new IMGroupContext<>();
        imgroupContext.tid = gid;
        imgroupContext.context = context;
        imgroupContext.isRunOnUIThread = true;
        imgroupContext.listener = listener;

        // call
        code = IMCore.getGroupUserList(gid, page, size, imgroupContext);
        if (code != 0) {
            return code - 10000;
        }

        return 0;
    }

    // 所在群聊列表
    private int getGroupList(int page, int size, Object context, IMGroupListener<List<LVIMGroup>> listener) {

        // va
        int code = 0;
        // code stays 0 unless page is below 1. Each check returns immediately, so a bad page is
        // reported before a bad size.
        if (page < 1) {
            code = 1;
        }

        if (code != 0) {
            return code;
        }

        if (size < 1) {
            code = 1;
        }

        if (code != 0) {
            return code;
        }

        // params
        code = checkDefaultParams();
        if (code != 0) {
            return code;
        }

        // resetQueryState
        imLogic.resetQueryState();

        // assemble context
        IMGroupContext<List<LVIMGroup>> imgroupContext = new IMGroupContext<>();
        // The group list belongs to the current user, so the context's tid is the user id from the
        // config.
        imgroupContext.tid = LVIMSDK.sharedInstance().getConfig().mAppUserID;
        imgroupContext.context = context;
        imgroupContext.isRunOnUIThread = true;
        imgroupContext.listener = listener;

        // call
        code = IMCore.getGroupList(page, size, imgroupContext);
        if (code != 0) {
            return code - 10000;
        }

        return 0;
    }

    // 所在群聊列表
    public LVIMGroup[] localUserGroups() {

        // params
        int code = checkDefaultParams();
        // Returns null rather than an empty array when the SDK state check fails, so callers must
        // test for null.
        if (code != 0) {
            return null;
        }

        // The cast succeeds only if IMDB created the array as LVIMGroup[] or a subtype. An
        // Object[] holding LVIMGroup items would throw ClassCastException.
        return (LVIMGroup[]) IMDB.localUserGroups();
    }

    // 所在群聊列表
    public List<LVIMGroup> userGroupsLoadRemote(IMGroupListener<List<LVIMGroup>> listener){

        // The result is an empty ArrayList when localUserGroups returned null. Otherwise
        // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add to or
        // remove from a non-empty result.
        List<LVIMGroup> localLts = new ArrayList<>();
        LVIMGroup[] db_lts = localUserGroups();
        if(db_lts != null){
            localLts = Arrays.asList(db_lts);
        }

        // Starts the remote paged fetch. Its results reach the listener later through callbacks,
        // never through this method's return value.
        getRemoteUserGroups(listener);

        return localLts;
    }

    // 群聊成员列表
    public LVIMUser[] localGroupUsers(String gid) {

        // va
        int code = checkGid(gid, false);
        // Returns null on an invalid gid or an unready SDK, just as localUserGroups does on state
        // failure.
        if (code != 0) {
            return null;
        }

        // params
        code = checkDefaultParams();
        if (code != 0) {
            return null;
        }

        return (LVIMUser[]) IMDB.localGroupUsers(gid);
    }

    // 群聊成员列表
    public List<LVIMUser> groupUsersLoadRemote(String gid, IMGroupListener<List<LVIMUser>> listener){

        // Mirrors userGroupsLoadRemote for one group's members: local rows are returned at once
        // and the remote pages arrive through the listener.
        List<LVIMUser> localLts = new ArrayList<>();
        LVIMUser[] db_lts = localGroupUsers(gid);
        if(db_lts != null){
            localLts = Arrays.asList(db_lts);
        }

        getRemoteGroupUsers(gid, listener);

        return localLts;
    }

    // 所在群聊列表
    private void getRemoteUserGroups(IMGroupListener<List<LVIMGroup>> listener){

        // A single list is shared by every page request of one fetch and is handed to the final
        // callback. The paged calls therefore append into it in page order.
        final List<LVIMGroup> list = new LinkedList<>();

        getRemoteUserGroups(1, list, new IMGroupListener<List<LVIMGroup>>() {
            @Override
            public void onGroupOprationCallback(int code, int req, List<LVIMGroup> _list) {
                // _list here is the accumulated list that the paging method passes on. If it is
                // non-empty, at least one page returned rows and the caller gets code 0 and req 0.
                // An empty result passes the last page's code and req through unchanged.
                if(_list.size() > 0){
                    // 成功
                    if(listener != null){
                        listener.onGroupOprationCallback(0, 0, list);
                    }
                }else{
                    // 拉取结束
                    if(listener != null){
                        listener.onGroupOprationCallback(code, req, list);
                    }
                }

            }
        });
    }

    // 所在群聊列表（分页拉取，最多到第 11 页）
    private void getRemoteUserGroups(int page, List<LVIMGroup> list, IMGroupListener<List<LVIMGroup>> listener){

        // Builds a log line from a prefix, the page number and a suffix. Each byte array is XOR-ed
        // with its repeating key and read as UTF-8, as in the constructor.
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {-88, -62, -94, -62, -76, -56, -82, -37, -76, -35, -82, -62, -92, -37, -82, -48, -66, -36, -82, -35,
                -76, -56, -71, -64, -66, -33, -72, -89};
        byte[] prefixKey = {-21, -113};
        int prefixLength = prefix.length;
        int prefixKeyLength = prefixKey.length;
        int i = 0;
        int k = 0;
        while (i < prefixLength) {
            if (k >= prefixKeyLength) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder pageBuilder = builder.append(new String(prefix, charset)).append(page);
        // The suffix key is longer than the one-byte suffix, so only suffixKey[0] is used.
        byte[] suffix = {-124};
        byte[] suffixKey = {-83, -121};
        int suffixLength = suffix.length;
        int suffixKeyLength = suffixKey.length;
        int j = 0;
        int m = 0;
        while (j < suffixLength) {
            if (m >= suffixKeyLength) {
                m = 0;
            }
            suffix[j] ^= suffixKey[m];
            j++;
            m++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        // The log line is written before each page request, so one line appears per page fetched.
        IMCore.writeLogContent(true, pageBuilder.append(new String(suffix, charset1)).toString());

        // Each page asks for 200 groups and passes this manager as the context object.
        getGroupList(page, 200, this, new IMGroupListener<List<LVIMGroup>>() {
            @Override
            public void onGroupOprationCallback(int code, int req, List<LVIMGroup> _list) {
                // The next page is requested only from inside this callback, so pages are fetched
                // one after another, never in parallel. A page with rows at page 1 to 10 is
                // appended and page+1 is requested; an empty page, or the callback for page 11,
                // ends the fetch. For example, if pages 1 to 3 hold rows and page 4 is empty, the
                // list holds pages 1 to 3 and the listener gets page 4's code and req.
                if(_list.size() > 0 && page <= 10){
                    // 成功
                    list.addAll(_list);
                    getRemoteUserGroups(page + 1, list, listener);
                }else{
                    // 拉取结束
                    if(listener != null){
                        listener.onGroupOprationCallback(code, req, list);
                    }
                }
            }
        });
    }

    // 群聊成员列表
    private void getRemoteGroupUsers(String groupid, IMGroupListener<List<LVIMUser>> listener){

        // Uses one LinkedList per fetch, shared by all page requests for this groupid and handed
        // to the outer listener at the end.
        final List<LVIMUser> list = new LinkedList<>();

        getRemoteGroupUsers(1, groupid, list, new IMGroupListener<List<LVIMUser>>() {
            @Override
            public void onGroupOprationCallback(int code, int req, List<LVIMUser> _list) {
                // A non-empty accumulated list is reported as code 0 and req 0. An empty one
                // carries the last page's code and req.
                if(_list.size() > 0){
                    // 成功
                    if(listener != null){
                        listener.onGroupOprationCallback(0, 0, list);
                    }
                }else{
                    // 拉取结束
                    if(listener != null){
                        listener.onGroupOprationCallback(code, req, list);
                    }
                }

            }
        });
    }

    // 群聊成员列表（分页拉取，最多到第 11 页）
    private void getRemoteGroupUsers(int page, String groupid, List<LVIMUser> list, IMGroupListener<List<LVIMUser>> listener){

        // Logs a line built from three decoded pieces around the page number and groupid, each
        // decoded by CryptoTables.tableI.decode with its own key.
        IMCore.writeLogContent(true, new StringBuilder().append(CryptoTables.tableI.decode(new byte[]{-55, 64, -61, 64, -43, 74, -49, 89, -43, 95, -49, 64, -59, 89, -49, 82, -51, 95, -59, 88, -38, 82, -33, 94, -49, 95, -39, 37}, new byte[]{-118, 13})).append(page).append(CryptoTables.tableI.decode(new byte[]{-96}, new byte[]{-116, -61})).append(groupid).append(CryptoTables.tableI.decode(new byte[]{122}, new byte[]{83, 121})).toString());

        getGroupUserList(groupid, page, 200, this, new IMGroupListener<List<LVIMUser>>() {
            @Override
            public void onGroupOprationCallback(int code, int req, List<LVIMUser> _list) {
                // Uses the same stop rule as the group paging: rows at pages 1 to 10 continue to
                // page+1 with the same groupid and list. An empty page, or the callback for page
                // 11, hands the accumulated members to the listener.
                if(_list.size() > 0 && page <= 10){
                    // 成功
                    list.addAll(_list);
                    getRemoteGroupUsers(page + 1, groupid, list, listener);
                }else{
                    // 拉取结束
                    if(listener != null){
                        listener.onGroupOprationCallback(code, req, list);
                    }
                }
            }
        });
    }
}
