/*
 * Shows the chosen song in a dialog fragment above a list of songs that grows on pull-up, and
 * passes that choice back to whichever host activity opened it. The MusicInfo read in onCreate
 * decides which layout stub is inflated. It also sets how the seek bar, cover and title start in
 * setupViews. onViewCreated must follow onCreateView, because it gives the adapter to the
 * refreshLayout that setupViews assigns. Download and playback events arrive through the
 * ItemListener callbacks and are posted to mainHandler before they touch views. The seek bar value
 * is held in progress, savedProgress and targetVolume until applyVolume pushes it to
 * EditorActivity.
 */
package app.share;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.audio3.AudioSectionRecorder;
import app.audio3.ListResponseHandler;
import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.main.EditorActivity;
import app.main.MusicSelectActivity;
import app.player.ui.DualTextSeekPanel;
import app.player.ui.LabeledSeekBar;
import recorder.RecordManager;
import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;
import app.session.UserManager;
import app.text.ResourceStrings;
import app.util.ClickGuard;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import api.request3.ItemListRequest;
import com.beldetia.common.http.HttpManager;
import com.beldetia.shortvideo.view.adapter.SongAdapter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import media.MediaItem2;

import java.nio.charset.StandardCharsets;

public class MusicDetailFragment extends RecordDialogFragment implements AudioSectionRecorder.ItemListener, View.OnClickListener {
    /**
     * Bundle key under which onCreate reads the MusicInfo; the static initializer at the end of
     * the class assembles its value.
     */
    public static final String INFO_ARG_KEY;

    public ShapeImageView coverImage;
    public TextView titleView;
    public BitmapGuardImageView playingIndicator;
    public DualTextSeekPanel seekBar;
    public View rootView;
    public SongAdapter adapter;
    public AudioSectionRecorder songStore;
    public ListRefresher refreshLayout;

    public MusicInfo musicInfo;
    /**
     * Seek bar position as a fraction of its max, from 0 to 1; it is updated on every change, even
     * for an inactive song.
     */
    public float progress = 0.5f;
    public boolean muted = false;
    /**
     * Last fraction accepted while the song is active and not muted; applyVolume passes it to
     * EditorActivity.updateMusicInfo.
     */
    public float savedProgress = 0.5f;
    /**
     * Complement of the accepted fraction, which applyVolume sets as the host scale; a bar at 30
     * of 100 gives 0.7.
     */
    public float targetVolume = 1f;
    /**
     * Copied from MusicInfo.sourceType in onCreate and stays -1 without arguments. The value 1
     * selects stub R.id.vf and its two close buttons; any other value selects the seek-bar layout.
     */
    public int displayMode = -1;
    /**
     * When set before the non-1 branch of setupViews runs, applyVolume is called once and the flag
     * is cleared.
     */
    public boolean pendingSync;
    /**
     * Set by loadSongs and cleared by SongListUpdateTask, whether or not the activity is still
     * alive.
     */
    public boolean loading;

