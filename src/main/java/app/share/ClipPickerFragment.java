/*
 * Lets the user pick a video clip, either from a paged list or from a clip passed in the
 * arguments, and hands it to the editing activity. onViewCreated creates the MessageSender loader
 * on the main handler, then calls selectClip on the preselected clip or loads page 1 through
 * loadClips. Refresh resets page to 1 and load-more increments it, and each result is merged into
 * both items and the adapter's list without duplicates. selectClip rejects clips shorter than 6 s
 * or longer than 10 min. Longer clips are cut through VideoClipProcessor and the result is posted
 * to the activity's handler, while shorter ones are probed with MediaInfo and started on the
 * loader directly.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.refresh.PullRefreshLayout;
import app.refresh.ListRefresher;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.main.EditVideoActivity;
import app.recorder.ClipCallbackAdapter;
import app.recorder.MessageSender;
import app.recorder.ListLoadTask;
import app.audio4.VideoClipProcessor;
import app.async.AsyncExecutors;
import app.core3.AppManager;
import app.listeners.EditVideoCallback;
import app.listeners.FinishClickListener;
import app.listeners.ItemClickListener2;
import app.navigation2.ClipListAdapter;
import app.util3.ToastUtils;
import recorder.MediaInfo;
import recorder.RecordManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ClipPickerFragment extends BaseFra implements PullRefreshLayout.LoadCallback {
    /**
     * Bundle key read in onCreate to fill allowLong; its text is produced by the static block
     * below.
     */
    public static final String ARG_FLAG_KEY;
    public static final String ARG_CLIP_KEY;

    static {
        // Each byte is XOR-ed with a two-byte key that repeats, with k wrapping back to 0 at the
        // key length, and the bytes are then decoded as UTF-8.
        byte[] raw = {};
        byte[] key = {-10, -93};
        int k = 0;
        for (int i = 0; i < raw.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            raw[i] ^= key[k];
        }
        ARG_FLAG_KEY = new String(raw, StandardCharsets.UTF_8);
    }

    static {
        // ARG_CLIP_KEY is built the same way with its own key, and it is the bundle key for the
        // preselected ShareInfo.
        byte[] raw = {};
        byte[] key = {-127, -12};
        int k = 0;
        for (int i = 0; i < raw.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            raw[i] ^= key[k];
        }
        ARG_CLIP_KEY = new String(raw, StandardCharsets.UTF_8);
    }

    public ClipListAdapter adapter;
    public ListRefresher refreshList;
    public MessageSender loader;
    public View rootView = null;
    /**
     * Clips gathered across pages, kept in step with adapter.items by the same contains check.
     */
    public List<ShareInfo> items = new ArrayList<>();
    /**
     * One-based page number: refresh sets it to 1, load-more adds one, and a successful onFinished
     * after page 1 adds another.
     */
    public int page = 1;
    /**
     * Null until the first successful cut, when it is taken from EditVideoActivity and kept.
     */
    public Handler handler = null;
    public ShareInfo initialItem;
    /**
     * Duration in milliseconds of the clip last passed to selectClip, stored even when that clip
     * is rejected, and used as the end time in loader.start.
     */
    public long clipDuration;
    /**
     * When true, clips up to 30000 ms skip the cutting path in selectClip.
     */
    public boolean allowLong = false;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, allowLong stays false and initialItem stays null, so onViewCreated
        // loads the list. A parcelable that is not a ShareInfo is ignored in the same way.
        if(args != null){
            allowLong = args.getBoolean(ARG_FLAG_KEY);
            Parcelable p = args.getParcelable(ARG_CLIP_KEY);
            if(p instanceof ShareInfo){
                initialItem = (ShareInfo) p;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup holder, @Nullable Bundle params) {
        rootView = inflater.inflate(R.layout.agv, null);

        refreshList = rootView.findViewById(R.id.cyt);
        // BOTH lets pull-down reach onRefresh and pull-up reach onLoadMore on this fragment.
        refreshList.setMode(PullRefreshLayout.Mode.BOTH);
        refreshList.setOnRefreshListener(this);
        Context context = getContext();
        adapter = new ClipListAdapter(context);
        refreshList.setAdapter(adapter);

        View  btnFinish = rootView.findViewById(R.id.fjm);

        btnFinish.setOnClickListener(new FinishClickListener(this));

        LMTextView textView = rootView.findViewById(R.id.jvn);

        // The header label text is made by the same repeating-key XOR and UTF-8 decode. The two
        // other text views are hidden.
        byte[] raw = {};
        byte[] key = {-41, -67};
        int k = 0;
        for (int i = 0; i < 16; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            raw[i] ^= key[k];
        }
        String textView1 = new String(raw, StandardCharsets.UTF_8);
        textView.setText(textView1);
        textView.setVisibility(View.VISIBLE);
        LMTextView pick = rootView.findViewById(R.id.jvy);
        pick.setVisibility(View.GONE);
        ((LMTextView) rootView.findViewById(R.id.jvu)).setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onRefresh(PullRefreshLayout layout) {
        page = 1;
        loadClips();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting cancelled before cancel() and then clearing the field makes any later loadClips
        // call stop at its null check.
        MessageSender loader = this.loader;
        if(loader != null){
            loader.cancelled = true;
            loader.cancel();
            this.loader = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Created here, so loadClips and selectClip, which both use the loader, work only after
        // this point.
        loader = new MessageSender(mainHandler);
        refreshList.setOnItemClickListener(new ItemClickListener2(this));

        // 如果有传入的视频片段，则直接选中
        if(initialItem != null){
            // Refresh is turned off so a pull cannot replace the preselected clip with a list
            // load.
            refreshList.setMode(PullRefreshLayout.Mode.DISABLED);
            selectClip(initialItem);
        }else{
            // 否则才载入列表
            page = 1;
            showLoading();
            loadClips();
        }
    }

    @Override
    public void onLoadMore(PullRefreshLayout layout) {
        page++;
        loadClips();
    }

    public final void loadClips() {
        MessageSender loader = this.loader;
        // A null loader means the fragment has been destroyed. Loading is hidden and the error
        // toast is shown only if the activity is still alive.
        if(loader == null){
            if(isActivityAlive()){
                hideLoading();
                ToastUtils.showToast(getContext(), R.string.bre, 0);
            }
            return;
        }
        getActivity();
        // The page sent to ListLoadTask is fixed at call time, but the callback reads the field,
        // which refresh or load-more may have changed meanwhile.
        int page = this.page;
        MessageSender.Callback callback = new MessageSender.Callback() {
            @Override
            public void onResult(Object o) {

                // On page 1, both lists are cleared so the result replaces the old data instead of
                // being appended to it.
                if(ClipPickerFragment.this.page == 1){
                    items.clear();
                    adapter.items.clear();
                }

                List<ShareInfo> result = (List<ShareInfo>) o;

                if(result != null) {
                    for (ShareInfo item : result) {
                        // Duplicates are detected by ShareInfo equality. A page that returns only
                        // clips already held adds nothing, but still refreshes the adapter.
                        if (!items.contains(item)) {
                            items.add(item);
                        }
                    }
                }

                ClipListAdapter clipAdapter = adapter;
                if(result != null) {
                    for (ShareInfo item : result) {
                        if (!clipAdapter.items.contains(item)) {
                            clipAdapter.items.add(item);
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                refreshList.onRefreshComplete();
                hideLoading();
            }

            @Override
            public void onFinished(final boolean success) {
                // Failure, or any finish on page 1, ends loading with the error toast. A
                // successful finish on a later page advances page and calls loadClips again.
                if(!success || ClipPickerFragment.this.page == 1){
                    hideLoading();
                    refreshList.onRefreshComplete();
                    ToastUtils.showToast(getContext(), R.string.bre, 0);
                }else{
                    ClipPickerFragment.this.page++;
                    loadClips();
                }
            }
        };
        AsyncExecutors.execute(new ListLoadTask(loader, page, callback));
    }

    public final void selectClip(@NonNull ShareInfo item) {
        long duration = item.duration;
        clipDuration = duration;
        // Durations are in milliseconds: clips under 6 s get one toast and clips over 10 min get
        // another.
        if(duration < 6000L){
            ToastUtils.showToast(getContext(), R.string.brg, 0);
            return;
        }
        if(duration > 600000L){
            ToastUtils.showToast(getContext(), R.string.brf, 0);
            return;
        }

        // The cutting path is taken above 17 s unless allowLong is set and the clip is at most 30
        // s. For example, 25000 ms is cut when allowLong is false and goes straight to the loader
        // when it is true, while 45000 ms is always cut.
        if(duration > 17000L && (!allowLong || duration > 30000L)) {
            showLoading();
            MessageSender loader = this.loader;
            getContext();
            Uri clipUri = item.uri;
            MessageSender.Callback callback = new MessageSender.Callback() {
                @Override
                public void onFinished(boolean success) {
                    hideLoading();

                    if (isActivityAlive()) {
                        ToastUtils.showToast(attachedActivity, R.string.brd, 0);
                    }
                }

                @Override
                public void onResult(Object o) {
                    hideLoading();
                    // The handler is looked up only once and only when the host is an
                    // EditVideoActivity.
                    if (handler == null) {
                        Activity activity = attachedActivity;
                        if (activity != null && activity instanceof EditVideoActivity) {
                            handler = ((EditVideoActivity) activity).handler;
                        }
                    }
                    // Message 2 carries an Info with the clip's size, duration and uri, plus the
                    // list produced by the cut.
                    Message msg = handler.obtainMessage();
                    EditVideoActivity.Info info = new EditVideoActivity.Info();
                    info.setHigh(item.height);
                    info.setWidth(item.width);
                    info.setSor((ArrayList) o);
                    info.setTime(item.duration);
                    info.setUri(item.uri);
                    msg.obj = info;
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            };
            ArrayList list = new ArrayList<>();
            // The processor is created on first use and then reused by this loader for later cuts.
            if (loader.clipProcessor == null) {
                RecordManager recordManager = new RecordManager(AppManager.application);
                loader.clipProcessor = new VideoClipProcessor(recordManager);
            }
            // The same list instance goes both to startClip and to the ClipCallbackAdapter that
            // reports to the callback above.
            loader.clipProcessor.startClip(-1.0F, 0, clipUri, 80, 80, list, new ClipCallbackAdapter(loader, callback, list), 12);
        } else {
            showLoading(R.string.brb);
            MediaInfo mediaInfo = new MediaInfo();
            try {
                mediaInfo.load(item.uri);
                int width;
                int rotation;
                int height;
                // The size and rotation are read only when hasAudio() is true. Otherwise they stay
                // 0 × 0, which counts as landscape because 0 >= 0.
                if (mediaInfo.hasAudio()) {
                    int[] size = mediaInfo.getSize(mediaInfo.audioFormat);
                    width = size[0];
                    height = size[1];
                    rotation = mediaInfo.rotation;
                } else {
                    width = 0;
                    rotation = 0;
                    height = 0;
                }

                // For example, 720 × 1280 gives false and 1920 × 1080 gives true.
                boolean landscape = width >= height;

                Thread.sleep(100L);

                // Playback runs from 0 to clipDuration, and completion goes to EditVideoCallback
                // with this fragment.
                this.loader.start(getContext(), item.uri, width, height, rotation, landscape, 0L, clipDuration, new EditVideoCallback(this));
            } catch (Exception ex) {
                // Failures from load, sleep or start are printed and not rethrown.
                ex.printStackTrace();
            }
        }
    }

}
