/*
 * Shows the end-of-live AI mode dialog, where the host picks a voice model (custom or preset), a
 * reply voice, a reply style and a strength, then registers the setup with the server. initViews
 * binds the views and only then sends a ModelDetailRequest and an AiModelRequest; their results
 * come back through AIEndLiveListener and CallbackDispatcher, which are given this dialog. Picking
 * a model opens AIModePreviewDialog, whose selection callback refills the reply and style lists
 * from replyData and records the model in customModel or presetModel. Every change of choice ends
 * in updateConfirmButton, and confirm sends one RegisterRequest, guarded by submitting.
 */
package com.live.lmaimode.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import action.ActionDispatcher;
import app.aimode.ui.AIEndLiveItemDecoration;
import app.aimode.ui.AIEndLiveListener;
import app.aimode.ui.AIEndLiveSpacing;
import app.aimode.ui.EndLiveDialogBinding;
import app.aimode.model.AiModelRequest;
import app.aimode.model.ModelDetailRequest;
import app.aimode.model.RegisterRequest;
import app.aimode.model.TaskStatusInfo;
import app.model10.ItemInfo2;
import app.model10.UserInfo2;
import app.aimode.adapter.AIModeLiveStyleAdapter;
import app.aimode.adapter.LiveSoundAdapter;
import app.aimode.adapter.PickItemView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.guide.GuideManager;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share3.AppConstants;
import app.share3.Position2;
import app.core3.AppManager;
import app.click.CallbackDispatcher;
import app.link.LinkSession;
import app.main.LiveRoomActivity;
import app.live.ui3.AIEndLiveDialogCallback;
import app.connection.FileLogger;
import app.res.ResourceProvider;
import app.livechat.LiveRoomFragment2;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.ShapeImageView;
import app.widget.UrlHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Serves as the click listener for every clickable view it binds; onClick dispatches on the view
 * id.
 */
public class AIEndLiveDialog extends LMDialogProxy implements View.OnClickListener {
    /**
     * Set to 0 in the static block and used as the starting state of both model cards in
     * initViews.
     */
    public static final int initialState;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no model is chosen yet and keeps confirm disabled. It becomes 1 or 2 only when the
     * matching card's updateSelection(true) returns true.
     */
    public int selectedMode = -1; // 1. 自定义模型, 2. 预设模型
    /**
     * Choosing a custom model runs resetPresetPick, which nulls presetModel; choosing a preset
     * nulls customModel. At confirm, selectedMode decides which of the two is sent.
     */
    public TaskStatusInfo customModel = null; // 自定义模型
    public TaskStatusInfo presetModel = null;//预设模型
    /**
     * Null means the list has not been set, and a click on the custom card does nothing. An empty
     * list, or one holding a single item of level 1, counts as having no usable model.
     */
    public ArrayList<TaskStatusInfo> modelList;
    public double maxValue = 10.0;//最大应用强度
    /**
     * Starts at 0, so confirm stays disabled (it needs sliderValue > 0) until the value is moved
     * and clamped by updateStrengthDisplay.
     */
    public double sliderValue = 0.0;//应用强度
    /**
     * Set just before a RegisterRequest is sent; while it is true, further confirm taps send
     * nothing.
     */
    public boolean submitting = false;//是否提交请求
    /**
     * Source of the reply and style lists. While null, the strength buttons change the value
     * without showing it, and confirm stays disabled.
     */
    public ModelDetailRequest.ModelDetailResult replyData;
    public ArrayList<UserInfo2> selectedReplies = null;
    public ArrayList<ItemInfo2> styleItems = null;
    /**
     * Both must be non-null for confirm to be enabled; they are read directly when the
     * RegisterRequest is built.
     */
    public UserInfo2 selectedReply = null;
    public ItemInfo2 selectedStyle = null;
    /**
     * Hidden in initViews and shown only after a model is picked while replyData is present.
     */
    public View contentView;

