/*
 * Handles a group-detail request. On success it builds a group message from the details, the
 * current user's profile and the original request, then sends it through the owning
 * ChatMessageManager. On failure with a count under 3, it repeats the same request after 3 seconds
 * with a callback whose count is one higher. The owner and request pass unchanged down the chain,
 * so a chain started at 0 makes at most three more requests.
 */
package app.ads.query;

import app.async.MainHandler;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.media2.ResultCallback;
import app.request13.GroupDetailRequest3;
import app.session.UserManager;
import app.session.UserProfile;
import app.text.TextBuilder;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.view.BO.GroupDetailBo;

import data.model2.ServerResponse;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class RetryCallback implements ResultCallback {
    /**
     * Compared against 3 on failure; at 3 or above a failed result stops the chain silently.
     */
    public final int retryCount;
    public final ChatMessageManager owner;
    public final ServerResponse request;

    public RetryCallback(ChatMessageManager owner, ServerResponse request, int retryCount) {
        this.owner = owner;
        this.request = request;
        this.retryCount = retryCount;
    }

    @Override
    public void onResult(int code, Object param) {
        if (code == 1 && param instanceof GroupDetailBo) {
            GroupDetailBo bo = (GroupDetailBo) param;

            UserInfo info = bo.getUserInfo();
            UserProfile user = UserManager.INSTANCE.getCurrentUser();
            BaseMsg msg = new GroupMsg();
            // The same value 1048617 selects the content label at 511, so change both together.
            msg.readState = 1048617;
            msg.title = user.nickname;
            msg.senderId = bo.getUserInfo().userId;
            msg.summary = bo.getUserInfo().userId;
            msg.nickname = bo.getUserInfo().avatarUrl;
            msg.receiverId = bo.getUserInfo().account;
            msg.type = bo.type;
            msg.timestamp = System.currentTimeMillis();
            // messageId is the timestamp as decimal text, for example 123456 becomes "123456". Two
            // messages built in the same millisecond get the same ID.
            msg.messageId = TextBuilder.appendLongAndString(new StringBuilder(), msg.timestamp, "");
            msg.avatarUrl = user.userId;
            msg.direction = (int) user.score;
            msg.localPath = user.gender;
            msg.remotePath = user.remotePath;
            msg.mediaType = user.age;
            msg.userIds = null;
            msg.flagged = false;
            msg.retryCount = 1;
            msg.downloadState = 1;
            ((GroupMsg) msg).envCode = ((AppServiceImpl) AppManager.service).getEnvCode();
            msg.jsonData = UserManager.INSTANCE.getCurrentUser().jsonData;
            msg.mimeType = ChatMessageManager.getInstance().getCurrentGroupId();


            // Carries the request's raw JSON as the message tag.
            msg.tag = request.rawJson;

            // Casts the RefreshLayoutHelper container to ChatListener, so that container must
            // implement it when a success arrives.
            msg.content = ((ChatListener) RefreshLayoutHelper.getInstance().container).getLabel(1048617);

            owner.sendMessage(msg, info, null);

            // XOR-decode obfuscated strings whose results are not used
            byte[] bytes = {};
            byte[] key = {-8, 7};
            for (int j = 0, k = 0; j < 3; j++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                bytes[j] ^= key[k];
            }
            new String(bytes, StandardCharsets.UTF_8);
            byte[] bytes2 = {};
            byte[] key2 = {37, -37};
            for (int j = 0, k = 0; j < 32; j++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                bytes2[j] ^= key2[k];
            }
            new String(bytes2, StandardCharsets.UTF_8);
        } else if (retryCount < 3) {
            // XOR-decode obfuscated strings whose results are not used
            byte[] bytes = {};
            byte[] key = {-77, 14};
            for (int j = 0, k = 0; j < 3; j++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                bytes[j] ^= key[k];
            }
            new String(bytes, StandardCharsets.UTF_8);
            byte[] bytes2 = {};
            byte[] key2 = {-32, -77};
            for (int j = 0, k = 0; j < 30; j++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                bytes2[j] ^= key2[k];
            }
            new String(bytes2, StandardCharsets.UTF_8);

            // Waits 3000 ms, then builds a new GroupDetailRequest3 for the same group id and hands
            // it to HttpManager.
            MainHandler.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    // Throws at retry time, before any request is made, if owner is null.
                    Objects.requireNonNull(owner);
                    GroupDetailRequest3 detailRequest = new GroupDetailRequest3(request.groupId,
                            new RetryCallback(owner, request, retryCount + 1));
                    HttpManager.getInstance().execute(detailRequest);
                }
            }, 3000L);
        }
    }
}
