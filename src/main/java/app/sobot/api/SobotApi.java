/*
 * Declares the contract for a customer-service chat client. It covers setup and teardown, sending
 * text, media, location and cards, conversation history, tickets and leave-message forms, robots,
 * and help documents. Most methods return nothing and deliver results through a ResultCallback
 * typed to the model they produce. Four use Callback2 instead, which also reports progress.
 * createDownload and getMsgCenter return values directly, and a few others give no result at all.
 */
package app.sobot.api;

import android.content.Context;

import com.sobot.chat.api.model.CommonModel;
import com.sobot.chat.api.model.ConsultingContent;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.api.model.OrderCardContentModel;
import com.sobot.chat.api.model.SobotCityResult;
import com.sobot.chat.api.model.SobotLableInfoList;
import com.sobot.chat.api.model.SobotLeaveMsgConfig;
import com.sobot.chat.api.model.SobotLeaveMsgParamModel;
import com.sobot.chat.api.model.SobotLocationModel;
import com.sobot.chat.api.model.SobotMsgCenterModel;
import com.sobot.chat.api.model.SobotPostMsgTemplate;
import com.sobot.chat.api.model.SobotQueryFormModel;
import com.sobot.chat.api.model.SobotQuestionRecommend;
import com.sobot.chat.api.model.SobotRobot;
import com.sobot.chat.api.model.SobotRobotGuess;
import com.sobot.chat.api.model.SobotUserTicketInfo;
import com.sobot.chat.api.model.SobotUserTicketInfoFlag;
import com.sobot.chat.api.model.StCategoryModel;
import com.sobot.chat.api.model.StDocModel;
import com.sobot.chat.api.model.StHelpDocModel;
import com.sobot.chat.api.model.StUserDealTicketInfo;
import com.sobot.chat.api.model.ZhiChiCidsModel;
import com.sobot.chat.api.model.ZhiChiHistoryMessage;
import com.sobot.chat.api.model.ZhiChiInitModeBase;
import com.sobot.chat.api.model.ZhiChiMessage;
import com.sobot.chat.api.model.ZhiChiMessageBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.task2.ResultCallback;
import app.transfer.DownloadTask;

import app.result.ApiResult;
import chatmodel.InitInfo;
import chatmodel.LeaveDetailParams;
import app.request16.MessageRequest;
import chatmodel.QueueStatus;
import chatmodel.TicketForm;
import chatmodel.TicketInfo;

public interface SobotApi {

    void sendConsulting(ConsultingContent content, String uid, String cid, ResultCallback<ApiResult> callback) ;

    void clear();

    /**
     * Receives the Android Context and an API key. clear and release take no arguments and report
     * nothing back.
     */
    void init(Context context, String apiKey);

    void release();

    void sendTicket(Object tag, String appKey, String uid, String content, String question, String customField, String label, boolean isLeading, ResultCallback<ApiResult> callback) ;

    void getFormModel(Object tag, String appKey, ResultCallback<SobotQueryFormModel> callback) ;

    void getCid(String appKey, String uid, String groupId, ResultCallback<ApiResult> callback) ;

    /**
     * direction is an int and label a string map. Both are passed through with no constraint
     * stated here.
     */
    void getHistory(String appKey, String uid, int direction, String cid, String timestamp, String sendTime, Map<String, String> label, final ResultCallback<ZhiChiMessageBase> callback) ;

    /**
     * pushMessage, sendMessageWithCallback, queryWaitStatus and sendText take Callback2, so
     * callers also get onProgress with an upload flag.
     */
    void pushMessage(String appKey, String uid, String message, String cid, Callback2<ZhiChiMessage> callback) ;

    void uploadMedia(Object tag, String appKey, String uid, String cid, int type, String path, ResultCallback<String> callback) ;

    void sendLocation(Object tag, SobotLocationModel location, String appKey, String uid, ResultCallback<ApiResult> callback) ;

    void getLeaveParam(Object tag, String appKey, String groupId, ResultCallback<SobotLeaveMsgParamModel> callback) ;

    void checkStatus(String appKey, String uid, ResultCallback<CommonModel> callback) ;

    void sendMessageWithCallback(Object tag, String appKey, String uid, String content, Callback2<ZhiChiMessage> callback) ;

    /**
     * Takes a prepared MessageRequest object rather than separate key and user strings.
     */
    void sendRequest(Object tag, MessageRequest request, ResultCallback<ZhiChiMessageBase> callback) ;

    void queryWaitStatus(Object tag, String cid, Callback2<QueueStatus> callback) ;

