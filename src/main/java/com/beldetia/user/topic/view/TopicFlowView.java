/*
 * Shows a titled block of topic tags and lets the user follow or unfollow a topic, open a topic's
 * detail page, or open the hot-topic list, sending a usage report after each action.
 * TagListRenderer draws topicList into bottomBar and calls onItemChildClick with the tapped child
 * view and its index, because this view is set as its listener. While attached, NameCountPair
 * events from EventDispatcher update the matching item's follow status and trigger a full redraw.
 * topicInfo.order selects the report codes and page modes. lastClickTime is shared by the tag and
 * "more" handlers, so a quick tap on one suppresses the other.
 */
package com.beldetia.user.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import activity.BaseActivity;

import app.media2.ResultCallback;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import event.EventDispatcher;

import flowlayout.TagFlowLayout;

import launcher.TopicLauncher;

import app.navigation.SessionManager;
import navigation.TopicNavigator;

import navigationimpl.TopicNavigatorImpl;

import app.cache4.PageEntry;

import app.reporting.ReportHelper;

import app.request21.EventRequest;

import app.topic.tag.TagListRenderer;

import app.model21.NameCountPair;

import callback4.TopicFlowListener;

import app.model17.NameItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TopicFlowView extends FrameLayout implements TopicFlowListener, View.OnClickListener {
    /**
     * Used only as the starting index of the loop in onEventMainThread.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Must be a BaseActivity for the event and callback paths, because isActivityAlive casts it
     * without checking.
     */
    public Context context;
    public LMTextView titleView;
    public View moreView;
    public TagFlowLayout bottomBar;
    /**
     * Indexes passed to onItemChildClick refer to this list, and the renderer is always given this
     * same list, so the positions stay aligned.
     */
    public List<NameItem> topicList = new ArrayList<>();
    public TagListRenderer flowPresenter;
    /**
     * Time of the last accepted tap. CommonsSDK.isFastClick compares against it in both click
     * handlers.
     */
    public long lastClickTime;

    /**
     * May be null. Without it, follow requests and detail navigation still run but no report is
     * sent, and the "more" button does nothing.
     */
    public PageEntry topicInfo;

    public TopicFlowView(@NonNull Context context) {
        super(context);
        this.context = context;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_topic_flow, this);
        titleView = findViewById(R.id.title_view);
        moreView = findViewById(R.id.more_view_container);
        moreView.setOnClickListener(this);
        bottomBar = findViewById(R.id.topic_flow_layout);
        flowPresenter = new TagListRenderer();
        // Routes the renderer's child clicks back to onItemChildClick.
        flowPresenter.listener = this;
    }

    /**
     * Guards UI work triggered by events and network callbacks that can arrive after the activity
     * starts finishing.
     */
    public final boolean isActivityAlive() {
        return !((BaseActivity) context).isFinishing() && !((BaseActivity) context).isDestroyed();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistering on detach, so events only reach this view
        // while it is in a window.
        EventDispatcher.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregister(this);
    }

    /**
     * Copies followStatus from the event onto the first item whose id matches, then redraws every
     * tag. Null events, an empty list and an empty event id are ignored. Because the loop returns
     * after the first match, a duplicated id in topicList updates only its first occurrence.
     */
    public void onEventMainThread(NameCountPair event) {
        if (!isActivityAlive()) {
            return;
        }

        if (event != null && !topicList.isEmpty()) {
            String topicId = event.id;
            if (TextUtils.isEmpty(topicId)) {
                return;
            }
            for (int unitIndex = DEFAULT_INDEX; unitIndex < topicList.size(); unitIndex++) {
                NameItem nameItem = topicList.get(unitIndex);
                if (nameItem != null && TextUtils.equals(topicId, nameItem.id)) {
                    nameItem.followStatus = event.followStatus;

                    if (flowPresenter != null) {
                        flowPresenter.renderTags(topicList, bottomBar, context);
                    }
                    return;
                }
            }
        }
    }

    /**
     * An out-of-range index or a tap inside the fast-click window is dropped before lastClickTime
     * changes, so a rejected tap does not extend the window. The tapped child's id picks the
     * branch: the follow button or the item body.
     */
    public void onItemChildClick(View view, int index) {
        if (index < 0 || index >= topicList.size() || CommonsSDK.isFastClick(lastClickTime)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        NameItem unitDetail = topicList.get(index);
        int id = view.getId();
        if (unitDetail != null) {
            if (id == R.id.topic_follow) {
                // a status of 1 switches to 0, any other status switches to 1
                final int mode;
                if (unitDetail.followStatus == 1) {
                    mode = 0;
                } else {
                    mode = 1;
                }

                // The request is sent only when context is a BaseActivity, since both the loading
                // indicator and mainHandler come from it. The report below is sent either way.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showLoading();

                    String topicId = unitDetail.id;
                    // Neither code nor value is read. The callback only hides the loading
                    // indicator on the activity's main handler, and only if the activity is still
                    // alive, so the item's followStatus is not changed here.
                    ResultCallback callback = new ResultCallback() {
                        @Override
                        public void onResult(int code, Object value) {
                            ((BaseActivity) context).mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isActivityAlive()) {
                                        return;
                                    }
                                    ((BaseActivity) context).dismissLoading();
                                }
                            });
                        }
                    };
                    EventRequest eventRequest = new EventRequest(topicId, mode, callback);
                    HttpManager.getInstance().send(eventRequest);
                }

                // Reporting needs topicInfo.order. The follow request has already been sent at
                // this point.
                if (topicInfo == null) {
                    return;
                }

                // Orders other than 1047, 1050 and 1051 report 1, 0, 0. Example: order 1047 with
                // mode 1 gives 2, 203, 202.
                int firstLevel = 1;
                int secondLevel = 0;
                int thirdLevel = 0;
                if (topicInfo.order == 1047) {
                    firstLevel = 2;
                    secondLevel = mode == 1 ? 203 : 204;
                    thirdLevel = 202;
                } else if (topicInfo.order == 1050) {
                    firstLevel = 1;
                    secondLevel = mode == 1 ? 103 : 104;
                } else if (topicInfo.order == 1051) {
                    firstLevel = 2;
                    secondLevel = mode == 1 ? 203 : 204;
                    thirdLevel = 201;
                }

                // report texts are stored XOR-masked
                byte[] labelBytes = {-14};
                // Each byte is XORed with the key byte at the same position, and the key index
                // wraps to 0 past the key's end. With one data byte, only the first key byte is
                // used.
                byte[] labelKey = {-62, 17};
                int labelIndex = 0;
                int labelKeyIndex = 0;
                while (labelIndex < labelBytes.length) {
                    if (labelKeyIndex >= labelKey.length) {
                        labelKeyIndex = 0;
                    }
                    labelBytes[labelIndex] ^= labelKey[labelKeyIndex];
                    labelIndex++;
                    labelKeyIndex++;
                }
                // The unmasked bytes are read as UTF-8.
                String label = new String(labelBytes, StandardCharsets.UTF_8);
                byte[] extraBytes = {56};
                byte[] extraKey = {8, -58};
                int extraIndex = 0;
                int extraKeyIndex = 0;
                while (extraIndex < extraBytes.length) {
                    if (extraKeyIndex >= extraKey.length) {
                        extraKeyIndex = 0;
                    }
                    extraBytes[extraIndex] ^= extraKey[extraKeyIndex];
                    extraIndex++;
                    extraKeyIndex++;
                }
                String extra = new String(extraBytes, StandardCharsets.UTF_8);

                ReportHelper.reportUsage(firstLevel, secondLevel, unitDetail.id, label, thirdLevel, 0, extra);
            } else if (id == R.id.topic_item) {
                // showType is 1 only for order 1050. It is 2 otherwise, including when topicInfo
                // is null.
                int showType = this.topicInfo != null && this.topicInfo.order == 1050 ? 1 : 2;
                TopicNavigator navigator = SessionManager.getInstance().topicNavigator;
                // Throws NullPointerException if SessionManager has no topicNavigator, or
                // ClassCastException if it is not a TopicNavigatorImpl. The page itself is opened
                // through TopicLauncher.
                Objects.requireNonNull((TopicNavigatorImpl) navigator);
                TopicLauncher.openTopicDetailPage(context, unitDetail.id, unitDetail.name,
                        (byte) showType);

                if (topicInfo == null) {
                    return;
                }

                // Example: order 1051 gives 2, 202, 201, while order 1050 gives 1, 102, 0.
                int firstLevel = 1;
                int secondLevel = 0;
                int thirdLevel = 0;
                if (topicInfo.order == 1047) {
                    firstLevel = 2;
                    secondLevel = 202;
                    thirdLevel = 202;
                } else if (topicInfo.order == 1050) {
                    firstLevel = 1;
                    secondLevel = 102;
                } else if (topicInfo.order == 1051) {
                    firstLevel = 2;
                    secondLevel = 202;
                    thirdLevel = 201;
                }

                // report texts are stored XOR-masked
                byte[] labelBytes = {-62};
                // Same cycling-key XOR as the follow branch, with different bytes.
                byte[] labelKey = {-14, -73};
                int labelIndex = 0;
                int labelKeyIndex = 0;
                while (labelIndex < labelBytes.length) {
                    if (labelKeyIndex >= labelKey.length) {
                        labelKeyIndex = 0;
                    }
                    labelBytes[labelIndex] ^= labelKey[labelKeyIndex];
                    labelIndex++;
                    labelKeyIndex++;
                }
                String label = new String(labelBytes, StandardCharsets.UTF_8);
                byte[] extraBytes = {-121};
                byte[] extraKey = {-73, 96};
                int extraIndex = 0;
                int extraKeyIndex = 0;
                while (extraIndex < extraBytes.length) {
                    if (extraKeyIndex >= extraKey.length) {
                        extraKeyIndex = 0;
                    }
                    extraBytes[extraIndex] ^= extraKey[extraKeyIndex];
                    extraIndex++;
                    extraKeyIndex++;
                }
                String extra = new String(extraBytes, StandardCharsets.UTF_8);

                ReportHelper.reportUsage(firstLevel, secondLevel, unitDetail.id, label, thirdLevel, 0, extra);
            }
        }
    }

    /**
     * Only moreView is given this listener, so v is the "more" container. A null topicInfo makes
     * the click a no-op.
     */
    @Override
    public void onClick(View v) {
        if (v == null || topicInfo == null) {
            return;
        }

        if (CommonsSDK.isFastClick(lastClickTime)) {
            return;
        }

        lastClickTime = System.currentTimeMillis();

        // The hot-topic page opens in mode 1 for order 1050 and in mode 2 for every other order.
        if (topicInfo.order == 1050) {
            TopicNavigator navigator = SessionManager.getInstance().topicNavigator;
            ((TopicNavigatorImpl) navigator).openHotTopicPage(context, 1);
        } else {
            TopicNavigator navigator = SessionManager.getInstance().topicNavigator;
            ((TopicNavigatorImpl) navigator).openHotTopicPage(context, 2);
        }

        // The report is sent only when the joined string from topicList is non-empty. It carries
        // that joined string instead of a single topic id.
        String topicIds = ReportHelper.joinNames(topicList);
        if (!TextUtils.isEmpty(topicIds)) {
            int firstLevel = 1;
            int secondLevel = 0;
            int thirdLevel = 0;

            // Example: order 1050 gives 1, 105, 0, and order 1047 gives 2, 205, 202.
            if (topicInfo.order == 1047) {
                firstLevel = 2;
                secondLevel = 205;
                thirdLevel = 202;
            } else if (topicInfo.order == 1050) {
                firstLevel = 1;
                secondLevel = 105;
            } else if (topicInfo.order == 1051) {
                firstLevel = 2;
                secondLevel = 205;
                thirdLevel = 201;
            }

            // report texts are stored XOR-masked
            byte[] labelBytes = {112};
            // Same cycling-key XOR unmasking as in onItemChildClick.
            byte[] labelKey = {64, 62};
            int labelIndex = 0;
            int labelKeyIndex = 0;
            while (labelIndex < labelBytes.length) {
                if (labelKeyIndex >= labelKey.length) {
                    labelKeyIndex = 0;
                }
                labelBytes[labelIndex] ^= labelKey[labelKeyIndex];
                labelIndex++;
                labelKeyIndex++;
            }
            String label = new String(labelBytes, StandardCharsets.UTF_8);
            byte[] extraBytes = {-106};
            byte[] extraKey = {-90, -81};
            int extraIndex = 0;
            int extraKeyIndex = 0;
            while (extraIndex < extraBytes.length) {
                if (extraKeyIndex >= extraKey.length) {
                    extraKeyIndex = 0;
                }
                extraBytes[extraIndex] ^= extraKey[extraKeyIndex];
                extraIndex++;
                extraKeyIndex++;
            }
            String extra = new String(extraBytes, StandardCharsets.UTF_8);

            ReportHelper.reportUsage(firstLevel, secondLevel, topicIds, label, thirdLevel, 0, extra);
        }
    }
}
