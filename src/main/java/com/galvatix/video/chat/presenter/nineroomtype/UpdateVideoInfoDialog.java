/*
 * Lets the user pick topics for the room's video info and submit them. initView reads the title
 * from the arguments, sends close and submit clicks to onClick, and sets up a FlowTagLayout backed
 * by TopicListAdapter. On a fresh creation, but not after a rebuild from saved state, it also
 * sends a TopicInfoRequest whose reply goes to CallbackDispatcher with selector 23. Submit starts
 * unselected and not clickable. A submit click sends a KeyValueRequest with the title, a stored
 * preference value and content.
 */
package com.galvatix.video.chat.presenter.nineroomtype;

import app.topic.ui.TopicListAdapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.task.ListenerCallback;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.click.CallbackDispatcher;
import app.dialog.swipe.DelegatingListener;
import app.support2.Preferences;
import net.dorrenex.KeyValueRequest;
import app.session.UserManager;
import app.chat.join.ThemeArrays;
import app.request17.TopicInfoRequest;
import app.widget.FlowTagLayout;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.galvatix.video.chat.request.result.VideoTopicInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class UpdateVideoInfoDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    public ShapeImageView closeButton;
    public FlowTagLayout tagLayout;
    public LMAppCompatTextView submitView;

    public String title;
    public List<VideoTopicInfo> topics;
    public String content;
    public TopicListAdapter adapter;
    /** Set when the dialog is rebuilt from saved state, so its topics are not asked for again. */
    public boolean recreated;

    /**
     * NineRoomLevelPresenter.refreshLevel sets this to a DelegatingListener before showing the
     * dialog.
     */
    public Callback2 listener;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public static final String TAG = "UpdateVideoInfoDialog";
    public static final String KEY_TITLE;
    static {
        // KEY_TITLE is made with the same cycling XOR loop as the other keys in this package.
        byte[] data = {};
        byte[] key = {-39, -101};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        KEY_TITLE = new String(data, charset);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        byte[] data = {};
        byte[] key = {-53, -10};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(data, charset);
        builder.setLayoutRes(R.layout.abc);
        // Builder mode 2 with no blur; a touch outside closes the dialog.
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
        dialogBuilder.blurBackground = false;
        dialogBuilder.setCanceledOnTouchOutside(true);
        return dialogBuilder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A rapid repeat click is still reported to the tracking helper but does nothing else.
        if (ChatUtils.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view == closeButton) {
            dismiss();
        } else if (view == submitView) {
            // Reads an int from preferences keyed by the current user's token and passes it both
            // to the request and to its ListenerCallback.
            int storedValue = Preferences.getInstance(AppManager.application).getInt(UserManager.instance.getToken());
            KeyValueRequest request = new KeyValueRequest(title, storedValue, content,
                    new ListenerCallback(this, storedValue, 1));
            HttpManager.getInstance().send(request);
        }
        // Every path, including the early return above, ends with the tracking call.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A non-null savedInstanceState means a rebuild, so the topic request below is skipped.
        recreated = savedInstanceState != null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(KEY_TITLE);
        }

        closeButton = (ShapeImageView) findViewById2(R.id.eri);
        tagLayout = (FlowTagLayout) findViewById2(R.id.jms);
        submitView = (LMAppCompatTextView) findViewById2(R.id.kfp);

        closeButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Submit starts off and not clickable, so onClick cannot reach the submit branch until
        // something makes it clickable.
        submitView.setSelected(false);
        submitView.setClickable(false);

        adapter = new TopicListAdapter(context);
        tagLayout.setTagCheckedMode(1);
        tagLayout.setIsFromRoomType(true);
        tagLayout.setAdapter(adapter);
        // Tag selections go to a DelegatingListener on this dialog with selector 8.
        tagLayout.setOnTagSelectListener(new DelegatingListener(this, 8));

        if (!recreated) {
            byte[] data = {};
            byte[] key = {-56, 6};
            int i = 0;
            int j = 0;
            while (i < 5) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String requestKey = new String(data, charset);
            // The topic reply is routed back to this dialog through CallbackDispatcher with
            // selector 23.
            CallbackDispatcher callback = new CallbackDispatcher(this, 23);
            TypedArray typedArray = ThemeArrays.frameArray;
            TopicInfoRequest request = new TopicInfoRequest(false, requestKey, callback);
            HttpManager.getInstance().send(request);
        }
    }

    @Override
    public void onRelease() {
        // Removes all pending callbacks and messages from the handler so none of them run after
        // release.
        handler.removeCallbacksAndMessages(null);
    }

    public interface Callback2 {
    }
}
