/*
 * Shows a vote dialog for a live room where the viewer picks a vote count and one of two options.
 * initViews binds the views, styles the title and cost tip, decides which option views appear, and
 * starts a countdown that VoteHandler advances once per second by decrementing voteInfo.totalPages
 * in place. Option clicks go through submitVote, which checks the count times the per-vote cost
 * against the balance before sending a ScoreReportRequest. Its callback runs on the main thread
 * and either posts a vote message on the EventBus and dismisses, or maps the server error code to
 * a toast. The submit button instead confirms, then sends the vote's details with user and room
 * ids in a PinRequest.
 */
package com.galvatix.video.chat.presenter.vote.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.async.MainHandler;
import app.chat3.PaintFactory;
import app.core3.AppManager;
import app.dialog3.MessageDialog;
import de.greenrobot.event.EventBus;
import app.live.view2.LiveRoomView;
import app.media2.ResultCallback;
import app.net.request.ScoreReportRequest;
import app.payload.Catalog;
import app.payload.Header;
import app.payload.Item;
import app.pinning.request.PinRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share3.WeakImageSpan;
import app.util.CountdownTimer;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.util3.ToastUtils;
import app.widget.AnchorView;
import com.app.immsg.msg.LMVoteVoteMessageContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import vote.ui.VoteInputWatcher;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for all six clickable views; the vote data and host passed in are
 * kept in public fields that the handler and callbacks read later.
 */
public class LMVoteSelectViewDialog extends LMDialogProxy implements View.OnClickListener {

    /**
     * Holds this dialog only weakly, so a pending countdown message does not keep the dialog
     * reachable.
     */
    public VoteHandler handler = new VoteHandler(this);
    /**
     * Supplies room id and title for the request, receives sendAction when the balance is short,
     * and serves as toast context; it may be null, and each use checks it first.
     */
    public LiveRoomView host;
    public TextView titleText;  //标题
    public AnchorView closeButton;  //关闭按钮
    public TextView topicText;  //投票内容
    public TextView countdownText; //倒计时
    public TextView tipText;  //tip    每投一票需花费*moguanz
    public AnchorView submitButton; //发起投票按钮
    public AnchorView plusButton;
    public AnchorView minusButton;
    public EditText countInput;   //数量
    public TextView firstOptionView;
    public TextView secondOptionView;

    /**
     * The vote shown: summary is the topic, page is the per-vote cost, items holds the two
     * options, and totalPages is the remaining countdown, which VoteHandler overwrites each tick.
     */
    public Catalog voteInfo;
    /**
     * Starts at 1; the plus and minus buttons change it and mirror it into countInput, and
     * submitVote re-reads it from countInput before use.
     */
    public int count = 1;

