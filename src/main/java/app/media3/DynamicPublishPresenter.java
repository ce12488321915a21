/*
 * Publishes a post with images or a video and searches topics for it. uploadImages takes the
 * picked images, asks the server for a name/ID pair per file, and starts one background
 * ImageSaveTask per image. A main-looper Handler takes messages 1 to 6: an image finished or
 * failed, a video was ready or failed, and a post was published or failed. Handler messages 1 and
 * 2 and updateCounts share the counters pendingCount, imageCount and videoCount. The view field
 * must be set before uploadImages or searchTopics, because both cast it to PublishActivityBridge
 * without a null check to reach the activity that observes the network LiveData.
 */
package app.media3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.async.AsyncExecutors;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.crash.ViewUtils;
import app.crypto.Strings;
import app.dynamic.report.DynamicReporter;
import app.guard.ResultInfo;
import app.publish.DynamicPublishActivity;
import app.publish.DynamicPublishActivity.PublishActivityBridge;
import app.res.ResourceProvider;
import app.support2.Preferences;
import ui.popup.PublishListener;

import codec.StringDecoder;
import net.AppSettings;
import app.session.ApiClient.BaseRequest;
import app.share3.ShareController;
import app.share.MessageTextProvider;
import stats.ShareEvent;
import app.click2.TopicListUpdater;

import follow.request.JoinedListRequest;
import follow.request.NameIdPair;
import follow.request.TagsRequest;