    public PickItemView primaryPickView;
    public PickItemView secondaryPickView;
    public LMTextView confirmText;
    public LMTextView helpText;
    public LMTextView valueText;
    public LMTextView hintText;
    public ShapeImageView increaseButton;
    public ShapeImageView decreaseButton;
    public RecyclerView replyRecyclerView;
    public LiveSoundAdapter replyAdapter;
    public AIModeLiveStyleAdapter styleAdapter;
    public AICustomReplyStyleDialog customStyleDialog;
    /**
     * While null, resetPresetPick does nothing and the preset card cannot open a preview.
     */
    public ArrayList<TaskStatusInfo> presetList = null;
    /**
     * Non-null while a preview is open, which makes showPreviewDialog return early so only one
     * exists at a time; its cancel and dismiss listeners clear it.
     */
    public AIModePreviewDialog MODEL_PREVIEW_DIALOG;
    public AIUploadModelDialog uploadModelDialog;
    public String liveId;
    /**
     * Needed, with non-zero width and height, to preview custom models, and needed to open the
     * upload dialog.
     */
    public Position2 modelConfig;//model配置信息
    /**
     * Cast to AIEndLiveDialogCallback wherever it is used; when null, the training-center, confirm and
     * help buttons do nothing.
     */
    public EndDrabeVan host;//宿主

