/*
 * Shows the newcomer reward dialog, listing the rewards from an AwardInfo in a grid of up to three
 * columns, and on claim asks the server to check the award. The reply is handled on the shared
 * main-thread handler: on success it stores a hide flag, shows a toast, submits a session message
 * built from the share fields, and calls sendAward. sendAward inserts a local chat message,
 * switches the main activity's tab and requests the conversation state, whose reply
 * NewcomerDialogCallback handles. onRelease clears whatever is still queued on the handler.
 */
package com.beldetia.homepage.newcomer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;

import app.session.UserInfo2;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.follow.adapter.SpacesItemDecoration;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.MainActivity;

import app.live.ui3.NewcomerDialogListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.request13.SessionRequest;
import request.ConversationStateRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.RefreshLayoutHelper;
import app.ads.query.ChatListener;
import app.ads.query.ChatMessageManager;
import app.ads.query.UserInfoCallback;

import app.util.StatsReporter;
import app.util.AppUtils;
import support.ServiceCallback;

import app.core3.AppManager;

import app.dialog6.AppServiceImpl;

import callback.ResultCallback;

import app.res.ResourceProvider;

import app.config9.AccountManager2;

import prefs.PreferenceStore;

import newcomer.award.NewcomerAwardRequest;
import award.NewcomerCheckRequest;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