    /**
     * Returns the DownloadTask synchronously instead of through a callback. The force flag and md5
     * are passed alongside the url, file name and path.
     */
    DownloadTask createDownload(boolean force, String url, String filename, String path, String tag, String md5) ;

    void getHistoryList(Object tag, String appKey, String uid, ResultCallback<ZhiChiHistoryMessage> callback) ;

    /**
     * The result type is a List of ticket info, not a single model.
     */
    void getTicketList(Object tag, String appKey, String uid, String cid, ResultCallback<List<SobotUserTicketInfo>> callback) ;

    void updateTicket(Object tag, String appKey, String ticketId, ResultCallback<CommonModel> callback) ;

    void getRobotGuess(Object tag, String appKey, String uid, String question, ResultCallback<SobotRobotGuess> callback) ;

    void getRecommend(Object tag, String appKey, Map<String, String> label, ResultCallback<SobotQuestionRecommend> callback) ;

    void getLabels(Object tag, String appKey, ResultCallback<List<SobotLableInfoList>> callback) ;

    void sendOrderCard(OrderCardContentModel card, String appKey, String uid, ResultCallback<ApiResult> callback) ;

    void sendText(String appKey, String uid, String cid, String content, String timestamp, Callback2<ZhiChiMessage> callback) ;

    void uploadFile(Object tag, String appKey, String uid, String title, String body, String cid, ResultCallback<String> callback) ;

    /**
     * Has no callback parameter, so its outcome cannot reach the caller through this interface.
     */
    void submitEvaluation(String appKey, String uid, String cid, String content, String label, String timestamp) ;

    void getTicketInfo(Object tag, String appKey, String ticketId, ResultCallback<TicketInfo> callback) ;

    /**
     * One of the two methods that return a value, and the only one declaring throws Exception.
     * Failures surface as exceptions to the caller rather than through onError.
     */
    List<SobotMsgCenterModel> getMsgCenter(Object tag, String appKey, String uid) throws Exception;

    void getLeaveConfig(Object tag, String appKey, String groupId, ResultCallback<SobotLeaveMsgConfig> callback) ;

    void getTicketFlag(Object tag, String appKey, String uid, String cid, ResultCallback<SobotUserTicketInfoFlag> callback) ;

    /**
     * time is a long, unlike the string timestamps used by getHistory and sendText.
     */
    void getCids(Object tag, String appKey, long time, ResultCallback<ZhiChiCidsModel> callback) ;

    void updateMsgCenter(Object tag, String appKey, String uid, SobotMsgCenterModel model, ResultCallback<SobotMsgCenterModel> callback) ;

    /**
     * Keyed by conversation and group ids rather than an app key.
     */
    void getInitInfo(Object tag, String cid, String gid, ResultCallback<InitInfo> callback) ;

    void getPostTemplates(Object tag, String appKey, ResultCallback<ArrayList<SobotPostMsgTemplate>> callback) ;

    /**
     * Takes a whole Information object instead of separate key and user strings.
     */
    void getInitMode(Object tag, Information information, ResultCallback<ZhiChiInitModeBase> callback) ;

    void getDealTickets(Object tag, String appKey, String ticketId, String emailGroup, ResultCallback<List<StUserDealTicketInfo>> callback) ;

    void getHelpDoc(Object tag, String appKey, String productId, ResultCallback<StHelpDocModel> callback) ;

    void getDocs(Object tag, String appKey, String category, ResultCallback<List<StDocModel>> callback) ;

    void getConfig(String appKey, String cid, ResultCallback<CommonModel> callback) ;

    void sendMessageWithType(Object tag, String appKey, String uid, String content, int type, ResultCallback<ZhiChiMessageBase> callback) ;

    void getCategories(Object tag, String appKey, ResultCallback<List<StCategoryModel>> callback) ;

    void getLeaveDetail(Object tag, LeaveDetailParams info, ResultCallback<ApiResult> callback) ;

    void getCities(Object tag, String appKey, String language, ResultCallback<SobotCityResult> callback) ;

    /**
     * Like leaveQueue, this returns nothing and takes no callback.
     */
    void reportEvent(Object tag, String appKey, String uid, String type) ;

    void getRobots(Object tag, String appKey, ResultCallback<List<SobotRobot>> callback) ;

    void getRobotInfo(Object tag, String appKey, ResultCallback<ApiResult> callback) ;

    /**
     * Submits a TicketForm keyed by cid and gid, and the result comes back as a CommonModel.
     */
    void submitTicket(Object tag, String cid, String gid, TicketForm form, ResultCallback<CommonModel> callback) ;

    void leaveQueue(Object tag, String cid) ;

}