    static {
        initialState = 0;
        // 解码结果未被使用
        byte[] data = {126, -96, 115, -128, 73, -116};
        byte[] mask = {63, -23};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Keeps liveId for every request and child dialog; no views are bound until initViews runs.
     */
    public AIEndLiveDialog(String liveId, Context context) {
        super(context);
        this.liveId = liveId;
    }

    /**
     * 选中指定位置的风格
     */
    public static void selectStyle(AIEndLiveDialog dialog, int position, boolean showCustomDialog) {
        // All items are first marked not enabled, so at most one ends up marked. A position past
        // the end selects nothing, but the adapter and confirm button are still refreshed.
        if (dialog.styleItems != null) {
            for (int i = 0; i < dialog.styleItems.size(); i++) {
                dialog.styleItems.get(i).enabled = false;
            }
            if (position < dialog.styleItems.size()) {
                // The item named ItemInfo2.keyTwo is the custom-style entry. It becomes the
                // selection only when its tag equals keyOne; otherwise the custom style dialog
                // opens, whatever showCustomDialog says.
                if (TextUtils.equals(ItemInfo2.keyTwo, dialog.styleItems.get(position).name)) {
                    if (showCustomDialog) {
                        dialog.showCustomStyleDialog();
                    }
                    if (TextUtils.equals(dialog.styleItems.get(position).tag, ItemInfo2.keyOne)) {
                        (dialog.selectedStyle = dialog.styleItems.get(position)).enabled = true;
                    } else {
                        dialog.showCustomStyleDialog();
                    }
                } else {
                    (dialog.selectedStyle = dialog.styleItems.get(position)).enabled = true;
                }
            }
            // Both refreshes run even when nothing was selected, because the enabled flags were
            // cleared above.
            dialog.styleAdapter.notifyDataSetChanged();
            dialog.updateConfirmButton();
        }
    }

    /**
     * Builds the dialog from R.layout.hu with background blur off. The builder id comes from the
     * byte array: each byte is XORed with the two-byte mask in turn (byte 0 with mask[0], byte 1
     * with mask[1], byte 2 with mask[0] again) and the result is read as UTF-8.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] data = {-98, -83, -77, -115, -87, -127, -84, -127, -85, -112, -74, -118, -72, -105};
        byte[] mask = {-33, -28};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        builder.id = new String(data, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.hu);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
        dialogBuilder.blurBackground = false;
        return dialogBuilder.build();
    }

    @Override
    public void initViews() {
        // Appends a path, made by the same two-byte XOR, to the API base URL and passes it to
        // ImageUtils.loadImage with -1 sizes and a null listener.
        StringBuilder builder = new StringBuilder().append(UrlHelper.getApiUrl());
        byte[] data = {10, 27, 52, 31, 4, 22, 14, 45, 27, 0, 14, 27, 29, 23, 28, 45, 9, 21, 69, 5, 14, 16, 27};
        byte[] mask = {107, 114};
        for (int i = 0, j = 0; i < 23; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        ImageUtils.loadImage(builder.append(new String(data, StandardCharsets.UTF_8)).toString(), -1, -1, null);
        findView(R.id.auc).setOnClickListener(this);
        findView(R.id.bgf).setOnClickListener(this);
        contentView = findView(R.id.faq);
        contentView.setVisibility(View.GONE);
        primaryPickView = (PickItemView) findView(R.id.ivt);
        primaryPickView.setPickTextViewClick(this);
        secondaryPickView = (PickItemView) findView(R.id.hdo);
        confirmText = (LMTextView) findView(R.id.jeu);
        helpText = (LMTextView) findView(R.id.bwb);
        RecyclerView styleRecyclerView = (RecyclerView) findView(R.id.ips);
        styleAdapter = new AIModeLiveStyleAdapter(context);
        styleRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        styleRecyclerView.addItemDecoration(new AIEndLiveItemDecoration(this));
        styleRecyclerView.setAdapter(styleAdapter);
        // Makes both model cards square, at half the screen width less 20dp. Example: a
        // 1080px-wide screen at density 3 gives 540 - 60 = 480px per side.
        int width = ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dpToPixelsRounded(20.0F);
        primaryPickView.getLayoutParams().width = width;
        primaryPickView.getLayoutParams().height = width;
        secondaryPickView.getLayoutParams().width = width;
        secondaryPickView.getLayoutParams().height = width;
        secondaryPickView.setOnClickListener(this);
        primaryPickView.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        // Both cards start in initialState and unselected; the preset card shows its placeholder
        // text and right icon until a preset is picked.
        primaryPickView.setState(initialState);
        secondaryPickView.setState(initialState);
        primaryPickView.updateSelection(false);
        secondaryPickView.updateSelection(false);
        secondaryPickView.setPickText(ResourceProvider.getInstance().getString(R.string.ll));
        secondaryPickView.setRightIcon(true);
        valueText = (LMTextView) findView(R.id.jtz);
        hintText = (LMTextView) findView(R.id.igv);
        increaseButton = (ShapeImageView) findView(R.id.ev);
        decreaseButton = (ShapeImageView) findView(R.id.igg);
        replyRecyclerView = (RecyclerView) findView(R.id.gb);
        replyRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        replyAdapter = new LiveSoundAdapter(context);
        replyRecyclerView.addItemDecoration(new AIEndLiveSpacing(this));
        replyRecyclerView.setAdapter(replyAdapter);
        // Each adapter reports picks through a listener object that holds this dialog.
        replyAdapter.listener = new EndLiveListener(this);
        styleAdapter.listener = new EndLiveDialogBinding(this);
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        // The requests go out only after every view is bound. updateConfirmButton runs between
        // them so confirm starts disabled, since replyData is still null.
        ModelDetailRequest request = new ModelDetailRequest(liveId, new AIEndLiveListener(this));
        HttpManager.getInstance().execute(request);
        updateConfirmButton();
        AiModelRequest aiModelRequest = new AiModelRequest(new CallbackDispatcher(this, 25));
        HttpManager.getInstance().execute(aiModelRequest);
    }

    /**
     * Every path, including the early return for the custom card, calls trackViewOnClick exactly
     * once.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.auc) {//关闭
            dismiss();
        } else {
            int id = v.getId();
            boolean canStart = false;
            if (id == R.id.ivt) {//选择自定义模型
                if (modelList == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Example: a list holding one item of level 1 opens the upload dialog, while a
                // list holding one item of level 2 opens the custom-model preview.
                if (!modelList.isEmpty() && (modelList.size() != 1 || modelList.get(0).level != 1)) {
                    showPreviewDialog(1);
                } else {
                    showUploadDialog();
                }
            } else if (v.getId() == R.id.bgf) {//跳转训练中心
                EndDrabeVan endDrabeVan = host;
                if (endDrabeVan != null) {
                    AIEndLiveDialogCallback hostImpl = (AIEndLiveDialogCallback) endDrabeVan;
                    BaseFra fra = hostImpl.owner.roomFragment;
                    // The training-center page opens only when the room fragment exists, its
                    // activity is alive and the player is playing. The URL is the app prefix plus
                    // a path made by the two-byte XOR.
                    if (fra != null && fra.isActivityAlive() && hostImpl.owner.isPlayerPlaying()) {
                        StringBuilder builder = new StringBuilder().append(AppConstants.getPrefix());
                        byte[] data = {-100, 20, -61, 5, -100, 20, -38, 39, -58, 25, -42, 90, -41, 28, -64, 1, -100,
                                28, -35, 17, -42, 13, -99, 29, -57, 24, -33};
                        byte[] mask = {-77, 117};
                        for (int i = 0, j = 0; i < 27; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data[i] ^= mask[j];
                        }
                        String url = builder.append(new String(data, StandardCharsets.UTF_8)).toString();
                        hostImpl.owner.roomFragment.openWebPage(url);
                    }
                }
            } else if (v.getId() == R.id.hdo) {//选择预设模型
                showPreviewDialog(2);
            } else if (v.getId() == R.id.ev) {//强度+
                // Steps are 0.5. updateStrengthDisplay clamps the value to between 0.5 and
                // maxValue, so pressing minus at 0.5 gives 0 and then goes back to 0.5.
                sliderValue += 0.5;
                updateStrengthDisplay();
            } else if (v.getId() == R.id.igg) {//强度-
                sliderValue -= 0.5;
                updateStrengthDisplay();
            } else {
                int clickedId = v.getId();
                String name = "";
                if (clickedId == R.id.jeu) {//确认
                    EndDrabeVan endDrabeVan = host;
                    if (endDrabeVan != null) {
                        AIEndLiveDialogCallback hostImpl = (AIEndLiveDialogCallback) endDrabeVan;
                        LiveRoomFragment2 roomFragment = hostImpl.owner.roomFragment;
                        if (roomFragment != null) {
                            boolean idle;
                            // The host counts as idle only with no PK, link, game or multi-guest
                            // session active and no video-call hint showing. Otherwise a toast
                            // explains why, and canStart stays false. A null roomFragment also
                            // leaves canStart false.
                            if (!roomFragment.isPkActive() && !roomFragment.isLinkActive()
                                    && !roomFragment.isGameActive() && !roomFragment.isMultiGuestActive()) {
                                HostVCallHintManage hintManage = roomFragment.vcallHintManager;
                                idle = hintManage == null || !hintManage.showing;
                            } else {
                                idle = false;
                            }
                            if (idle) {
                                canStart = true;
                            } else {
                                ToastUtils.showToast(hostImpl.owner, R.string.la, 0);
                            }
                        }
                        if (canStart && !submitting) {
                            submitting = true;
                            TaskStatusInfo item = null;
                            // If selectedMode is set but its model is null, name stays "" and item
                            // stays null, and the request is still sent.
                            if (selectedMode == 1 && customModel != null) {
                                name = customModel.name;
                                item = customModel;
                            } else if (selectedMode == 2) {
                                if (presetModel != null) {
                                    name = presetModel.name;
                                    item = presetModel;
                                }
                            }
                            RegisterRequest request = new RegisterRequest(this.liveId, name, selectedStyle.name,
                                    selectedReply.userId, sliderValue, new EndLiveCallback(this, item));
                            HttpManager.getInstance().execute(request);
                        }
                    }
                } else if (v.getId() == R.id.bwb) {//帮助
                    EndDrabeVan endDrabeVan = host;
                    if (endDrabeVan != null) {
                        AIEndLiveDialogCallback hostImpl = (AIEndLiveDialogCallback) endDrabeVan;
                        // A guided session reports an event and finishes the guide; otherwise any
                        // connected or connecting link is closed before the end-of-live dialog is
                        // dismissed.
                        if (hostImpl.isDuoPai) {
                            StatsReporter.report(1655002, "");
                            GuideManager.getInstance().finishGuide();
                        } else {
                            LinkSession session = hostImpl.owner.linkSession;
                            if (session != null && session.isConnected() || hostImpl.owner.isLinking()) {
                                hostImpl.owner.closeLink(true, false);
                            }
                        }
                        LiveRoomActivity controller = hostImpl.owner;
                        // The reported event id depends on whether the controller is the anchor:
                        // 1619 for the anchor, 1621 otherwise.
                        if (controller.isAnchor()) {
                            StatsReporter.report(1619, "");
                        } else {
                            StatsReporter.report(1621, "");
                        }
                        hostImpl.owner.endLiveDialog.dismiss();
                        // The event tag and message for FileLogger are both made by the two-byte
                        // XOR pattern used elsewhere in this class.
                        byte[] data = {79, 48};
                        byte[] mask = {27, 118};
                        for (int i = 0, j = 0; i < 2; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data[i] ^= mask[j];
                        }
                        String event = new String(data, StandardCharsets.UTF_8);
                        byte[] data1 = {-61, 4, -31, 2, -19, 24, -57, 4, -26, 38, -21, 28, -25, 62, -21, 26, -46, 11,
                                -20, 15, -18, 74, -72, 74, -46, 5, -15, 3, -10, 3, -12, 15, -64, 31, -10, 30, -19, 4,
                                -94, 74, -81, 74, -28, 3, -20, 3, -15, 2};
                        byte[] mask1 = {-126, 106};
                        for (int i = 0, j = 0; i < 48; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data1[i] ^= mask1[j];
                        }
                        FileLogger.logEvent(event, new String(data1, StandardCharsets.UTF_8));
                    }
                } else if (v.getId() == R.id.hji) {//重新选择
                    // Reselect reopens the custom preview only for a custom model whose status is
                    // 1.
                    if (customModel != null && customModel.status == 1) {
                        showPreviewDialog(1);
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 更新强度显示
     */
    public final void updateStrengthDisplay() {
        // Returns before clamping when replyData is null. The high and low limits are checked
        // separately, each switching its button to the limit icon. Example with maxValue 10: 10.5
        // becomes 10 and shows the fw icon; 0 becomes 0.5 and shows the fy icon.
        if (replyData == null) {
            return;
        }
        if (sliderValue >= maxValue) {
            sliderValue = maxValue;
            increaseButton.setImageResource(R.drawable.fw);
        } else {
            increaseButton.setImageResource(R.drawable.fv);
        }
        if (sliderValue <= 0.5) {
            sliderValue = 0.5;
            decreaseButton.setImageResource(R.drawable.fy);
        } else {
            decreaseButton.setImageResource(R.drawable.fx);
        }
        // The label is the number followed by a two-byte suffix made by XOR; confirm is rechecked
        // because its rule depends on sliderValue.
        StringBuilder builder = new StringBuilder().append(String.valueOf(sliderValue));
        byte[] data = {82, 0};
        byte[] mask = {114, 104};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        valueText.setAppText(builder.append(new String(data, StandardCharsets.UTF_8)).toString());
        updateConfirmButton();
    }

    /**
     * Sets the custom card to one of four looks. No usable model gives state 3 with a train
     * prompt. A model flagged selected goes through selectCustomModel. Otherwise the card shows
     * state 1 if any model is queued or completed, or state 2 with a different train prompt.
     */
    public final void refreshModelPickState() {
        if (modelList == null || modelList.isEmpty() || (modelList.size() == 1 && modelList.get(0).level == 1)) {
            primaryPickView.updateSelection(false);
            primaryPickView.setState(3);
            primaryPickView.setPickText(ResourceProvider.getInstance().getString(R.string.ly));
            primaryPickView.setRightIcon(true);
            primaryPickView.setTrainText(ResourceProvider.getInstance().getString(R.string.mb));
            primaryPickView.setToTrainVisiable(View.VISIBLE);
        } else {
            TaskStatusInfo item = null;
            if (modelList != null && !modelList.isEmpty()) {
                for (TaskStatusInfo tmp : modelList) {
                    if (tmp.selected) {
                        item = tmp;
                        break;
                    }
                }
            }
            if (item != null) {//有选中的自定义模型
                selectCustomModel(item);
            } else {
                // Becomes true as soon as one model reports isQueued() or isCompleted(); a list
                // where neither is true leads to state 2.
                boolean b = false;//false 未训练 true 排队或训练中
                if (modelList != null && !modelList.isEmpty()) {
                    for (TaskStatusInfo tmp : modelList) {
                        if (tmp.isQueued() || tmp.isCompleted()) {
                            b = true;
                            break;
                        }
                    }
                }
                if (b) {//排队中或训练中
                    primaryPickView.updateSelection(false);
                    primaryPickView.setState(1);
                    primaryPickView.setPickText(ResourceProvider.getInstance().getString(R.string.ly));
                    primaryPickView.setRightIcon(true);
                } else {//未训练
                    primaryPickView.updateSelection(false);
                    primaryPickView.setState(2);
                    primaryPickView.setPickText(ResourceProvider.getInstance().getString(R.string.ly));
                    primaryPickView.setRightIcon(true);
                    primaryPickView.setTrainText(ResourceProvider.getInstance().getString(R.string.mc));
                    primaryPickView.setToTrainVisiable(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Mode 1 previews modelList and needs modelConfig with non-zero size; any other mode previews
     * presetList and needs it non-empty. Failing a guard leaves MODEL_PREVIEW_DIALOG null, so a
     * later click can try again.
     */
    public void showPreviewDialog(int mode) {
        if (MODEL_PREVIEW_DIALOG != null) {
            return;
        }
        if (mode == 1) {
            if (modelConfig == null) {
                return;
            }
            if (modelList == null || modelConfig.width == 0 || modelConfig.height == 0) {
                return;
            }
            for (TaskStatusInfo info : modelList) {
                // Marks only the entry whose name equals the current custom model's name, so the
                // preview opens with it highlighted; with no custom model, every entry is
                // unmarked.
                info.selected = customModel != null && !TextUtils.isEmpty(customModel.name) && customModel.name.equals(info.name);
            }
            this.MODEL_PREVIEW_DIALOG = new AIModePreviewDialog(this.liveId, mode, this.modelList, this.context, modelConfig);
        } else {
            if (secondaryPickView == null) {
                return;
            }
            if (presetList == null || presetList.isEmpty()) {
                return;
            }
            this.MODEL_PREVIEW_DIALOG = new AIModePreviewDialog(this.liveId, mode, this.presetList, this.context);
        }
        this.MODEL_PREVIEW_DIALOG.listener = new DismissCallback() {
            @Override
            public void onModelSelected(TaskStatusInfo info) {
                MODEL_PREVIEW_DIALOG.dismiss();
                //更新回复列表
                int sound = info.index;
                ModelDetailRequest.ModelDetailResult replyData = AIEndLiveDialog.this.replyData;
                if (replyData != null) {
                    ArrayList<UserInfo2> tmpList = null;
                    // A model whose index is 0 uses the guests replies and effects styles; any
                    // other index uses hosts and gifts.
                    if (sound == 0) {
                        tmpList = replyData.guests;
                    } else {
                        tmpList = replyData.hosts;
                    }
                    if (tmpList != null && replyAdapter != null) {
                        if (selectedReplies == null) {
                            selectedReplies = new ArrayList<>();
                        }
                        // The old reply loses its verified flag and is dropped, because it may not
                        // exist in the new list; the user must pick again before confirming.
                        if (selectedReply != null) {
                            selectedReply.verified = false;
                            selectedReply = null;
                        }
                        selectedReplies.clear();
                        selectedReplies.addAll(tmpList);
                        replyAdapter.items.clear();
                        replyAdapter.items.addAll(selectedReplies);
                        replyAdapter.notifyDataSetChanged();
                    }
                    //更新风格
                    ArrayList<ItemInfo2> items = null;
                    if (sound == 0) {
                        items = replyData.effects;
                    } else {
                        items = replyData.gifts;
                    }
                    selectedStyle = null;
                    if (items != null) {
                        if (styleItems == null) {
                            styleItems = new ArrayList<>();
                        }
                        styleItems.clear();
                        styleItems.addAll(items);
                        if (styleAdapter != null) {
                            for (ItemInfo2 item : styleItems) {
                                if (item == null) {
                                    continue;
                                }
                                // Only the custom-style entry with a non-empty summary and a tag
                                // of keyOne is preselected; every other entry is marked not
                                // enabled.
                                if (TextUtils.equals(ItemInfo2.keyTwo, item.name)) {
                                    if (!TextUtils.isEmpty(item.summary) && TextUtils.equals(item.tag,
                                            ItemInfo2.keyOne)) {
                                        selectedStyle = item;
                                        item.enabled = true;
                                    } else {
                                        item.enabled = false;
                                    }
                                } else {
                                    item.enabled = false;
                                }
                            }
                            styleAdapter.items.clear();
                            styleAdapter.items.addAll(styleItems);
                            styleAdapter.notifyDataSetChanged();
                        }
                    }

                    contentView.setVisibility(View.VISIBLE);
                    updateConfirmButton();

                }
                if (mode == 1) {
                    selectCustomModel(info);
                } else {
                    // Picking a preset unflags every custom model and redraws the custom card.
                    // Because nothing is flagged selected, refreshModelPickState shows an
                    // unselected state rather than reselecting.
                    if (modelList != null) {
                        customModel = null;
                        for (TaskStatusInfo tmp : modelList) {
                            tmp.selected = false;
                        }
                        refreshModelPickState();
                    }
                    resetPresetPick();
                    presetModel = info;
                    presetModel.selected = true;
                    secondaryPickView.setBGImageRes(presetModel.url);
                    secondaryPickView.setPickText(presetModel.title);
                    secondaryPickView.setRightIcon(true);
                    // The preset only becomes the active mode if the card accepts the selection;
                    // presetModel is set either way.
                    if (secondaryPickView.updateSelection(true)) {
                        selectedMode = 2;
                        primaryPickView.updateSelection(false);
                        updateConfirmButton();
                    }
                }
            }

            /** A model was deleted in the preview: the model list is loaded again. */
            @Override
            public void onRefresh() {
                HttpManager.getInstance().execute(new AiModelRequest(new CallbackDispatcher(AIEndLiveDialog.this, 25)));
            }

            @Override
            public void showUploadDialog() {
                AIEndLiveDialog.this.showUploadDialog();
            }

            @Override
            public void onItemSelected(TaskStatusInfo item) {
                onModelSelected(item);
            }
        };
        // Cancel also rechecks confirm, since the earlier choice may have changed; dismiss only
        // frees the slot so a new preview can open.
        this.MODEL_PREVIEW_DIALOG.cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MODEL_PREVIEW_DIALOG = null;
                updateConfirmButton();
            }
        };
        this.MODEL_PREVIEW_DIALOG.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MODEL_PREVIEW_DIALOG = null;
            }
        };
        this.MODEL_PREVIEW_DIALOG.show();
    }

    /**
     * resetPresetPick runs first so the preset choice is cleared. customModel is assigned even
     * when the card rejects the selection; in that case a toast shows and selectedMode keeps its
     * old value.
     */
    public void selectCustomModel(TaskStatusInfo info) {
        resetPresetPick();
        customModel = info;
        primaryPickView.setState(info.status);
        primaryPickView.setBGImageRes(info.url);
        primaryPickView.setPickText(info.title);
        primaryPickView.setRightIcon(true);
        if (primaryPickView.updateSelection(true)) {
            selectedMode = 1;
            secondaryPickView.updateSelection(false);
            updateConfirmButton();
        } else {
            ToastUtils.showToast(AppManager.getAppContext(), R.string.kz, 0);
        }
    }

    /**
     * 重置预设模型
     */
    public final void resetPresetPick() {
        // With presetList null it returns at once and leaves presetModel and the card untouched.
        // Otherwise the card goes back to state 1 with placeholder text and a background from the
        // API URL plus an XOR-made path.
        if (presetList == null) {
            return;
        }
        presetModel = null;
        for (TaskStatusInfo tmp : presetList) {
            tmp.selected = false;
        }
        secondaryPickView.updateSelection(false);
        secondaryPickView.setState(1);
        secondaryPickView.setPickText(ResourceProvider.getInstance().getString(R.string.ll));
        secondaryPickView.setRightIcon(true);
        StringBuilder builder = new StringBuilder().append(UrlHelper.getApiUrl());
        byte[] data = {-81, -105, -111, -114, -89, -99, -91, -95, -95, -118, -90, -101, -68, -95, -93, -111, -86,
                -101, -111, -105, -93, -103, -32, -114, -96, -103};
        byte[] mask = {-50, -2};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        secondaryPickView.setBGImageRes(builder.append(new String(data, StandardCharsets.UTF_8)).toString());
    }

    /**
     * All five conditions must hold. Example: replyData loaded, sliderValue 2.5 with maxValue 10,
     * selectedMode 2, and a reply and a style both chosen enables confirm; a missing style alone
     * disables it.
     */
    public final void updateConfirmButton() {
        boolean enabled = replyData != null;
        enabled = enabled && sliderValue > 0 && sliderValue <= maxValue;
        enabled = enabled && selectedMode != -1;
        enabled = enabled && selectedReply != null;
        enabled = enabled && selectedStyle != null;
        if (!enabled) {
            confirmText.setEnabled(false);
            // The disabled text colour is a string made by the two-byte XOR and parsed with
            // Color.parseColor.
            byte[] data = {-79, -18, -89, -18, -89, -18, -89};
            byte[] mask = {-110, -84};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                data[i] ^= mask[j];
            }
            confirmText.setTextColor(Color.parseColor(new String(data, StandardCharsets.UTF_8)));
        } else {
            confirmText.setEnabled(true);
            // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
            confirmText.setTextColor(-1);
        }
    }

    /**
     * 展示自定义回复风格弹窗
     */
    public final void showCustomStyleDialog() {
        // Keeps a single instance and does nothing while it is showing. It is shown only when the
        // context is an AppCompatActivity, since it needs that activity's fragment manager.
        if (customStyleDialog != null && customStyleDialog.isShowing()) {
            return;
        }
        if (customStyleDialog == null) {
            customStyleDialog = new AICustomReplyStyleDialog(host, new AICustomReplyStyleDialog.Callback() {
            });
        }
        if (context instanceof AppCompatActivity) {
            customStyleDialog.show2(((AppCompatActivity) context).getSupportFragmentManager(), "");
        }
    }

    /**
     * 展示 上传界面
     */
    public final void showUploadDialog() {
        // Each guard returns silently. A new upload dialog is made for every open, with an
        // ActionDispatcher holding this dialog and the code 15.
        if (modelConfig == null) {
            return;
        }
        if (host == null) {
            return;
        }
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        if (uploadModelDialog != null && uploadModelDialog.isShowing()) {
            return;
        }
        this.uploadModelDialog = new AIUploadModelDialog(this.context, this.liveId, this.modelConfig, this.host,
                new ActionDispatcher(this, 15));
        this.uploadModelDialog.show();
    }

    /**
     * Has no methods; callers cast it to AIEndLiveDialogCallback, so any other implementation would throw
     * ClassCastException in onClick.
     */
    public interface EndDrabeVan {

    }

    /**
     * The preview's listener as its item taps reach it: the add tile opens the upload dialog, a
     * preset tile picks that model.
     */
    public interface DismissCallback extends AIModePreviewDialog.PreviewListener {
        void showUploadDialog();

        void onItemSelected(TaskStatusInfo item);
    }
}
