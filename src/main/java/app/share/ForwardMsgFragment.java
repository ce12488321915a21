/*
 * Shows a list of chat groups to forward a message to, and sends the message once one is chosen.
 * On its first onCreateView the fragment builds the list, shows loading and sends a
 * GroupListRequest whose reply goes through a MessageSender wrapping this fragment. The handler's
 * case 1 takes the result and fills the adapter or shows the empty view. forwardMessage sends a
 * BaseMsg through ChatMessageManager, and its SendCallback closes the screen and records the send
 * time on success. newInstance must be used to create the fragment because onCreate reads the type
 * and content back from the arguments Bundle.
 */
package app.share;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.user.fra.BaseFra;
import com.live.imutil.IMManager;
import com.plusme.live.R;

import app.main.GameItem;

import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.request13.GroupListRequest;

import app.ui.listeners2.ToastHelper;

import app.chat.util.ChatUtils;

import app.listeners.TrackOnlyClickListener;
import app.listeners.BackClickListener;
import app.listeners.HostCallbackHolder;
import app.listeners.MessageSender;

import app.navigation2.GroupMemberAdapter;

import app.ads.query.ChatMessageManager;

import app.core3.AppManager;

import app.util3.ToastUtils;

import app.support2.Preferences;

import app.session.UserManager;

public class ForwardMsgFragment extends BaseFra {

    public static final int DEFAULT_TYPE = 0;

    // decodes a string that is not used
    static {
        byte[] data = {};
        byte[] key = {102, 126};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public View rootView;
    public ListView listView;
    public GroupMemberAdapter adapter;

    public View sendButton;
    public View emptyView;

    public int msgType;
    public GameItem msgContent;

    /**
     * Puts the send type, the parcelable content and the chat detail type into the arguments
     * Bundle, which the framework restores when it recreates the fragment, so onCreate can read
     * them back later.
     */
    public static ForwardMsgFragment newInstance(GameItem msgContent, int sendMsgType, int chatDetailType) {
        ForwardMsgFragment f = new ForwardMsgFragment();
        Bundle args = new Bundle();
        args.putInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), sendMsgType);
        args.putParcelable(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), msgContent);
        args.putInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), chatDetailType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment came from newInstance. A missing int
        // key yields 0 under Bundle rules.
        msgType = getArguments().getInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        msgContent = getArguments().getParcelable(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        getArguments().getInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), DEFAULT_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so the layout is inflated and the group request is sent only once.
        // Later onCreateView calls return the same view without fetching again.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.als, container, false);
            rootView.findViewById(R.id.fgd).setOnClickListener(new TrackOnlyClickListener(this));
            sendButton = rootView.findViewById(R.id.ivf);
            sendButton.setOnClickListener(new BackClickListener(this));

            listView = rootView.findViewById(R.id.ivg);
            emptyView = rootView.findViewById(R.id.lmm);
            adapter = new GroupMemberAdapter(getActivity(), new HostCallbackHolder(this));
            listView.setAdapter(adapter);

            // The flag is raised together with the loading indicator, and onFirstVisible clears it
            // when it hides that indicator.
            visibleFlag = true;
            showLoading();
            // The request carries the current user's token. Its outcome comes back through the
            // MessageSender built around this fragment.
            GroupListRequest groupListRequest = new GroupListRequest(UserManager.instance.getToken(), new MessageSender(this));
            HttpManager.getInstance().sendRequest(groupListRequest);
        }
        return rootView;
    }



    /** Closes the group picker once a group is chosen, the way its back button does. */
    public void dismissSelector() {
        // The loading indicator is hidden before leaving. The null check skips the back navigation
        // when the fragment is no longer attached.
        hideLoading();
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onFirstVisible() {
        // hideLoading is posted rather than called directly, so it runs on mainHandler's thread
        // after the work already queued there.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
        visibleFlag = false;
    }

    /**
     * Prepares a MediaPlayer synchronously on the given path, reads the duration in milliseconds
     * and releases the player before returning that value as an int.
     */
    public final int getAudioDuration(String audioPath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        double duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return (int) duration;
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. Only
     * what == 1 is handled: arg1 == 1 together with a List in obj counts as a result, and anything
     * else leads to the toast branch.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int param = msg.what;
            switch (param){
                case 1:
                    hideLoading();
                    if(msg.arg1==1&&null != msg.obj&&msg.obj instanceof List){
                        List contacts = (List)msg.obj;
                        // A non-empty list shows the list view and hides the empty view. An empty
                        // list does the reverse, so only one of the two is ever visible after a
                        // reply.
                        if(contacts.size()>0){
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // The adapter keeps a reference to the same list instance that came in
                            // the message.
                            adapter.groups = contacts;
                            adapter.notifyDataSetChanged();
                        }else{
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // XOR-decode the bytes
                        byte[] tip = {};
                        byte[] tipKey = {-70, 84};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 23) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            tip[index] ^= tipKey[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        ToastHelper.showTip(new String(tip, charset));
                    }
                    break;
            }
        }
    };
    /**
     * Sends the message with null as the second argument. The callback keeps the fragment through
     * a weak reference and also keeps the message, so its target can be read after the send.
     */
    public final void forwardMessage(BaseMsg baseMsg) {
        int type = msgType;
            ChatMessageManager.getInstance().sendMessage(baseMsg, null, new SendCallback(this, baseMsg));
    }

    /**
     * This is an inner class, so hideLoading and getActivity here run on the enclosing fragment.
     * The weak-reference check decides whether any UI work happens at all.
     */
    public class SendCallback implements IMManager.SendMessageCallback  {
        public WeakReference<Fragment> fragmentRef;
        public BaseMsg message;
        public SendCallback(Fragment fragment, BaseMsg message) {
            fragmentRef = new WeakReference<>(fragment);
            this.message = message;
        }

        @Override
        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
            // On failure only the loading indicator and an error toast are shown, and the picker
            // stays open.
            if (fragmentRef != null && fragmentRef.get() != null) {
                hideLoading();
                ToastUtils.showToast(AppManager.application, R.string.kki, 0);

            }
        }

        @Override
        public void onSuccess(io.rong.imlib.model.Message message) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                hideLoading();
                // On success the activity goes back, a toast confirms the send, and the current
                // time in milliseconds is stored under the user's token and the message's
                // targetId.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    ToastUtils.showToast(AppManager.application, R.string.jda, 0);
                    Preferences.getInstance(AppManager.application).saveSendTime(UserManager.instance.getToken(), this.message.targetId, System.currentTimeMillis());
                }
            }
        }

        /**
         * Progress, state, upload URL and file URL callbacks are accepted and ignored.
         */
        @Override
        public void onProgress(int i) {
        }

        @Override
        public void onStateChanged(int i) {

        }


        @Override
        public void onUploadUrl(String url) {

        }

        @Override
        public void onFileUrl(String fileUrl) {

        }
    }
}