import com.beldetia.common.common.ImageUriInfo;
import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.view.adapter.DynamicPublishImageAdapter;
import com.beldetia.dynamic.view.adapter.DynamicTopicSearchAdapeter;
import com.beldetia.dynamic.view.dialog.DynamicTopicSheetDialog;
import com.beldetia.dynamic.view.fragment.DynamicPublishShareFragment;
import com.beldetia.follow.bean.DynamicAtBean;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.PicInfo;
import com.beldetia.follow.bean.VideoInfo;
import com.beldetia.follow.impl.livedata.DynamicLiveData;
import com.beldetia.follow.impl.livedata.DynamicViewModel;
import com.beldetia.network.NetworkLiveData;
import com.beldetia.shortvideo.presenter.NormalVidInfo;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPublishPresenter {

    /**
     * Assigned once by the static initializer. uploadImages uses it as the tag for its FileLogger
     * events.
     */
    public static final String logTag;

    static {
        // XOR-decodes the log tag
        byte[] data = {};
        byte[] key = {-68, -78};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // The key index k wraps to 0, so byte i is XORed with key[i % key.length]: with a two-byte
        // key, bytes 0, 2 and 4 use key[0] and bytes 1, 3 and 5 use key[1].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        logTag = new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-20, 109};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int k2 = 0;
        while (i2 < length2) {
            if (k2 >= keyLength2) {
                k2 = 0;
            }
            data2[i2] ^= key2[k2];
            i2++;
            k2++;
        }
        new String(data2, StandardCharsets.UTF_8);
    }

    /**
     * Cast to ViewModelStoreOwner when a published post is handed to DynamicViewModel, so it must
     * be an activity or fragment that implements it.
     */
    public Context context;
    /**
     * Stays null until the owning screen sets it. Every handler case checks it before touching the
     * screen, but uploadImages and searchTopics do not.
     */
    public PublishView view;
    /**
     * searchTopics casts this to DynamicPublishActivity, so the listener must be that activity.
     */
    public PublishListener listener;

    /**
     * Buffer for the current upload batch. Message 1 fills it, and it is sorted, handed to the
     * view and cleared once pendingCount reaches zero.
     */
    public List<PicInfo> picInfos = new ArrayList<>();
    /**
     * Passed to DynamicReporter as the source of every report made after a post is published.
     */
    public int sourceId;
    /**
     * Number of images in the current batch whose result has not arrived yet. It is set to
     * names.size() when the server answers, and messages 1 and 2 each lower it by one.
     */
    public int pendingCount = 0;
    /**
     * imageCount and videoCount are running totals sent to the view through onCountChanged. The
     * handler raises them and updateCounts lowers them.
     */
    public int imageCount = 0;
    public int videoCount = 0;

    public DynamicPublishPresenter(Context context, int sourceId, PublishListener listener) {
        this.context = context;
        this.sourceId = sourceId;
        this.listener = listener;
    }

    /**
     * Builds a three-field JSON object for a mention, with user id, nickname and at-type. It
     * returns null for a null bean or if put throws JSONException.
     */
    public static JSONObject atToJson(DynamicAtBean dynamicAtBean) {
        if (dynamicAtBean == null) {
            return null;
        }

        JSONObject ret = new JSONObject();
        try {
            StringDecoder decoder = Strings.decoder;
            ret.put(decoder.decode(new byte[]{}, new byte[]{87, 68}), dynamicAtBean.getUser_id());
            ret.put(decoder.decode(new byte[]{}, new byte[]{}), dynamicAtBean.getNickName());
            ret.put(decoder.decode(new byte[]{}, new byte[]{}), dynamicAtBean.getAtType());
            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Bound to the main looper, so every view update below runs on the UI thread whichever thread
     * posted the message. msg.what selects the case.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The image is added before the count drops, so the last result to arrive
                    // completes the batch.
                    picInfos.add((PicInfo) msg.obj);
                    --pendingCount;
                    if (pendingCount == 0) {
                        // Tasks can finish in any order, so the batch is sorted by index to
                        // restore pick order: results arriving as indices 2, 0, 1 are shown as 0,
                        // 1, 2.
                        Collections.sort(picInfos, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                PicInfo p1 = (PicInfo) o1;
                                PicInfo p2 = (PicInfo) o2;
                                return p1.getIndex() - p2.getIndex();
                            }
                        });
                        // Grows by the number of images that actually arrived, not by the batch
                        // size. For example, 3 picked with one failure (message 2) adds 2.
                        imageCount += picInfos.size();
                        if (view != null) {
                            ((PublishActivityBridge) view).showLoading(false);
                            ((PublishActivityBridge) view).addImages(picInfos);
                            ((PublishActivityBridge) view).onCountChanged(imageCount, videoCount);
                        }

                        // Emptied even when view is null, so the next batch starts with no
                        // leftovers.
                        picInfos.clear();
                    }
                    break;
                // One image produced no result. It counts down without adding, and when the batch
                // completes it shows what arrived plus a toast.
                case 2:
                    --pendingCount;
                    if (pendingCount == 0) {
                        Collections.sort(picInfos, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                PicInfo p1 = (PicInfo) o1;
                                PicInfo p2 = (PicInfo) o2;
                                return p1.getIndex() - p2.getIndex();
                            }
                        });

                        imageCount += picInfos.size();
                        if (view != null) {
                            ((PublishActivityBridge) view).showLoading(false);
                            ((PublishActivityBridge) view).addImages(picInfos);
                            ((PublishActivityBridge) view).onCountChanged(imageCount, videoCount);
                            ((PublishActivityBridge) view).getActivity().showToast(R.string.hro);
                        }

                        picInfos.clear();
                    }
                    break;
                // A video is ready. msg.obj is a NormalVidInfo, copied into a VideoInfo with its
                // numeric fields turned into strings.
                case 3:
                    if (view != null) {
                        ((PublishActivityBridge) view).showLoading(false);

                        NormalVidInfo vidInfo = (NormalVidInfo) msg.obj;
                        VideoInfo info = new VideoInfo();
                        info.setCover_url(vidInfo.coverUrl);
                        info.setVideo_url(vidInfo.videoUrl);
                        info.setDuration(String.valueOf(vidInfo.duration));
                        info.setLocalPath(vidInfo.localPath);
                        info.setWidth(vidInfo.width + "");
                        info.setHeight(vidInfo.height + "");

                        DynamicPublishActivity activity = ((PublishActivityBridge) view).getActivity();
                        DynamicPublishImageAdapter adapter = activity.imageAdapter;
                        // The adapter is left holding only this video, and the activity is
                        // switched to media type 2.
                        adapter.items.clear();
                        adapter.items.add(info);
                        adapter.notifyDataSetChanged();
                        activity.setMediaType(2);
                        videoCount++;
                        ((PublishActivityBridge) view).onCountChanged(imageCount, videoCount);
                    }
                    break;
                // Video handling failed: hides loading and shows the same toast as a failed image.
                case 4:
                    if (view != null) {
                        ((PublishActivityBridge) view).showLoading(false);
                        ((PublishActivityBridge) view).getActivity().showToast(R.string.hro);
                    }
                    break;
                // A post was published. msg.obj is the server's DynamicBean, marked as locally
                // added before it is used.
                case 5:
                    if (view != null) {
                        DynamicBean dataBean = (DynamicBean) msg.obj;
                        dataBean.setLocalAdd(true);
                        DynamicPublishActivity activity = ((PublishActivityBridge) view).getActivity();
                        // Sharing is wanted if the closeTv toggle is selected or any entry in
                        // selectedGiftItems is checked.
                        boolean isShare = activity.shareFragment.closeTv.isSelected();
                        for (int i = 0; i < activity.shareFragment.selectedGiftItems.size(); i++) {
                            if (activity.shareFragment.selectedGiftItems.get(i).checked) {
                                isShare = true;
                            }
                        }
                        // A share needs both share text and share URL. Without either, the screen
                        // takes the else branch and closes as a plain publish.
                        if (isShare && !TextUtils.isEmpty(dataBean.getShare_text()) && !TextUtils.isEmpty(dataBean.getShare_url())) {
                            activity.hideKeyboard();
                            DynamicPublishShareFragment fragment = activity.shareFragment;
                            fragment.mDynamic = dataBean;
                            ArrayList<Integer> platforms = new ArrayList<>();
                            // Platform 114 is queued when closeTv is selected. Further down it
                            // gets the group share text instead of the normal text.
                            if (fragment.closeTv.isSelected()) {
                                platforms.add(114);
                            }
                            // only the first checked platform is taken and remembered
                            for (int i = 0; i < fragment.selectedGiftItems.size(); i++) {
                                if (fragment.selectedGiftItems.get(i).checked) {
                                    platforms.add(fragment.selectedGiftItems.get(i).id);
                                    Preferences.getInstance(AppManager.getAppContext()).putInt(Preferences.KEY_SHARE_PLATFORM,
                                            fragment.selectedGiftItems.get(i).id);
                                    break;
                                }
                            }
                            if (!platforms.isEmpty()) {
                                // One ShareEvent is built and committed before sharing, and every
                                // share request below carries that same event.
                                fragment.shareEvent = new ShareEvent("");
                                fragment.shareEvent.params.access_shareurl(dataBean.getShare_url(), 2);
                                fragment.shareEvent.params.access_vid(dataBean.getFeed_id(), 2);
                                fragment.shareEvent.params.access_videocapture(AppSettings.holder.get().videoCapture, 2);
                                fragment.shareEvent.commit();
                                // Set to the number of share requests about to be sent, one per
                                // platform in the list.
                                fragment.loadingCount = platforms.size();
                                for (int i = 0; i < platforms.size(); i++) {
                                    MessageTextProvider.ShareParams request = new MessageTextProvider.ShareParams();
                                    request.event = fragment.shareEvent;
                                    request.source = 227;
                                    request.platform = platforms.get(i);
                                    request.type = 0;
                                    request.flag = 0;
                                    request.from = fragment.shareFrom;
                                    // For example, with platforms [114, 7], the first request's
                                    // url is the group share text and the second's is the normal
                                    // share text.
                                    if (platforms.get(i) == 114) {
                                        request.url = dataBean.getGroup_share_text();
                                    } else {
                                        request.url = dataBean.getShare_text();
                                    }
                                    // Per-request payload of five post fields. A JSONException is
                                    // only printed, so a partly filled object is still sent as the
                                    // extra.
                                    JSONObject extra = new JSONObject();
                                    try {
                                        StringDecoder decoder = Strings.decoder;
                                        extra.put(decoder.decode(new byte[]{}, new byte[]{96, 91}), dataBean.getShare_text());
                                        extra.put(decoder.decode(new byte[]{}, new byte[]{}), dataBean.getType());
                                        extra.put(decoder.decode(new byte[]{}, new byte[]{}), dataBean.getFeed_id());
                                        extra.put(decoder.decode(new byte[]{}, new byte[]{-120, 114}), dataBean.getShare_img());
                                        extra.put(decoder.decode(new byte[]{}, new byte[]{}), dataBean.getCreateNickName());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    request.extra = extra.toString();
                                    ShareController shareManager = fragment.shareController;
                                    // The flag is raised before share is called, so the controller
                                    // is marked busy before the request starts.
                                    shareManager.isSharing = true;
                                    shareManager.share(request);
                                }
                            }
                        } else {
                            // No share: the post goes into the DynamicLiveData singleton, that
                            // instance is attached to the DynamicViewModel held by context, and
                            // the screen finishes with RESULT_OK. In the share branch the screen
                            // stays open.
                            DynamicViewModel dynamicViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(DynamicViewModel.class);
                            DynamicLiveData liveData = DynamicLiveData.SingletonHolder.INSTANCE;
                            liveData.updateBean(dataBean);
                            dynamicViewModel.liveData = liveData;

                            activity.hideKeyboard();
                            activity.setResult(Activity.RESULT_OK);
                            activity.finishWithTransition();
                            ((PublishActivityBridge) view).showLoading(false);
                        }
                        // Exposure 12 is reported only when the mention map exists and is empty; a
                        // null map skips it.
                        if (dataBean.getmAtMap() != null && dataBean.getmAtMap().isEmpty()) {
                            DynamicReporter.reportDynamicExposure(dataBean, 12, sourceId, 1);
                        }
                        // Paid posts are reported as a click carrying the price as a string. Free
                        // posts (price 0 or below) are reported as exposure 13.
                        if (dataBean.getPrice() > 0) {
                            DynamicReporter.reportDynamicClick(dataBean, 14, sourceId, 0, String.valueOf(dataBean.getPrice()));
                        } else {
                            DynamicReporter.reportDynamicExposure(dataBean, 13, sourceId, 0);
                        }

                        // The success toast is shown in both the share and no-share paths.
                        activity.showToast(R.string.hrp);
                    }
                    break;
                // Publishing failed. A non-empty String in msg.obj is shown as is; anything else
                // falls back to the default failure text.
                case 6:
                    if (view != null) {
                        ((PublishActivityBridge) view).showLoading(false);
                        String message;
                        if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
                            message = (String) msg.obj;
                        } else {
                            message = ResourceProvider.getInstance().getString(R.string.hrm);
                        }
                        ((PublishActivityBridge) view).getActivity().showToastText(message);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Lowers one counter when an item is removed and tells the view. There is no lower bound, so
     * calls must match earlier additions or the count goes negative.
     */
    public void updateCounts(boolean isImage) {
        if (isImage) {
            --imageCount;
        } else {
            --videoCount;
        }

        if (view != null) {
            ((PublishActivityBridge) view).onCountChanged(imageCount, videoCount);
        }
    }

    /**
     * Sends a TagsRequest for query and region. The observer acts only on code 1 with a TagsResult
     * payload while a listener is set, and it fills the activity's topic dialog and topic entry.
     */
    public void searchTopics(String query, String region) {
        BaseRequest request = new TagsRequest(query, region);
        Observer<ResultInfo> observer = new Observer<ResultInfo>() {
            @Override
            public void onChanged(ResultInfo resultInfo) {
                if (resultInfo != null && resultInfo.code == 1 && resultInfo.payload instanceof TagsRequest.TagsResult && listener != null) {
                    TagsRequest.TagsResult result = (TagsRequest.TagsResult) resultInfo.payload;
                    DynamicPublishActivity activity = (DynamicPublishActivity) listener;
                    // With a non-empty region, the search adapter's query field is set to region,
                    // not to query, and it shows the returned tags.
                    if (!TextUtils.isEmpty(region)) {
                        DynamicTopicSheetDialog searchDialog = activity.topicDialog;
                        if (searchDialog != null) {
                            DynamicTopicSearchAdapeter searchAdapter = searchDialog.adapter;
                            if (searchAdapter != null && result.tags != null) {
                                searchAdapter.query = region;
                                searchAdapter.tags = result.tags;
                                searchAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // The dialog keeps the whole result, and its adapter's tags and allTags are
                    // both replaced with the fresh list.
                    DynamicTopicSheetDialog dialog = activity.topicDialog;
                    if (dialog != null) {
                        dialog.searchState = result;
                        if (result != null && result.tags != null) {
                            DynamicTopicSearchAdapeter adapter = dialog.adapter;
                            if (adapter != null) {
                                adapter.tags = result.tags;
                                adapter.allTags.clear();
                                adapter.allTags.addAll(result.tags);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Re-selects the tag the activity already chose. Each returned tag whose
                        // id equals selectedTagId gets a selectTag call.
                        if (!TextUtils.isEmpty(activity.selectedTagId)) {
                            List<DynamicBean.Tags> tags = result.tags;
                            if (tags != null && tags.size() > 0) {
                                for (int i = 0; i < result.tags.size(); i++) {
                                    DynamicBean.Tags tag = result.tags.get(i);
                                    if (activity.selectedTagId.equals(tag.tag_id)) {
                                        activity.topicDialog.selectTag(tag);
                                    }
                                }
                            }
                        }
                    }
                    // The topic entry is refreshed through its View's message queue, and only
                    // while the activity is neither finishing nor destroyed.
                    if (result != null && result.tags != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        View topicView = activity.topicEntry;
                        if (topicView != null) {
                            topicView.post(new TopicListUpdater(activity, result));
                        }
                    }
                }
            }
        };
        // The activity is the lifecycle owner, so the observer is removed when it is destroyed and
        // a late response is not delivered.
        DynamicPublishActivity activity = ((PublishActivityBridge) view).getActivity();
        NetworkLiveData<ResultInfo> liveData = new NetworkLiveData<>();
        liveData.observe(activity, observer);
        request.liveData = liveData;
        HttpManager.getInstance().send(request);
    }

    /**
     * The handler never calls these methods. It casts the view to PublishActivityBridge, so an
     * implementation must also be a bridge.
     */
    public interface PublishView {
        void onPicturesAdded(List<PicInfo> list);

        void onLoading(boolean loading);

        void onCountChanged(int image, int video);
    }

    /**
     * Returns at once for an empty list. Each entry's file name is the text after the last
     * occurrence of the decoded separator.
     */
    public void uploadImages(ArrayList<ImageUriInfo> picList) {
        if (picList.size() == 0) {
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < picList.size(); ++i) {
            ImageUriInfo imageUriInfo = picList.get(i);
            if (imageUriInfo != null) {
                if (TextUtils.isEmpty(imageUriInfo.path)) {
                    byte[] data = {};
                    byte[] key = {3, 9};
                    int i1 = 0;
                    int i2 = 0;
                    while (i1 < 35) {
                        if (i2 >= 2) {
                            i2 = 0;
                        }
                        data[i1] ^= key[i2];
                        i1++;
                        i2++;
                    }
                    FileLogger.logEvent(logTag, new String(data, StandardCharsets.UTF_8));
                    return;
                }
                StringDecoder decoder = Strings.decoder;
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                imageUriInfo.toString();
                // For path "dir" + separator + "a.jpg", the index of the separator plus one yields
                // "a.jpg". A missing separator, or one at the very end, ends the whole upload with
                // no request.
                int lastIndexOf = imageUriInfo.path.lastIndexOf(decoder.decode(new byte[]{}, new byte[]{}));
                if (lastIndexOf != -1) {
                    lastIndexOf++;
                    if (lastIndexOf < imageUriInfo.path.length()) {
                        names.add(imageUriInfo.path.substring(lastIndexOf));
                        continue;
                    }
                }
                return;
            } else {
                byte[] data = {};
                byte[] key = {31, 76};
                int i1 = 0;
                int i2 = 0;
                while (i1 < 23) {
                    if (i2 >= 2) {
                        i2 = 0;
                    }
                    data[i1] ^= key[i2];
                    i1++;
                    i2++;
                }
                FileLogger.logEvent(logTag, new String(data, StandardCharsets.UTF_8));
            }
        }
        // Nothing to request when no file name was collected.
        if (names.isEmpty()) {
            return;
        }
        // Loading stays visible until the handler completes the batch or the response below is not
        // a success.
        if (view != null) {
            ((PublishActivityBridge) view).showLoading(true);
        }

        BaseRequest request = new JoinedListRequest(names);
        Observer<ResultInfo> observer = new Observer<ResultInfo>() {
            @Override
            public void onChanged(ResultInfo resultInfo) {
                StringDecoder decoder = Strings.decoder;
                String tag = decoder.decode(new byte[]{}, new byte[]{});
                ViewUtils.appendAndSend(new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})), resultInfo.code, tag);
                // pendingCount is set before any task starts, so the handler's countdown covers
                // the whole batch of names.
                if (resultInfo.code == 1 && resultInfo.payload instanceof List) {
                    pendingCount = names.size();
                    List<NameIdPair> nameIdPairs = (List<NameIdPair>) resultInfo.payload;
                    byte[] data = {};
                    byte[] key = {-47, 0};
                    int i1 = 0;
                    int i2 = 0;
                    while (i1 < 3) {
                        if (i2 >= 2) {
                            i2 = 0;
                        }
                        data[i1] ^= key[i2];
                        i1++;
                        i2++;
                    }
                    new String(data, StandardCharsets.UTF_8);
                    byte[] data2 = {};
                    byte[] key2 = {-30, 17};
                    int i3 = 0;
                    int i4 = 0;
                    while (i3 < 17) {
                        if (i4 >= 2) {
                            i4 = 0;
                        }
                        data2[i3] ^= key2[i4];
                        i3++;
                        i4++;
                    }
                    new String(data2, StandardCharsets.UTF_8);
                    // The i-th picked image is paired with the i-th returned NameIdPair, and the
                    // loop stops when the pairs run out.
                    for (int i = 0; i < picList.size(); ++i) {
                        ImageUriInfo imageUriInfo = picList.get(i);
                        if (i >= nameIdPairs.size()) {
                            break;
                        }
                        NameIdPair nameIdPair = nameIdPairs.get(i);
                        // Each image is processed by an ImageSaveTask on AsyncExecutors.execute2,
                        // off the main thread, and gets the shared names list and its index.
                        AsyncExecutors.execute2(new ImageSaveTask(DynamicPublishPresenter.this, names, i, imageUriInfo, nameIdPair));
                    }
                    StringDecoder logDecoder = Strings.decoder;
                    FileLogger.logEvent(logDecoder.decode(new byte[]{}, new byte[]{}),
                            logDecoder.decode(new byte[]{}, new byte[]{}) + names.size()
                                    + logDecoder.decode(new byte[]{}, new byte[]{}) + nameIdPairs.size());
                    return;
                }
                // Any response other than code 1 with a list payload is logged and the loading
                // indicator is hidden.
                if (view != null) {
                    FileLogger.logEvent(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                    ((PublishActivityBridge) view).showLoading(false);
                }
            }
        };

        // The view must already be set here; the activity is the lifecycle owner for the observer,
        // as in searchTopics.
        DynamicPublishActivity activity = ((PublishActivityBridge) view).getActivity();
        NetworkLiveData<ResultInfo> liveData = new NetworkLiveData<>();
        liveData.observe(activity, observer);
        request.liveData = liveData;
        HttpManager.getInstance().send(request);
    }
}