    public LMVoteSelectViewDialog(Context context, Catalog voteInfo, LiveRoomView host) {
        super(context);
        this.voteInfo = voteInfo;
        this.host = host;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder(context);
        byte[] idBytes = {};
        byte[] idKey = {118, -83};
        for (int i = 0; i < idBytes.length; i++) {
            idBytes[i] ^= idKey[i % idKey.length];
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        builder.setLayout(R.layout.ccy, -1, -2);
        builder.gravity = 17;
        builder.onCancelListener = new Dialog2.OnCancelListener() {
            @Override
            public void onCancel(Dialog2 dialog) {
                handler.removeCallbacks(null);
            }
        };

        return builder.build();
    }

    @Override
    public void initViews() {
        titleText = (TextView) findView(R.id.gfb);
        closeButton = (AnchorView) findView(R.id.gex);
        topicText = (TextView) findView(R.id.gfc);
        countdownText = (TextView) findView(R.id.gey);
        tipText = (TextView) findView(R.id.gez);
        submitButton = (AnchorView) findView(R.id.gem);
        plusButton = (AnchorView) findView(R.id.evx);
        minusButton = (AnchorView) findView(R.id.evy);
        countInput = (EditText) findView(R.id.lgi);
        firstOptionView = (TextView) findView(R.id.gfd);
        secondOptionView = (TextView) findView(R.id.gfa);

        // indexOf gives -1 when the title lacks the highlight string, and that value is passed to
        // applySpan as is.
        String totalTitle = titleText.getText().toString();
        String highlight = ResourceProvider.getInstance().getString(R.string.fkq);
        int cPos = totalTitle.indexOf(highlight);
        SpannableStringBuilder builder = new SpannableStringBuilder(totalTitle);
        byte[] colorBytes = {};
        byte[] colorKey = {-4, -47};
        for (int i = 0; i < 7; i++) {
            colorBytes[i] ^= colorKey[i % 2];
        }
        ForegroundColorSpan clientSpan = new ForegroundColorSpan(
                Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
        PaintFactory.applySpan(highlight, cPos, builder,
                clientSpan, cPos, 33);
        titleText.setText(builder);

        countInput.addTextChangedListener(new VoteInputWatcher(this));

        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        firstOptionView.setOnClickListener(this);
        secondOptionView.setOnClickListener(this);

        // Everything below needs vote data; without it the dialog keeps its layout defaults and no
        // countdown starts.
        if (voteInfo != null) {
            topicText.setText(voteInfo.summary);
            // Starts the countdown: VoteHandler handles message 10001 and re-sends it every second
            // until totalPages reaches zero.
            handler.sendEmptyMessage(10001);

            if (voteInfo != null) {
                // The tip is formatted with page, the per-vote cost; a marker found in it is
                // replaced by an image span, and when the marker is absent tipText keeps its
                // layout text.
                String content = ResourceProvider.getInstance().getFormattedString(R.string.fkl, voteInfo.page);
                byte[] highBytes = {};
                byte[] highKey = {-4, 9};
                for (int i = 0; i < 9; i++) {
                    highBytes[i] ^= highKey[i % 2];
                }
                String highStr = new String(highBytes, StandardCharsets.UTF_8);
                int startIndex = content.indexOf(highStr);
                if (startIndex != -1) {
                    SpannableStringBuilder builder2 = new SpannableStringBuilder(content);
                    WeakImageSpan weakImageSpanMoguanz = new WeakImageSpan(AppManager.application.getApplicationContext(),
                            LMBitmapHelper.getBitmap(R.drawable.fgc), 1);
                    app.crash.ViewUtils.setSpanWithRange(highStr, startIndex, builder2, weakImageSpanMoguanz,
                            startIndex, 17);
                    tipText.setText(builder2);
                }
            }

            // Needs at least two items. Both options show when both heights are 0; otherwise each
            // shows only when its own height is 1. Example: heights 1 and 0 show only the first
            // option; any other value leaves a view at its layout visibility.
            List<Item> voteOptions = voteInfo.items;
            if (voteOptions != null && voteOptions.size() >= 2) {
                if (voteInfo.items.get(0).height == 0 && voteInfo.items.get(1).height == 0) {
                    firstOptionView.setVisibility(View.VISIBLE);
                    secondOptionView.setVisibility(View.VISIBLE);
                } else {
                    if (voteInfo.items.get(0).height == 1) {
                        firstOptionView.setVisibility(View.VISIBLE);
                    }
                    if (voteInfo.items.get(1).height == 1) {
                        secondOptionView.setVisibility(View.VISIBLE);
                    }
                }

                byte[] secondSuffix = {-84};
                byte[] secondKey = {-106, 38};
                for (int i = 0; i < 1; i++) {
                    secondSuffix[i] ^= secondKey[i % 2];
                }
                // Each label is the option's title plus a one-character suffix, passed with that
                // option's link to appendAndSetText.
                app.im.bridge.ViewUtils.appendAndSetText(new StringBuilder().append(voteInfo.items.get(1).title)
                        .append(new String(secondSuffix, StandardCharsets.UTF_8)), voteInfo.items.get(1).link, secondOptionView);
                byte[] firstSuffix = {59};
                byte[] firstKey = {1, -93};
                for (int i = 0; i < 1; i++) {
                    firstSuffix[i] ^= firstKey[i % 2];
                }
                app.im.bridge.ViewUtils.appendAndSetText(new StringBuilder().append(voteInfo.items.get(0).title)
                        .append(new String(firstSuffix, StandardCharsets.UTF_8)), voteInfo.items.get(0).link, firstOptionView);

            }
        }
    }

    @Override
    public void onDismissed() {
        // Removes every pending message and callback, stopping the countdown so VoteHandler stops
        // writing to the views after dismissal.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dispatches on view id; every branch ends by reporting the click to
        // SensorsDataAutoTrackHelper, including the early returns in plus and minus.
        int id = view.getId();

        if (id == R.id.gex) {
            this.dismiss();
        } else if (id == R.id.gem) {
            // Submit asks for confirmation first; only the positive button builds and sends the
            // request, while the negative one just closes the prompt.
            MessageDialog.Builder builder = new MessageDialog.Builder(context);
            builder.negativeText = ResourceProvider.getInstance().getString(R.string.fkn);
            builder.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            };
            builder.positiveText = ResourceProvider.getInstance().getString(R.string.fko);
            builder.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    HashMap<String, String> params = new HashMap<>();
                    // Without host or voteInfo the params stay empty, but the PinRequest below is
                    // still sent.
                    if (host != null && voteInfo != null) {
                        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                                UserManager.instance.getUserId());
                        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                                host.getRoomId());
                        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                                host.getTitle());
                        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                                CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

                        // Holds the vote name and an array of the summary followed by the two
                        // option links; the links are added only when there are at least two
                        // items.
                        JSONObject content = new JSONObject();
                        try {
                            content.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                                    voteInfo.name);

                            JSONArray arr = new JSONArray();
                            arr.put(voteInfo.summary);
                            List<Item> voteOptions = voteInfo.items;
                            if (voteOptions != null && voteOptions.size() >= 2) {
                                arr.put(voteInfo.items.get(0).link);
                                arr.put(voteInfo.items.get(1).link);
                            }
                            content.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), arr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(content.toString())) {
                            byte[] keyBytes = {};
                            byte[] keyMask = {83, -54};
                            for (int i = 0; i < 8; i++) {
                                keyBytes[i] ^= keyMask[i % 2];
                            }
                            params.put(new String(keyBytes, StandardCharsets.UTF_8),
                                    content.toString());
                        }
                    }

                    // The result goes to VoteResultCallback, which only shows a toast; this vote
                    // dialog stays open either way.
                    PinRequest pinRequest = new PinRequest(params, new VoteResultCallback(LMVoteSelectViewDialog.this));
                    HttpManager.getInstance().send(pinRequest);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            };
            builder.message = ResourceProvider.getInstance().getString(R.string.fkm);
            builder.cancelable = true;
            builder.build().show();
        } else if (id == R.id.evx) {
            // Plus is refused only once count exceeds 100, so from 100 one more press gives 101
            // and the next press shows the limit toast.
            if (count > 100) {
                ToastUtils.showToast(context, R.string.fkd, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            count += 1;
            countInput.setText(count + "");
        } else if (id == R.id.evy) {
            // Minus stops at 1; a value typed into countInput is not bounded by these buttons.
            if (count == 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            count -= 1;
            countInput.setText(count + "");
        } else if (id == R.id.gfd) {
            submitVote(0);
        } else if (id == R.id.gfa) {
            submitVote(1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     *
     * @param index 0：第一个item，1：第二个item
     */
    public final void submitVote(int index) {
        // Returns silently without vote data or items. Otherwise the typed count replaces the
        // field; if countInput does not parse, count keeps its last value from the buttons.
        if (voteInfo != null && voteInfo.items != null) {
            try {
                count = Integer.parseInt(countInput.getText().toString());
            } catch (Exception e) {
            }
            // The cost is count times page. Example: 3 votes at page 10 cost 30, so a balance of
            // 29 is refused with a toast and host action 2016, while 30 passes.
            if (count * voteInfo.page > UserManager.instance.getCurrentUser().balance) {
                if (host != null) {
                    byte[] actionBytes = {};
                    byte[] actionKey = {34, -6};
                    for (int i = 0; i < actionBytes.length; i++) {
                        actionBytes[i] ^= actionKey[i % actionKey.length];
                    }
                    host.sendAction(2016, new String(actionBytes, StandardCharsets.UTF_8));
                }
                // Falls back to the dialog's own context for the toast when there is no host.
                ToastUtils.showToast(host != null ? host.getContext() : context, R.string.fkc, 0);
                return;
            }


            String itemName = "";
            // An index past the item list leaves the option name empty instead of throwing; 0 and
            // 1 match the first and second option views.
            if (index < voteInfo.items.size()) {
                itemName = voteInfo.items.get(index).title;
            }

            // Captured now, so the request carries the name, option title and count as they were
            // at submission.
            String return1 = voteInfo.name;
            int return3 = count;
            String return2 = itemName;

            ResultCallback betCallBack = new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object data) {
                    // Handling is posted to the main thread and skipped once the dialog is
                    // destroyed, so neither views nor toasts are touched after teardown.
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (LMVoteSelectViewDialog.this.destroyed) {
                                return;
                            }
                            // Success needs both result code 1 and a Catalog payload; the returned
                            // Catalog and a header titled with the user's nickname go into a vote
                            // message marked status 1 and mine, which is posted on the EventBus
                            // before the dialog closes.
                            if (resultCode == 1 && data instanceof Catalog) {
                                StatsReporter.report(12032, "");

                                Catalog catalog = (Catalog) data;
                                LMVoteVoteMessageContent content = new LMVoteVoteMessageContent();
                                Header header = new Header();
                                String roomid = UserManager.instance.getCurrentUser().roomId;
                                header.title = UserManager.instance.getCurrentUser().nickname;
                                String aid = UserManager.instance.getCurrentUser().anchorId;
                                String imgurl = UserManager.instance.getCurrentUser().avatar;
                                String userId = UserManager.instance.getCurrentUser().userId;
                                String vid = UserManager.instance.getCurrentUser().videoId;
                                content.setVoteHostInfoBean(header);
                                content.setStatus(1);
                                content.setIsMine(true);
                                content.setVoteInfoBean(catalog);
                                ToastUtils.showToast(LMVoteSelectViewDialog.this.context, R.string.fkr, 0);
                                EventBus.getDefault().post(content);

                                dismiss();
                            } else {
                                // Failures carrying a String are parsed as JSON and its code field
                                // picks the toast; any other failure payload shows nothing.
                                if (data instanceof String) {
                                    try {
                                        String string = (String) data;
                                        JSONObject obj = new JSONObject(string);
                                        byte[] codeKeyBytes = {};
                                        byte[] codeKeyMask = {-99, 27};
                                        for (int i = 0; i < 4; i++) {
                                            codeKeyBytes[i] ^= codeKeyMask[i % 2];
                                        }
                                        int code = obj.optInt(new String(codeKeyBytes, StandardCharsets.UTF_8));
                                        Context ctx = AppManager.getAppContext();
                                        int msgId = R.string.fkb;
                                        // 1: no context, -1: insufficient balance, 0: other error
                                        int result = 0;
                                        if (ctx == null) {
                                            result = 1;
                                        } else if (40401 == code) {
                                            msgId = R.string.fke;
                                        } else if (40402 == code) {
                                            msgId = R.string.fkg;
                                        } else if (40403 == code) {
                                            msgId = R.string.fkf;
                                        } else if (40404 == code) {
                                            msgId = R.string.fkc;
                                            result = -1;
                                        } else if (40405 == code) {
                                            msgId = R.string.fku;
                                        }
                                        if (ctx != null) {
                                            ToastUtils.showToastText(ctx,
                                                    ResourceProvider.getInstance().getString(msgId), 0);
                                        }
                                        // Only the insufficient-balance code also sends host
                                        // action 2016, as the local balance check does.
                                        if (result == -1) {
                                            if (host != null) {
                                                byte[] actionBytes = {};
                                                byte[] actionKey = {109, -113};
                                                for (int i = 0; i < 15; i++) {
                                                    actionBytes[i] ^= actionKey[i % 2];
                                                }
                                                host.sendAction(2016, new String(actionBytes, StandardCharsets.UTF_8));
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    });
                }
            };

            ScoreReportRequest request = new ScoreReportRequest(return1, return2, return3, betCallBack);
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * Each tick shows the configured label plus the remaining time and schedules the next tick a
     * second later; at zero it shows the label with an end suffix and removes pending ticks.
     * Example: totalPages 3 shows 2, 1 and 0 on successive ticks, then the end text on the next.
     */
    public static class VoteHandler extends Handler {
        public WeakReference<LMVoteSelectViewDialog> dialogRef;

        public VoteHandler(LMVoteSelectViewDialog dialog) {
            dialogRef = new WeakReference<LMVoteSelectViewDialog>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The weak reference yields null once the dialog has been collected, and the message
            // is then dropped.
            if (dialogRef == null || dialogRef.get() == null) {
                return;
            }
            LMVoteSelectViewDialog dialog = dialogRef.get();
            if (dialog != null && dialog.voteInfo != null) {
                if (dialog.voteInfo.totalPages == 0) {
                    StringBuilder builder = new StringBuilder();
                    app.chat.listener2.ViewUtils.appendConfigText(R.string.fjy, builder);
                    byte[] endBytes = {-103, 73};
                    byte[] endKey = {-93, 121};
                    for (int i = 0; i < 2; i++) {
                        endBytes[i] ^= endKey[i % 2];
                    }
                    dialog.countdownText.setText(builder
                            .append(new String(endBytes, StandardCharsets.UTF_8))
                            .toString());
                    removeMessages(10001);
                } else {
                    // Casts to int and writes the decremented value back, so the vote object
                    // itself carries the remaining time between ticks.
                    int page = (int) dialog.voteInfo.totalPages;
                    String timeStr = CountdownTimer.formatClock(--page);
                    dialog.voteInfo.totalPages = page;
                    StringBuilder builder = new StringBuilder();
                    app.chat.listener2.ViewUtils.appendConfigText(R.string.fjy, builder);
                    byte[] prefixBytes = {-123};
                    byte[] prefixKey = {-65, 45};
                    for (int i = 0; i < 1; i++) {
                        prefixBytes[i] ^= prefixKey[i % 2];
                    }
                    dialog.countdownText.setText(builder
                            .append(new String(prefixBytes, StandardCharsets.UTF_8))
                            .append(timeStr).toString());
                    sendEmptyMessageDelayed(10001, 1000);
                }
            } else {
                removeMessages(10001);
            }
        }
    }
}