public class NewcomerDialog extends LMDialogProxy implements View.OnClickListener
{
    public TextView closeButton;
    public TextView titleView;
    public TextView messageView;
    public RecyclerView recyclerView;
    public NewcomerAwardAdapter adapter;
    public NewcomerAwardRequest.AwardInfo data;
    /**
     * Main-thread handler shared with NewcomerDialogCallback; network replies post their UI work
     * through it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public DialogListener listener;

    public NewcomerDialog(Context context, NewcomerAwardRequest.AwardInfo info, DialogListener listener)
    {
        super(context);
        this.data = info;
        // A null listener leaves the field null, which makes sendAward skip the tab switch.
        if(null != listener)
            this.listener = listener;
    }

    @Override
    public Dialog2 createDialog(Context context)
    {
        Dialog2.BaseBuilder dialogBuilder = new Dialog2.BaseBuilder<>(context);
        //XOR-decode the builder id
        byte[] bytes = {};
        byte[] key = {-124, 127};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length)
        {
            if (j >= keyLength)
            {
                j = 0;
            }
            bytes[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        dialogBuilder.id = new String(bytes, charset);
        // Full-width, wrap-height window for the reward layout.
        dialogBuilder.setLayout(R.layout.wu, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialogBuilder.build();
    }

    @Override
    public void initView()
    {
        LMTextView closeButton = (LMTextView)findView(R.id.ksv);
        TextView title = (TextView)findView(R.id.ktf);
        // getCurrentUser() is dereferenced directly, so a signed-in user is required when the view
        // is built.
        title.setText(ResourceProvider.getInstance().getFormattedString(R.string.ghd, UserManager.instance.getCurrentUser().nickname));
        messageView = (TextView)findView(R.id.kfq);
        recyclerView = (RecyclerView) findView(R.id.ipy);
        // ksz is one of the two ids onClick treats as a claim.
        this.closeButton = (TextView)findView(R.id.ksz);
        titleView = (TextView)findView(R.id.kta);
        View actionView = findView(R.id.frf);

        BitmapGuardImageView close = (BitmapGuardImageView)findView(R.id.vp);
        close.setOnClickListener(this);

        // Without data or a reward list, the grid, message and title stay unset, but the click
        // listeners below are still attached.
        if(data != null && data.rewards !=  null)
        {
            messageView.setText(data.buttonText);

            adapter = new NewcomerAwardAdapter(context);
            //设置间距
            int space = ScreenUtils.dpToPixelsRounded(5.0F);
            recyclerView.addItemDecoration(new SpacesItemDecoration(space, space, space, space));
            GridLayoutManager layoutManager;
            // Columns cap at three; with fewer rewards each gets its own column, so two rewards
            // give a two-column grid.
            if (data.rewards.size() >= 3)
                layoutManager = new GridLayoutManager(context, 3);
            else
                layoutManager = new GridLayoutManager(context, data.rewards.size());
            adapter.awards = data.rewards;
            // The same manager goes to the adapter so cards can read the grid width when sizing
            // cells.
            adapter.layoutManager = layoutManager;
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            titleView.setText(data.title);
        }
        actionView.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);

        StatsReporter.report(9001, "");
    }

    @Override
    public void onRelease()
    {
        // Only runnables already queued are dropped; anything posted after release still runs.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        int id = v.getId();
        // Both the action view and the ksz button claim the award; the dialog closes first and the
        // check result arrives later.
        if (id == R.id.frf || id == R.id.ksz)
        {
            dismiss();
            StatsReporter.report(9002, "");

            NewcomerCheckRequest request = new NewcomerCheckRequest(new ResultCallback()
            {
                @Override
                public void onResult(final int code, Object response)
                {
                    // The reply is moved onto the main-thread handler before any toast or view
                    // work.
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Code 1 counts as a successful claim; any other code only reports a
                            // failure event.
                            if (code == 1)
                            {
                                StatsReporter.report(900201, "");
                                PreferenceStore.putBoolean(AccountManager2.KEY_NEWCOMER_HIDE, true);

                                //收款成功了，弹出吐司
                                ToastUtils.show(context, R.string.ghe, 0);

                                UserInfo2 account = UserManager.instance.getCurrentUser();
                                // The JSON payload carries the share title, content and image from
                                // the award data.
                                JSONObject jsonObject = new JSONObject();
                                try
                                {
                                    jsonObject.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{-52, 74}), data.shareTitle);
                                    jsonObject.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), data.shareContent);
                                    jsonObject.put(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}), data.shareImage);
                                    SessionRequest request = new SessionRequest(account.userId,
                                            data.subtitle,
                                            data.shareTitle,
                                            62, jsonObject.toString(), 1, 1, null);
                                    // Both timestamps are the send time; sendAward also uses
                                    // serverTime as the local message time.
                                    request.expiry = System.currentTimeMillis();
                                    request.serverTime = System.currentTimeMillis();
                                    // The submit outcome is ignored, since both callbacks do
                                    // nothing.
                                    ChatMessageManager.getInstance().submitHttpRequest(request, new UserInfoCallback() {
                                        @Override
                                        public UserInfo onResult(int ret, SessionRequest req) {
                                            return null;
                                        }

                                        @Override
                                        public void onFailure(int ret, String value) {

                                        }
                                    });
                                    // sendAward runs straight after submitting, without waiting
                                    // for the submit result.
                                    sendAward(NewcomerDialog.this, request);
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                StatsReporter.report(900202, "");
                            }
                        }
                    });
                }
            });
            HttpManager.getInstance().execute(request);
        }
        else if (id == R.id.vp)
        {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds a sender profile from the award data (title as account, imageUrl as avatar, subtitle
     * as user id) and inserts a local message into the chat list through the container held by
     * RefreshLayoutHelper, which has to implement ChatListener for the cast to succeed.
     */
    public static void sendAward(NewcomerDialog instance, SessionRequest request)
    {
        UserInfo userInfo = new UserInfo();
        NewcomerAwardRequest.AwardInfo data = instance.data;
        userInfo.account = data.title;
        userInfo.avatarUrl = data.imageUrl;
        userInfo.userId = data.subtitle;
        userInfo.level = data.rewardType;
        userInfo.rank = 1;
        userInfo.vipLevel = 50001;
        AccountManager2 settings = AccountManager2.getSettings();
        settings.putString(AccountManager2.KEY_NEWCOMER_USER, instance.data.subtitle);
        //先插入一条消息
        PureMsg msg = new PureMsg(request, userInfo, 262, request.serverTime);
        ((ChatListener)RefreshLayoutHelper.getInstance().container).onPureMessageSaved(msg);
        // A non-null listener has to be a NewcomerDialogListener; its activity is switched to tab
        // 1.
        if (instance.listener != null)
        {
            MainActivity activity = ((NewcomerDialogListener)instance.listener).activity;
            String tag = MainActivity.TAG_MSG;
            activity.selectTab(1);
        }
        // AppManager.service has to be an AppServiceImpl; it is wrapped with the callback in a
        // ServiceCallback for the state request.
        AppManager.AppService appService = AppManager.service;
        String userId = instance.data.subtitle;
        NewcomerDialogCallback callback = new NewcomerDialogCallback(instance);
        AppServiceImpl serviceImpl = (AppServiceImpl)appService;
        // Asks for the state of the conversation with subtitle; NewcomerDialogCallback finishes
        // the session update when the reply comes.
        ConversationStateRequest stateRequest = new ConversationStateRequest(userId, 1, new ServiceCallback(serviceImpl, callback));
        HttpManager.getInstance().execute(stateRequest);
    }

    /**
     * Has no methods; sendAward casts it to NewcomerDialogListener to reach the activity.
     */
    public interface DialogListener
    {
    }
}