    @Override
    public void onItemReady(MediaItem2 mediaItem2) {
        // The callback may come off the UI thread, so view work is posted to mainHandler, and
        // isAdded skips it if the fragment was removed in the meantime.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (MusicDetailFragment.this.isAdded()) {
                    MusicDetailFragment.this.hideLoading();
                    androidx.appcompat.view.menu.a_2.w(R.string.brr, MusicDetailFragment.this.attachedActivity, 0);
                }
            }
        });
    }

    @Override
    public void onItemQueued(MediaItem2 mediaItem2) {
    }

    @Override
    public void onItemFailed(MediaItem2 mediaItem2) {
        // Posted like onItemReady but without the isAdded check.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MusicDetailFragment.this.showLoading();
            }
        });
    }

    @Override
    public void onItemRemoved(MediaItem2 mediaItem2) {
        // Hands the item straight back to songStore.play with a MusicDownloadCallback bound to
        // this fragment; this runs on the calling thread, not through mainHandler.
        this.songStore.play(mediaItem2, new MusicDownloadCallback(this, mediaItem2));
    }

    @Override
    public void onRecordPause() {
        // Skipped when no activity is attached. In EditorActivity the volume is applied before
        // resetPlayback and closeFragment, so the editor receives the song and scale before the
        // fragment closes. In MusicSelectActivity the current musicInfo goes to updateMusicInfo
        // instead.
        if (this.attachedActivity != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity attachedActivity = MusicDetailFragment.this.attachedActivity;
                    if (attachedActivity instanceof EditorActivity) {
                        EditorActivity editorActivity = (EditorActivity) MusicDetailFragment.this.attachedActivity;
                        MusicDetailFragment.this.applyVolume();
                        MusicDetailFragment.this.adapter.resetPlayback();
                        editorActivity.closeFragment();
                    } else if (attachedActivity instanceof MusicSelectActivity) {
                        MusicDetailFragment.this.adapter.resetPlayback();
                        ((MusicSelectActivity) attachedActivity).updateMusicInfo(MusicDetailFragment.this.musicInfo);
                    }
                }
            });
        }
    }

    /**
     * Needs the stub inflated by onCreateView and a non-null musicInfo from onCreate. Only a
     * displayMode other than 1 sets up the seek bar, cover, title and animation; in mode 1 those
     * fields stay null.
     */
    public final void setupViews() {
        this.refreshLayout = (ListRefresher) this.rootView.findViewById(R.id.fpr);
        // Only the pull-up gesture is enabled for the refresh listener that onViewCreated sets.
        this.refreshLayout.setMode(PullRefreshLayout.Mode.PULL_FROM_END);

        this.rootView.findViewById(R.id.vg).setOnClickListener(this);

        if (this.displayMode == 1) {
            this.rootView.findViewById(R.id.qo).setOnClickListener(this);
            this.rootView.findViewById(R.id.dpc).setOnClickListener(this);
        } else {
            this.rootView.findViewById(R.id.vy).setOnClickListener(this);
            this.seekBar = (DualTextSeekPanel) this.rootView.findViewById(R.id.gqn);
            this.seekBar.setOnSeekBarChangeListener(new LabeledSeekBar.ProgressListener() {
                @Override
                public void onProgressChanged(int progress) {
                    // Turns the integer position into a fraction of max; 25 on a max of 100 gives
                    // 0.25.
                    float max = (float) progress / MusicDetailFragment.this.seekBar.getMax();
                    // Speed and the saved values follow the bar only while the song is active and
                    // not muted; otherwise only progress and the host scale change.
                    if (MusicDetailFragment.this.musicInfo.isActive && !MusicDetailFragment.this.muted) {
                        MusicDetailFragment.this.getHostConfig().setSpeed(max);
                        MusicDetailFragment.this.savedProgress = max;
                        MusicDetailFragment.this.targetVolume = 1f - max;
                    }

                    // The host scale is always set to the complement, so 0.25 gives 0.75.
                    MusicDetailFragment.this.getHostConfig().setScale(1f - max);
                    // While muted, the bar drives the preview player's volume directly, with the
                    // same value on both channels.
                    if (MusicDetailFragment.this.muted && MusicDetailFragment.this.adapter.getCurrentPlayer() != null)
                        MusicDetailFragment.this.adapter.getCurrentPlayer()
                                .setVolume(max, max);
                    MusicDetailFragment.this.progress = max;
                }
            });

            int maxVolume = this.seekBar.getMax();
            // Runs before the branch below resets the fractions, so applyVolume uses the values
            // held before this setup.
            if (this.pendingSync) {
                this.applyVolume();
                this.pendingSync = false;
            }

            // A locked song shows the bar full and disabled, and both fractions are set to 1.
            if (this.musicInfo.isLocked) {
                this.seekBar.setData(maxVolume);
                this.seekBar.setEnabled(false);
                this.savedProgress = 1f;
                this.progress = 1f;
            } else if (this.musicInfo.isActive) {
                this.progress = getHostConfig().speed;
                this.savedProgress = this.progress;
                this.targetVolume = getHostConfig().scale;
                maxVolume = (int) (this.savedProgress * (float) this.seekBar.getMax());

                this.seekBar.setData(maxVolume);
                this.seekBar.setEnabled(true);
            } else {
                this.seekBar.setData(0);
                this.seekBar.setEnabled(false);
                this.seekBar.requestLayout();
                this.targetVolume = 1f;
            }

            this.coverImage = (ShapeImageView) this.rootView.findViewById(R.id.gql);
            this.titleView = (TextView) this.rootView.findViewById(R.id.gqo);
            this.playingIndicator = (BitmapGuardImageView) this.rootView.findViewById(R.id.gpz);

            // Locked and active songs share one placeholder and a visible indicator. Otherwise the
            // other placeholder is used and the indicator is removed from layout.
            if (this.musicInfo.isLocked || this.musicInfo.isActive) {
                this.coverImage.loadImage(this.musicInfo.coverUrl, R.drawable.fii);
                this.playingIndicator.setVisibility(View.VISIBLE);
            } else {
                this.coverImage.loadImage(this.musicInfo.coverUrl, R.drawable.fat);
                this.playingIndicator.setVisibility(View.GONE);
            }

            // Without a title, the label is built from a string resource, a one-byte suffix
            // produced below and the current user's nickname.
            if (TextUtils.isEmpty(this.musicInfo.title)) {
                StringBuilder builder = new StringBuilder();
                ResourceStrings.appendResource(R.string.jeo, builder);
                byte[] bytes = {-18};
                byte[] key = {-61, 55};

                // Each byte is XOR-ed with key[i2], and i2 wraps to 0 at the key length, so the
                // key repeats over the data.
                for (int i = 0, i2 = 0; i < bytes.length; i++, i2++) {
                    if (i2 >= key.length)
                        i2 = 0;

                    bytes[i] = (byte) (bytes[i] ^ key[i2]);
                }

                ViewUtils.appendAndSetText(builder.append(new String(bytes, StandardCharsets.UTF_8)),
                        UserManager.instance.getCurrentUser().nickname, this.titleView);
            } else {
                this.titleView.setText(this.musicInfo.title);
            }

            // Turns the cover a full turn every 2 seconds around its own centre (type 1 is
            // relative to self, pivot 0.5), at constant speed and with no end.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(2000L);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setRepeatMode(Animation.RESTART);

            this.coverImage.startAnimation(rotateAnimation);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every path, including this early return for a repeated fast click, reports the click to
        // the analytics helper once.
        if (ClickGuard.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        int viewId = view.getId();

        // Opens the song picker. In MusicSelectActivity a new MusicSelectFragment is added to the
        // container and the first fragment is hidden in a separate transaction. In EditorActivity
        // the editor's container is replaced with trimFragment.
        if (viewId == R.id.vg) {
            Activity attachedActivity = this.attachedActivity;

            if (attachedActivity instanceof MusicSelectActivity) {
                MusicSelectActivity activity = (MusicSelectActivity) this.attachedActivity;
                // sourceType 3 is written into the shared MusicInfo before newInstance, so the new
                // fragment receives it.
                activity.musicInfo.sourceType = 3;
                activity.secondFragment = MusicSelectFragment.newInstance(activity.musicInfo);
                FragmentManager manager = activity.getSupportFragmentManager();
                manager.beginTransaction()
                        .setCustomAnimations(R.anim.dz, 0)
                        .add(R.id.fgd, activity.secondFragment)
                        .commitAllowingStateLoss();
                manager.beginTransaction()
                        .setCustomAnimations(0, R.anim.dv)
                        .hide(activity.firstFragment)
                        .commitAllowingStateLoss();
            } else if (attachedActivity instanceof EditorActivity) {
                EditorActivity activity = (EditorActivity) this.attachedActivity;

                // trimFragment is created once and reused on later clicks; sourceType is still
                // reassigned on every click.
                if (activity.musicSelectFragment == null) {
                    activity.musicInfo.sourceType = 3;
                    activity.musicSelectFragment = MusicSelectFragment.newInstance(activity.musicInfo);
                }

                activity.musicInfo.sourceType = 3;
                activity.currentFragment = activity.musicSelectFragment;

                // Skipped while the activity is finishing, so nothing is committed to a closing
                // activity.
                if (!activity.isFinishing()) {
                    ViewGroup.LayoutParams layoutParams = activity.fragmentContainer.getLayoutParams();
                    if (layoutParams != null) {
                        // An enabled fragment fills the container and hides the overlay; otherwise
                        // it wraps its height and the overlay only becomes clickable.
                        if (activity.currentFragment.enabled) {
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            activity.overlayContainer.setVisibility(View.GONE);
                        } else {
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            activity.overlayContainer.setClickable(true);
                        }

                        activity.fragmentContainer.setLayoutParams(layoutParams);
                    }

                    // commitAllowingStateLoss avoids the saved-state exception, and any other
                    // failure is only printed.
                    try {
                        FragmentManager manager = activity.getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.setCustomAnimations(R.anim.dz, R.anim.dv);
                        transaction.replace(R.id.fby, activity.currentFragment).commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs for any host, including one that is neither activity.
            this.adapter.stopPlayback();
            this.adapter.refresh();
        } else if (viewId == R.id.fwp) {
            // Clears the selection: cover, position and both flags are reset, and the title is
            // rebuilt from the resource string, a one-byte XOR-built separator and the nickname.
            this.musicInfo.coverUrl = "";
            StringBuilder builder = new StringBuilder();
            ResourceStrings.appendResource(R.string.jeo, builder);
            byte[] bytes = {35};
            byte[] key = {14, -117};

            for (int i = 0, i2 = 0; i < bytes.length; i++, i2++) {
                if (i2 >= key.length)
                    i2 = 0;

                bytes[i] = (byte) (bytes[i] ^ key[i2]);
            }

            this.musicInfo.title = builder.append(new String(bytes, StandardCharsets.UTF_8)).append(UserManager.instance.getCurrentUser().nickname).toString();
            this.musicInfo.position = 0;
            this.musicInfo.isLocked = false;
            this.musicInfo.isActive = false;
            Activity attachedActivity = this.attachedActivity;
            // Only MusicSelectActivity resets its main fragment and goes back; with other hosts
            // the cleared info stays and the screen remains.
            if (attachedActivity instanceof MusicSelectActivity) {
                MusicSelectActivity activity = (MusicSelectActivity) attachedActivity;
                activity.mainFragment.setMusic(false, null);
                this.attachedActivity.onBackPressed();
            }
        } else if (viewId == R.id.vy || viewId == R.id.qo || viewId == R.id.dpc) {
            // Close buttons go back and refresh the list without calling applyVolume.
            this.attachedActivity.onBackPressed();
            this.adapter.refresh();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Enqueues an ItemListRequest for songStore.source whose response goes through
     * ListResponseHandler to SongListCallback. SongListUpdateTask later clears loading on the main
     * thread. isMandatory becomes the callback's refresh flag. songStore must already be set, so
     * this is valid only from onViewCreated on.
     */
    public final void loadSongs(boolean isMandatory) {
        loading = true;
        AudioSectionRecorder songStore = this.songStore;
        SongListCallback callback = new SongListCallback(this, isMandatory);
        ItemListRequest request = new ItemListRequest(0, songStore.source, 10, new ListResponseHandler(songStore, callback));
        HttpManager.getInstance().enqueue(request);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The MusicInfo must be present here, since setupViews reads it without a null check.
        if (getArguments() != null) {
            this.musicInfo = (MusicInfo) getArguments().getParcelable(INFO_ARG_KEY);
            this.displayMode = this.musicInfo.sourceType;
        }

        this.running = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root.
        this.rootView = inflater.inflate(R.layout.aih, null);
        ViewStub layout;

        // Mode 1 inflates stub R.id.vf and any other mode R.id.vh; setupViews must follow so it
        // finds the views the stub brought in.
        if (this.displayMode == 1) {
            layout = (ViewStub) this.rootView.findViewById(R.id.vf);
        } else {
            layout = (ViewStub) this.rootView.findViewById(R.id.vh);
        }

        layout.inflate();
        setupViews();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the preview; onResume restarts it unless the user had paused it.
        this.adapter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SongAdapter adapter = this.adapter;
        SongAdapter.SongItem playerHolder = adapter.currentItem;
        if (playerHolder != null) {
            MediaPlayer mediaPlayer = playerHolder.player;
            // Resume playback unless the user paused it
            if (mediaPlayer != null && !adapter.userPaused) {
                mediaPlayer.start();
            }
        }
        // Cleared on every resume, so the flag holds back only the next resume.
        adapter.userPaused = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity1 = this.attachedActivity;
        AudioSectionRecorder audioSectionRecorder = null;

        // Under EditorActivity the editor's playbackController is reused as songStore. Otherwise,
        // or when it is null, a new AudioSectionRecorder is built on the application context.
        if (activity1 != null) {
            if (activity1 instanceof EditorActivity) {
                audioSectionRecorder = ((EditorActivity) activity1).audioRecorder;
            }
        }

        this.songStore = audioSectionRecorder;

        if (this.songStore == null)
            this.songStore = new AudioSectionRecorder(this.getActivity(),
                    new RecordManager(AppManager.application));

        this.adapter = new SongAdapter(this.attachedActivity, this.mainHandler, this.songStore, this, this.musicInfo);
        this.adapter.touchListener = new SongTouchListener(this);
        this.refreshLayout.setAdapter(this.adapter);
        this.refreshLayout.setOnRefreshListener(new ListLoadListener(this));

        // Loads the first batch only when the store has no pending items, so a shared editor store
        // that already holds songs skips both the spinner and the request.
        if (this.songStore.pendingItems.size() == 0) {
            showLoading();
            loadSongs(true);
        }

        // A new view always starts unmuted, so seek changes drive speed rather than player volume.
        this.muted = false;
    }

    /**
     * Acts only for EditorActivity. A locked or active song is pushed with savedProgress and the
     * scale is set to targetVolume. Otherwise the scale returns to 1 and the editor shows its
     * default music.
     */
    public final void applyVolume() {
        if (this.attachedActivity instanceof EditorActivity) {
            EditorActivity editorActivity = (EditorActivity) this.attachedActivity;

            if (this.musicInfo.isLocked || this.musicInfo.isActive) {
                editorActivity.updateMusicInfo(this.musicInfo, this.savedProgress);
                getHostConfig().setScale(this.targetVolume);
            } else {
                getHostConfig().setScale(1f);
                editorActivity.showDefaultMusic();
            }
        }
    }

    /**
     * Replaces only the argument; neither the musicInfo field nor any view changes until onCreate
     * reads the arguments again. Without arguments the call does nothing.
     */
    public void setMusicInfo(MusicInfo musicInfo) {
        if (this.getArguments() != null) {
            this.getArguments()
                    .putParcelable(INFO_ARG_KEY, musicInfo);
        }
    }

    /**
     * Song choice passed between the music fragments as a Parcelable; writeToParcel and the Parcel
     * constructor must keep the same field order.
     */
    public static class MusicInfo implements Parcelable {
        public String coverUrl = "";
        public String title = "";
        public int position = 0;
        /**
         * -1 by default; 1 selects the compact layout here, and the picker paths set it to 3.
         */
        public int sourceType = -1;
        public boolean isLocked = false;
        public boolean isActive = false;

        public MusicInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.coverUrl);
            dest.writeString(this.title);
            dest.writeInt(this.position);
            dest.writeInt(this.sourceType);
            dest.writeInt(this.isLocked ? 1 : 0);
            dest.writeInt(this.isActive ? 1 : 0);
        }

        public MusicInfo(Parcel in) {
            this.coverUrl = in.readString();
            this.title = in.readString();
            this.position = in.readInt();
            this.sourceType = in.readInt();
            this.isLocked = in.readByte() != 0;
            this.isActive = in.readByte() != 0;
        }

        /**
         * Required Parcelable factory; createFromParcel delegates to the Parcel constructor.
         */
        public static final Parcelable.Creator<MusicInfo> CREATOR = new Parcelable.Creator() {
            @Override
            public MusicInfo createFromParcel(Parcel source) {
                return new MusicInfo(source);
            }

            @Override
            public MusicInfo[] newArray(int size) {
                return new MusicInfo[size];
            }
        };
    }

    static {
        // Builds INFO_ARG_KEY when the class loads, with the same repeating-key XOR over sixteen
        // bytes read as UTF-8; whoever fills the arguments must use the same key.
        byte[] bytes = {88, 23, 90, 23, 69, 41, 69, 3, 91, 31, 75, 41, 65, 24, 78, 25};
        byte[] key = {40, 118};

        for (int i = 0, i2 = 0; i < bytes.length; i++, i2++) {
            if (i2 >= key.length)
                i2 = 0;

            bytes[i] = (byte) (bytes[i] ^ key[i2]);
        }

        INFO_ARG_KEY = new String(bytes, StandardCharsets.UTF_8);
    }
}
