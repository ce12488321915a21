/*
 * Hosts the video editing screen that runs after recording or import. onCreate sizes the preview
 * SurfaceView to the video's aspect ratio and builds a RecordManager editor, which the audio,
 * effect, page and clip helpers all share. Each time the surface changes, a new
 * MediaPlaybackProcessor and GLRenderer are built to draw into it, and surfaceDestroyed copies the
 * playback state back into the editor so the next surface resumes from the same point. The bottom
 * buttons open one editing fragment at a time in a shared container through currentFragment, and
 * closeFragment removes it and resumes playback. The confirm button bakes sticker rotations into
 * their bitmaps, pauses, probes the source file and queues a VideoGenerateTask on the shared
 * ShortVideoGenerateManager.
 */
package app.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.widget.BitmapGuardImageView;
import app.widget.EventPopupWindow;
import app.widget.ShapeImageView;
import app.widget.StickerTouchListener;
import widget.StickerView;

import app.widget3.LayoutBoundsFrame;

import app.share.MusicDetailFragment;
import app.share.MusicListFragment;
import app.share.MusicSelectFragment;
import app.share.RecordDialogFragment;
import app.share.RecordEditFragment;
import app.share.RecordListFragment;
import app.share.SongSearchFragment;
import app.share.TextEditFragment;
import app.share.VideoTrimFragment;
import app.share.VoiceChangeFragment;

import app.live.ui3.PkRankController;
import app.live.ui3.OverlayTouchHandler;
import app.live.ui3.PausePlayerTask;
import app.live.ui3.SessionCallbackHolder;
import app.live.ui3.SessionListenerHolder;
import app.live.ui3.UploadProgressListener;
import app.live.ui3.VideoGenerateCallback;

import app.live.room.BaseActivity;
import app.task4.TaskConsumeActivity;
import app.audio3.AudioSectionRecorder;
import app.audio3.EffectList;
import app.audio3.PageLoader;
import app.audio4.SurfaceProcessor;
import app.audio4.VideoClipProcessor;
import app.media2.MediaUtils;
import app.util.AppUtils;
import app.im.bridge.ViewUtils;
import app.chat.util.ChatUtils;
import app.live.ui2.UiUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.res.ResourceProvider;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.session.UserManager;
import app.support2.Preferences;
import recorder.MediaInfo;
import recorder.RecordManager;
import analytics.Analytics;
import app.text.DebugLog;
import animation2.TaskRunnable;

import com.plusme.live.R;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.common.util.NetworkUtil;
import com.beldetia.shortvideo.ListenerDispatcher;
import com.beldetia.shortvideo.ShortVideoGenerateManager;
import com.beldetia.shortvideo.TaskProgressListener;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.obleno.recordlib.service.model.base.WrapBitmap;
import com.obleno.recordlib.service.model.base.WrapText;
import com.obleno.recordlib.service.model.processor.GLRenderer;
import com.obleno.recordlib.service.util.BaseMediaHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * The activity is its own click handler for every button, its own surface callback for the
 * preview, the empty-list callback of its PageLoader, and the callback that TextEditFragment
 * instances receive through showTextFragment.
 */
public class EditorActivity extends TaskConsumeActivity implements View.OnClickListener, SurfaceHolder.Callback, PageLoader.EmptyCallback, TextEditFragment.Callback2 {
    /**
     * Intent extra keys come from ChatUtils.decoderE at class load. start writes them and
     * readLaunchFlag reads them back, so both sides always use the same strings.
     */
    public static final String modeExtra = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String sourceTypeExtra = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String editInfoExtra = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String musicInfoExtra = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String stringExtra = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    /**
     * Bundle keys for the overlay bitmap list and the paused flag. onSaveInstanceState writes
     * these keys, and onCreate and onRestoreInstanceState read them; sourceTypeExtra is reused as
     * the bundle key for sourceType.
     */
    public static final String savedBitmapsKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String pausedKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    /**
     * Launch mode from the intent, defaulting to 0. Only the value 10 keeps the text effect panel
     * visible; updateEffectCount hides the panel for every other mode.
     */
    public int mode;
    /**
     * Source video description from the intent. A null value makes onCreate finish immediately, so
     * every method reached after setup can rely on it.
     */
    public BaseMediaHelper.EditVideoInfo editInfo;
    public MusicDetailFragment.MusicInfo musicInfo;
    /**
     * Popup that dismissPopup closes. The same method records in preferences that the popup has
     * been dismissed.
     */
    public EventPopupWindow popupWindow;

    public SurfaceView surfaceView;

    /**
     * overlayView and stickerView are one view taken from the layout. It serves as both the
     * sticker drawing surface and the touch callback handed to StickerTouchListener.
     */
    public View overlayView;
    public StickerView stickerView;
    /**
     * Clickable only while a wrap-content panel is open, so that a tap on it reaches the
     * closeFragment branch of onClick; it is hidden while a full-screen panel is shown.
     */
    public ViewGroup overlayContainer;
    public ViewGroup musicContainer;
    public View bottomView;

    /**
     * coverSpin is shown only for locked or active music. coverTitle shows either the music title
     * or a fallback made from a string resource and the user's nickname.
     */
    public BitmapGuardImageView coverSpin;
    public TextView coverTitle;

    /**
     * Created once, on the first surfaceChanged, and kept across surface recreation. Its bitmaps
     * list holds the stickers that the confirm branch processes and that are saved on stop.
     */
    public StickerTouchListener overlayController;
    /**
     * Receives frames from the GLRenderer. It is bound to the SurfaceView's surface in
     * surfaceChanged and released from it in surfaceDestroyed.
     */
    public SurfaceProcessor frameListener = new SurfaceProcessor();

    public AudioSectionRecorder audioRecorder;
    public PageLoader pageLoader;
    public EffectList effectList;
    public VideoClipProcessor timeline;
    /**
     * Counts the generation tasks queued from this screen. It is post-incremented into each task's
     * log tag and reported by getTaskId.
     */
    public int taskCounter;
    public ViewGroup panelContainer;
    public ViewGroup fragmentContainer;

    public ShapeImageView voiceImage;
    public BitmapGuardImageView previewImage;
    /**
     * Playback engine. It stays null until the first surfaceChanged, which is why onStart, onStop,
     * togglePlayback and closeFragment all check it before use.
     */
    public com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor player;
    /**
     * Holds the edit state shared by the player, the helpers and the generation task: edit info,
     * sticker frames, paths, speed or scale, and the playback state snapshot.
     */
    public RecordManager editor;
    public LayoutBoundsFrame zoomLayout;
    /**
     * Preview bounds for landscape or square video, computed once in onCreate and handed to the
     * editor again in onWindowFocusChanged. They are unused for portrait video.
     */
    public int rectTop;
    public int rectRight;
    public int rectBottom;
    /**
     * Fallback size before onCreate runs. onCreate replaces it with the editInfo size, then with
     * the probed media size when the file has a video track.
     */
    public int videoWidth = 360;
    public int videoHeight = 640;
    /**
     * The one editing fragment currently placed in the shared container, or null when none is
     * open. onBackPressed and closeFragment branch on it.
     */
    public RecordDialogFragment currentFragment;
    public RecordEditFragment recordEditFragment;
    public VoiceChangeFragment voiceChangeFragment;
    public VideoTrimFragment videoTrimFragment;
    public MusicDetailFragment musicDetailFragment;
    public RecordListFragment recordListFragment;
    public TextEditFragment textEditFragment;
    public ShapeImageView coverImage2;
    /**
     * Preview image bounds with padding added on every edge, recomputed each time the surface is
     * created.
     */
    public Rect touchRect;
    /**
     * Source kind from the intent, defaulting to 1. The values 2, 5 and 6 make the confirm branch
     * show a loading indicator and listen for generation results.
     */
    public int sourceType = 1;
    /**
     * paused mirrors whether playback should stay stopped, and pauseState records why: 0 is
     * playing, 1 is paused by the confirm branch, 2 is paused by togglePlayback. surfaceChanged
     * uses pauseState to re-pause a new player, immediately for 1 and after a delay for 2.
     */
    public boolean paused;
    public int pauseState;
    /**
     * Rotation read from the media file in onCreate and passed to each GLRenderer built in
     * surfaceChanged.
     */
    public int rotation = 0;
    public GLRenderer renderer;
    public LMAppCompatTextView textEffectCount;
    public LinearLayoutCompat textEffectPanel;
    public Bitmap bitmap;

    /**
     * The generation task from the most recent confirm tap, or null when the task parameters had
     * no encoder config. generateListener is registered with the shared manager at most once and
     * removed in onDestroy.
     */
    public ShortVideoGenerateManager.VideoGenerateTask generateTask;
    public ShortVideoGenerateManager.TaskListener generateListener;
    /**
     * Sticker bitmaps kept across a stop or a recreation. onStop and the saved-instance paths fill
     * the list, and surfaceChanged installs it into the overlay controller and re-announces each
     * bitmap to the sticker view.
     */
    public ArrayList<WrapBitmap> savedBitmaps;

    public MusicSelectFragment musicSelectFragment;
    public SongSearchFragment songSearchFragment;

    /**
     * Launches the editor with its extras. A null activity returns without doing anything, but
     * musicInfo must not be null because its isActive flag is cleared before it is parceled.
     * filePath and embedString are added only when they are non-null.
     */
    public static void start(final BaseActivity activity, int mode, int sourceType, BaseMediaHelper.EditVideoInfo editInfo, String filePath, MusicDetailFragment.MusicInfo musicInfo, String embedString) {
        if (activity == null) return;
        Intent intent = new Intent(activity, EditorActivity.class);
        intent.putExtra(modeExtra, mode);
        intent.putExtra(sourceTypeExtra, sourceType);
        intent.putExtra(editInfoExtra, editInfo);
        musicInfo.isActive = false;
        intent.putExtra(musicInfoExtra, musicInfo);
        if (filePath != null) {
            intent.putExtra(stringExtra, filePath);
        }

        // embedString is stored under its own key, built by XORing the keyData bytes with a
        // repeating two-byte key and reading the result as UTF-8.
        if (embedString != null) {
            byte[] keyData = {};
            byte[] key = {-32, -66};
            int length = keyData.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                keyData[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            intent.putExtra(new String(keyData, charset), embedString);
        }
        activity.startActivity(intent);
    }

    @Override
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getIntExtra(modeExtra, 0);
            sourceType = intent.getIntExtra(sourceTypeExtra, 1);
            editInfo = (BaseMediaHelper.EditVideoInfo) intent.getParcelableExtra(editInfoExtra);
            musicInfo = (MusicDetailFragment.MusicInfo) intent.getParcelableExtra(musicInfoExtra);

            intent.getStringExtra(stringExtra);
            byte[] keyData = {};
            byte[] key = {9, 76};
            int length = keyData.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                keyData[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            intent.getStringExtra(new String(keyData, charset));
        }
        return super.readLaunchFlag();
    }

    /**
     * Shows the cached MusicDetailFragment, which must already exist because onClick creates it,
     * with sourceType forced to 2. It then resizes the container the same way showCurrentFragment
     * does. The optional animation pair applies only to entering and exiting in this transaction.
     */
    public void showMusicPanel(boolean animate) {
        musicInfo.sourceType = 2;
        musicDetailFragment.setMusicInfo(musicInfo);
        musicDetailFragment.displayMode = musicInfo.sourceType;
        currentFragment = musicDetailFragment;

        if (!isFinishing()) {
            // A layout width or height of -1 means MATCH_PARENT and -2 means WRAP_CONTENT. An
            // enabled fragment fills the screen and hides the overlay; otherwise it sits at the
            // bottom and the overlay becomes clickable so a tap outside the panel closes it.
            ViewGroup.LayoutParams layoutParams = this.fragmentContainer.getLayoutParams();
            if (layoutParams != null) {
                if (currentFragment.enabled) {
                    layoutParams.width = -1;
                    layoutParams.height = -1;
                    overlayContainer.setVisibility(View.GONE);
                } else {
                    layoutParams.width = -1;
                    layoutParams.height = -2;
                    overlayContainer.setClickable(true);
                }
                this.fragmentContainer.setLayoutParams(layoutParams);
            }
            try {
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                if (animate) {
                    beginTransaction.setCustomAnimations(R.anim.du, R.anim.ea);
                }
                // commitAllowingStateLoss lets the replace go through even after state has been
                // saved. Any exception from the transaction is printed rather than thrown, so the
                // panel may simply not appear.
                beginTransaction.replace(R.id.fby, currentFragment).commitAllowingStateLoss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Removes the open fragment and clears the cached voice, record edit, record list and text
     * fragments so their next opening builds them fresh. The trim and music detail fragments stay
     * cached. The overlay is restored and any stopped player resumes, with paused reset, even when
     * the user had paused it before opening the panel.
     */
    public void closeFragment() {
        if (!isFinishing() && currentFragment != null) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            // Only the music detail panel gets an exit animation. The other fragments are removed
            // without one.
            if ((currentFragment instanceof MusicDetailFragment)) {
                beginTransaction.setCustomAnimations(0, R.anim.as);
            }
            beginTransaction.remove(currentFragment).commitAllowingStateLoss();

            currentFragment = null;
            recordEditFragment = null;
            voiceChangeFragment = null;
            recordListFragment = null;
            textEditFragment = null;
        }
        overlayContainer.setVisibility(View.VISIBLE);
        overlayContainer.setClickable(false);
        if (player != null && !player.isPlaying()) {
            resumePlayback();
            paused = false;
            pauseState = 0;
        }
    }

    /**
     * Closes the popup only when it is showing. It then stores true under the current user's token
     * in app preferences, so the flag survives restarts; a popup that is not showing leaves the
     * preference untouched.
     */
    public final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            Preferences.forContext(AppManager.application).setBoolean(UserManager.instance.getToken(), true);
        }
    }

    /**
     * Builds the touch rectangle from the preview image's frame in its parent, offset by its
     * padding. Example: left 10 with paddingStart 4 gives 14, and right 300 with paddingEnd 4
     * gives 304.
     */
    public final void computeTouchRect() {
        int touchLeft = previewImage.getLeft() + previewImage.getPaddingStart();
        int touchTop = previewImage.getTop() + previewImage.getPaddingTop();
        int touchRight = previewImage.getRight() + previewImage.getPaddingEnd();
        int touchBottom = previewImage.getBottom() + previewImage.getPaddingBottom();
        touchRect = new Rect(touchLeft, touchTop, touchRight, touchBottom);
    }

    /**
     * Flips the player between playing and paused and returns the new paused value. A paused
     * player restarts through startPlayback, not resumePlayback. With no player yet it changes
     * nothing and returns the current flag.
     */
    public boolean togglePlayback() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                paused = true;
                pauseState = 2;
            } else {
                player.startPlayback(true);
                paused = false;
                pauseState = 0;
            }
        }
        return paused;
    }

    /**
     * Refreshes the music cover, title and playback rate. The cover art and placeholder come from
     * the stored musicInfo, while the title comes from newInfo. A null title leaves the text as it
     * was, and an empty title falls back to a string resource, a separator and the user's
     * nickname.
     */
    public void updateMusicInfo(MusicDetailFragment.MusicInfo newInfo, float speed) {
        // Locked or active music shows the fii placeholder with the spin overlay. Any other music
        // uses the fat placeholder and hides the overlay.
        if (musicInfo.isLocked || musicInfo.isActive) {
            coverImage2.loadImageFromUrl(musicInfo.coverUrl, R.drawable.fii);
            coverSpin.setVisibility(View.VISIBLE);
        } else {
            coverImage2.loadImageFromUrl(musicInfo.coverUrl, R.drawable.fat);
            coverSpin.setVisibility(View.GONE);
        }
        if (newInfo.title != null) {
            if (newInfo.title.isEmpty()) {
                TextView textView = this.coverTitle;
                StringBuilder stringBuilder = new StringBuilder();
                AppUtils.appendStringResource(R.string.jeo, stringBuilder);
                // The separator is one byte XORed with the first key byte and read as UTF-8. The
                // nickname is appended after it.
                byte[] data1 = new byte[]{-20};
                byte[] key = new byte[]{-63, -50};
                int length = data1.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    data1[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                ViewUtils.appendAndSetText(stringBuilder.append(new String(data1, charset)), UserManager.instance.getCurrentUser().nickname, textView);
            } else {
                this.coverTitle.setText(newInfo.title);
            }
        }
        startSpin(this.coverImage2);
        // A negative speed such as -1 skips the rate change, and 0 or above is applied. Locked
        // music changes the editor scale, and other music changes its speed.
        if (speed >= 0.0f) {
            if (this.musicInfo.isLocked) {
                this.editor.setScale(speed);
            } else {
                this.editor.setSpeed(speed);
            }
        }
    }

    /**
     * Opens the text editor for the given text item, or for a new item when wrapText is null, as
     * the text button passes. The fragment and its argument bundle are created once and reused, so
     * each call overwrites the parcel stored by the previous call before the fragment is shown
     * again.
     */
    public final void showTextFragment(final WrapText wrapText) {
        if (this.textEditFragment == null) {
            TextEditFragment textEditFragment = new TextEditFragment();
            textEditFragment.setArguments(new Bundle());
            this.textEditFragment = textEditFragment;
            this.textEditFragment.callback = this;
        }
        Bundle arguments = this.textEditFragment.getArguments();
        byte[] keyData = {};
        byte[] key = {-80, -66};
        int length = keyData.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            keyData[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The parcel key is built by XORing keyData with the repeating two-byte key and reading
        // the bytes as UTF-8.
        arguments.putParcelable(new String(keyData, charset), wrapText);
        this.currentFragment = this.textEditFragment;
        showCurrentFragment(null);
    }

    /**
     * Sends an analytics event with fixed category bytes and empty strings. The code is narrowed
     * to a short, and the codes used here, 314 to 320, fit without change.
     */
    public void reportEvent(int eventCode) {
        Analytics.report((short) eventCode, (byte) 53, (byte) 11, "", (byte) 1, 0, "");
    }


    /**
     * Sets the default state of the music area for unlocked or missing music: fat placeholder
     * cover, hidden spin overlay, and a title built from a string resource, a separator and the
     * user's nickname. The cover still spins.
     */
    public void showDefaultMusic() {
        this.coverImage2.loadImageFromUrl(this.musicInfo.coverUrl, R.drawable.fat);
        startSpin(this.coverImage2);
        this.coverSpin.setVisibility(View.GONE);
        TextView textView = this.coverTitle;
        StringBuilder stringBuilder = new StringBuilder();
        AppUtils.appendStringResource(R.string.jeo, stringBuilder);
        byte[] data1 = new byte[]{-48};
        byte[] key = new byte[]{-3, 110};
        int length = data1.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data1[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ViewUtils.appendAndSetText(stringBuilder.append(new String(data1, charset)), UserManager.instance.getCurrentUser().nickname, textView);
    }

    /**
     * Updates the text effect panel for the given count. In mode 10, a count of 3 shows "3 "
     * followed by the count label on the aee background, and 0 or a negative count shows the empty
     * label on the aea background. Any other mode hides the panel, and a missing panel makes this
     * a no-op.
     */
    public void updateEffectCount(int count) {
        if (textEffectPanel != null) {
            if (mode == 10) {
                if (count > 0) {
                    textEffectCount.setAppText(count + " " + ResourceProvider.getInstance().getString(R.string.jnv));
                    ViewUtils.setBackgroundRes(R.drawable.aee, textEffectPanel);
                } else {
                    UiUtils.setTextFromResource(R.string.jnk, textEffectCount);
                    ViewUtils.setBackgroundRes(R.drawable.aea, textEffectPanel);
                }
            } else {
                textEffectPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Spins the view around its own centre (0.5, 0.5 relative to itself) once every 2000 ms. The
     * interpolator is linear for a constant speed, the repeat count is infinite (-1), and each
     * turn restarts from 0. setFillAfter keeps the final transform if the animation is stopped.
     */
    public final void startSpin(BitmapGuardImageView target) {
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(2000L);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        target.startAnimation(rotateAnimation);
    }

    /**
     * Resizes the container for currentFragment and swaps that fragment in without an animation.
     * currentFragment must be set first. The callback argument is not read here.
     */
    public final void showCurrentFragment(Callback2 callback) {
        if (!isFinishing()) {
            ViewGroup.LayoutParams layoutParams = this.fragmentContainer.getLayoutParams();
            if (layoutParams != null) {
                if (currentFragment.enabled) {
                    layoutParams.width = -1;
                    layoutParams.height = -1;
                    overlayContainer.setVisibility(View.GONE);
                } else {
                    layoutParams.width = -1;
                    layoutParams.height = -2;
                    overlayContainer.setClickable(true);
                }
                this.fragmentContainer.setLayoutParams(layoutParams);
            }
            try {
                getSupportFragmentManager().beginTransaction().replace(R.id.fby, currentFragment).commitAllowingStateLoss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Restarts the player based on its stored playback state; the player must not be null, and
     * every caller checks this first. A running state seeks over the whole range, 0 to
     * Integer.MAX_VALUE. A stored state of 8 or 16 seeks from bound to bound + 1000, for example
     * 5000 to 6000, keeping the stored state and seek mode. Any other state starts playback from
     * its current position.
     */
    public final void resumePlayback() {
        if (player.playbackState.isRunning()) {
            player.seekToBound(0L, 2147483647L);
        } else {
            int state = player.playbackState.state;
            // states 8 and 16 restart from the stored seek position
            if (state == 8 || state == 16) {
                long bound = player.playbackState.bound;
                player.seekToTime(bound, bound + 1000L, state, player.playbackState.seekMode);
            } else {
                player.startPlayback(true);
            }
        }
    }

    @Override
    public int getTaskId() {
        // Returns how many generation tasks this screen has queued, which is taskCounter after its
        // post-increment.
        return taskCounter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only request codes with non-zero upper 16 bits, which is where FragmentActivity
        // puts a fragment's request index. For example, 0x10005 >> 16 is 1 and is forwarded, while
        // 5 >> 16 is 0 and is dropped.
        if (requestCode >> 16 != 0) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (!isFinishing() && currentFragment != null) {
            if (currentFragment.running) {
                currentFragment.onRecordPause();
            } else {
                closeFragment();
            }
        } else {
            super.onBackPressed();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId != R.id.eyv) {
            if (viewId != R.id.dpc) {
                if (viewId != R.id.dso) {
                    if (viewId == R.id.aem) {
                        // Each tool fragment is created lazily with an empty argument bundle and
                        // reused on later taps until closeFragment clears it.
                        if (this.voiceChangeFragment == null) {
                            VoiceChangeFragment voiceChangeFragment = new VoiceChangeFragment();
                            voiceChangeFragment.setArguments(new Bundle());
                            this.voiceChangeFragment = voiceChangeFragment;
                        }
                        this.currentFragment = this.voiceChangeFragment;
                        showCurrentFragment(null);
                        reportEvent(319);
                    } else if (viewId == R.id.adk) {
                        if (this.videoTrimFragment == null) {
                            VideoTrimFragment videoTrimFragment = new VideoTrimFragment();
                            videoTrimFragment.setArguments(new Bundle());
                            this.videoTrimFragment = videoTrimFragment;
                        }
                        this.currentFragment = this.videoTrimFragment;
                        showCurrentFragment(null);
                        reportEvent(320);
                    } else if (viewId == R.id.adz) {
                        if (this.recordEditFragment == null) {
                            RecordEditFragment recordEditFragment = new RecordEditFragment();
                            recordEditFragment.setArguments(new Bundle());
                            this.recordEditFragment = recordEditFragment;
                        }
                        this.currentFragment = this.recordEditFragment;
                        showCurrentFragment(null);
                    } else if (viewId == R.id.aeo) {
                        // The text button always opens an empty text editor, then dismisses the
                        // popup.
                        showTextFragment(null);
                        dismissPopup();
                        reportEvent(317);
                    } else if (viewId == R.id.adq) {
                        if (this.recordListFragment == null) {
                            RecordListFragment recordListFragment = new RecordListFragment();
                            recordListFragment.setArguments(new Bundle());
                            this.recordListFragment = recordListFragment;
                        }
                        this.currentFragment = this.recordListFragment;
                        showCurrentFragment(null);
                    } else if (viewId != R.id.dsm) {
                        if (viewId != R.id.ael) {
                            if (viewId == R.id.fxc) {
                                // The payment dialog comes from the app service, which is cast to
                                // AppServiceImpl. The popup is dismissed after the dialog opens.
                                AppManager.AppService service = AppManager.service;
                                FragmentManager supportFragmentManager = getSupportFragmentManager();
                                androidx.media3.common.b0_2 callback = new androidx.media3.common.b0_2(this, 7);
                                ((AppServiceImpl) service).showPaymentAmountDialog(supportFragmentManager, callback);
                                dismissPopup();
                            }
                        } else {
                            // With no network, only a toast appears and the panel stays closed;
                            // event 316 is still reported.
                            if (!NetworkUtil.isConnected()) {
                                ToastUtils.showToastText(this, ResourceProvider.getInstance().getString(R.string.gna), 0);
                            } else {
                                // The first opening passes musicInfo through
                                // MusicDetailFragment.INFO_ARG_KEY. Later openings update the
                                // cached fragment through setMusicInfo, and sourceType is forced
                                // to 2 on both paths.
                                if (musicDetailFragment == null) {
                                    this.musicInfo.sourceType = 2;
                                    MusicDetailFragment musicDetailFragment = new MusicDetailFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable(MusicDetailFragment.INFO_ARG_KEY, this.musicInfo);
                                    musicDetailFragment.setArguments(bundle);
                                    this.musicDetailFragment = musicDetailFragment;
                                }
                                this.musicInfo.sourceType = 2;
                                this.musicDetailFragment.setMusicInfo(this.musicInfo);
                                this.currentFragment = this.musicDetailFragment;
                                if (!isFinishing()) {
                                    ViewGroup.LayoutParams layoutParams = this.fragmentContainer.getLayoutParams();
                                    if (layoutParams != null) {
                                        if (this.currentFragment.enabled) {
                                            layoutParams.width = -1;
                                            layoutParams.height = -1;
                                            this.overlayContainer.setVisibility(View.GONE);
                                        } else {
                                            layoutParams.width = -1;
                                            layoutParams.height = -2;
                                            this.overlayContainer.setClickable(true);
                                        }
                                        this.fragmentContainer.setLayoutParams(layoutParams);
                                    }
                                    try {
                                        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                                        // This path sets only an enter animation. The exit
                                        // animation is 0, and closeFragment supplies its own exit
                                        // animation for the music panel.
                                        beginTransaction.setCustomAnimations(R.anim.at, 0);
                                        beginTransaction.replace(R.id.fby, this.currentFragment).commitAllowingStateLoss();
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                            reportEvent(316);
                        }
                    } else {
                        togglePlayback();
                    }
                } else {
                    // The confirm branch runs only once the player exists, that is, after the
                    // first surfaceChanged. Before queuing a task, it turns each sticker's pending
                    // rotation into real bitmap pixels so the generator draws it upright.
                    if (player != null) {
                        if (editor != null) {
                            List<WrapBitmap> list = this.editor.frames;
                            if (list != null && list.size() > 0) {
                                byte[] data = {49, -18};
                                byte[] key = {107, -68};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 2) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    data[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                new String(data, charset);
                                byte[] data2 = {};
                                byte[] key2 = {-50, 101};
                                int index2 = 0;
                                int keyIndex2 = 0;
                                while (index2 < 8) {
                                    if (keyIndex2 >= 2) {
                                        keyIndex2 = 0;
                                    }
                                    data2[index2] ^= key2[keyIndex2];
                                    index2++;
                                    keyIndex2++;
                                }
                                Charset charset2 = StandardCharsets.UTF_8;
                                new String(data2, charset2);
                                this.editor.frames.size();
                                for (WrapBitmap wrapBitmap : this.editor.frames) {
                                    // Only stickers with a non-zero pending rotation and a live
                                    // bitmap are rebuilt. The previous location is saved first.
                                    if (wrapBitmap.getLastRotate() != 0.0f && wrapBitmap.getBitmap() != null) {
                                        wrapBitmap.setOldLoc(wrapBitmap.getLoc());
                                        Matrix matrix = new Matrix();
                                        matrix.postRotate(wrapBitmap.getLastRotate());
                                        Bitmap bitmap = wrapBitmap.getBitmap();
                                        Bitmap rotated = LMBitmapHelper.createBitmap(bitmap, wrapBitmap.
                                                        getBitmap().
                                                        getWidth(), wrapBitmap.
                                                        getBitmap().getHeight(),
                                                matrix, true);
                                        // Runs only when the helper returned a new bitmap, meaning
                                        // the rotation changed the bitmap. The location grows or
                                        // shrinks around its old centre.
                                        if (rotated != wrapBitmap.getBitmap()) {

                                            // keep the rotated bitmap centred on its previous location
                                            int offsetW = (rotated.getWidth() - wrapBitmap.getBitmap().getWidth()) / 2;
                                            // Example: a 100x50 bitmap at (10, 20, 110, 70)
                                            // rotated 90° becomes 50x100, so offsetW = (50 - 100)
                                            // / 2 = -25 and offsetH = (100 - 50) / 2 = 25. The new
                                            // rect is (35, -5, 85, 95), keeping the centre at (60,
                                            // 45).
                                            int offsetH = (rotated.getHeight() - wrapBitmap.getBitmap().getHeight()) / 2;
                                            int left = wrapBitmap.getLoc().left - offsetW;
                                            int top = wrapBitmap.getLoc().top - offsetH;
                                            int right = left + rotated.getWidth();
                                            int bottom = top + rotated.getHeight();
                                            wrapBitmap.getLoc().set(left, top, right, bottom);
                                            wrapBitmap.setBitmap(rotated);
                                            byte[] data3 = {60, -123};
                                            byte[] key3 = {102, -41};
                                            int index3 = 0;
                                            int keyIndex3 = 0;
                                            while (index3 < 2) {
                                                if (keyIndex3 >= 2) {
                                                    keyIndex3 = 0;
                                                }
                                                data3[index3] ^= key3[keyIndex3];
                                                index3++;
                                                keyIndex3++;
                                            }
                                            Charset charset3 = StandardCharsets.UTF_8;
                                            new String(data3, charset3);
                                            byte[] data4 = {};
                                            byte[] key4 = {-89, 4};
                                            int index4 = 0;
                                            int keyIndex4 = 0;
                                            while (index4 < 43) {
                                                if (keyIndex4 >= 2) {
                                                    keyIndex4 = 0;
                                                }
                                                data4[index4] ^= key4[keyIndex4];
                                                index4++;
                                                keyIndex4++;
                                            }
                                            Charset charset4 = StandardCharsets.UTF_8;
                                            new String(data4, charset4);
                                            wrapBitmap.getLastRotate();
                                        }
                                    }
                                }
                            }
                        }
                        // closeFragment may restart playback and clear paused. The pause a few
                        // steps later sets pauseState 1 so the player stays stopped while
                        // generation runs, including on a new surface.
                        closeFragment();
                        Objects.requireNonNull(this.editor);
                        Objects.requireNonNull(this.editor);
                        // The editor's duration is taken from the player's decoded media info, so
                        // the generation task uses the length actually probed.
                        this.editor.editInfo.durationMs = this.player.mediaInfo.duration;
                        VideoClipProcessor videoClipProcessor = this.timeline;
                        // Empties the timeline's temporary directory for folder index 3 before a
                        // new task is queued.
                        videoClipProcessor.storage.clearDirectory(videoClipProcessor.storage.getTempPath(videoClipProcessor.getFolderName(3)));
                        RecordManager recordManager = this.editor;
                        new ArrayList<>();
                        Objects.requireNonNull(recordManager);
                        this.player.pause();
                        this.paused = true;
                        this.pauseState = 1;
                        MediaInfo mediaInfo2 = new MediaInfo();
                        // A labelled block lets a failed media probe show its toast and skip the
                        // rest with break. The popup dismissal and analytics after the block still
                        // run on every path.
                        generate:
                        {
                            try {
                                mediaInfo2.load(MediaUtils.getFileUri(this.editor.editInfo.filePath));
                            } catch (Exception e) {
                                ToastUtils.showToast(this, R.string.cyk, 0);
                                e.printStackTrace();
                                break generate;
                            }
                            // Generation goes ahead only when the probe found a video track.
                            // Otherwise the same failure toast is shown.
                            if (mediaInfo2.hasVideo()) {
                                int[] size = mediaInfo2.getSize(mediaInfo2.audioFormat);
                                int width = size[0];
                                int height = size[1];
                                int videoRotation = mediaInfo2.rotation;
                                ShortVideoGenerateManager instance = ShortVideoGenerateManager.getInstance();
                                Context applicationContext = getApplicationContext();
                                int type = this.sourceType;
                                RecordManager sourceManager = this.editor;
                                BaseMediaHelper.EditVideoInfo editVideoInfo = sourceManager.editInfo;
                                String filePath = editVideoInfo.filePath;
                                String outputPath = editVideoInfo.outputPath;
                                Objects.requireNonNull(instance);
                                // The range from 0 to Long.MAX_VALUE covers the whole source file.
                                // sourceManager is passed so the task can read the edit state,
                                // including the baked sticker frames.
                                ShortVideoGenerateManager.TaskParams taskParams = new ShortVideoGenerateManager.TaskParams(applicationContext, 20, 2, type, 3, width, height, videoRotation, filePath, outputPath, 0L, Long.MAX_VALUE, sourceManager);
                                // A task is built only when the parameters produced an encoder
                                // config. A null task shows the failure toast and nothing is
                                // queued.
                                this.generateTask = taskParams.encoderConfig != null ? new ShortVideoGenerateManager.VideoGenerateTask(taskParams, null) : null;
                                if (this.generateTask == null) {
                                    ToastUtils.showToast(this, R.string.cyk, 0);
                                } else {
                                    // Post-increment: the first task gets counter "0" and
                                    // taskCounter becomes 1. The tag combines the counter, a
                                    // separator and the task's hash code for the log line.
                                    String counter = String.valueOf(taskCounter++);
                                    byte[] separator = new byte[]{90};
                                    String taskTag = counter + ChatUtils.decoderE.decode(separator, new byte[]{}) + this.generateTask.hashCode();
                                    DebugLog.log(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}),
                                            String.format(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), taskTag, this.editor.editInfo.filePath));
                                    Objects.requireNonNull(this.generateTask);
                                    ShortVideoGenerateManager generateManager = ShortVideoGenerateManager.getInstance();
                                    ShortVideoGenerateManager.VideoGenerateTask videoGenerateTask = this.generateTask;
                                    // Enqueuing holds the manager's lock. The task list is created
                                    // on first use, the new task gets progress and listener
                                    // dispatchers that point back at the manager, and upload
                                    // starts. Nothing happens while the manager's static instance
                                    // is null.
                                    synchronized (generateManager) {
                                        if (ShortVideoGenerateManager.instance != null) {
                                            byte[] tagData = {};
                                            byte[] tagKey = {-106, -64};
                                            int tagIndex = 0;
                                            int tagKeyIndex = 0;
                                            while (tagIndex < 7) {
                                                if (tagKeyIndex >= 2) {
                                                    tagKeyIndex = 0;
                                                }
                                                tagData[tagIndex] ^= tagKey[tagKeyIndex];
                                                tagIndex++;
                                                tagKeyIndex++;
                                            }
                                            Charset tagCharset = StandardCharsets.UTF_8;
                                            String tag = new String(tagData, tagCharset);
                                            byte[] messageData = {};
                                            byte[] messageKey = {-91, 111};
                                            int messageIndex = 0;
                                            int messageKeyIndex = 0;
                                            while (messageIndex < 10) {
                                                if (messageKeyIndex >= 2) {
                                                    messageKeyIndex = 0;
                                                }
                                                messageData[messageIndex] ^= messageKey[messageKeyIndex];
                                                messageIndex++;
                                                messageKeyIndex++;
                                            }
                                            Charset messageCharset = StandardCharsets.UTF_8;
                                            DebugLog.log(tag, String.format(new String(messageData, messageCharset)));
                                            if (generateManager.tasks == null) {
                                                generateManager.tasks = new LinkedList<>();
                                            }
                                            generateManager.tasks.add(videoGenerateTask);
                                            videoGenerateTask.callback = new TaskProgressListener(generateManager);
                                            ShortVideoGenerateManager.VideoGenerateTask.setListener(videoGenerateTask, new ListenerDispatcher(generateManager));
                                            videoGenerateTask.startUpload();
                                        }
                                    }
                                    int currentSourceType = this.sourceType;
                                    // Source types 2, 6 and 5 show a loading indicator and
                                    // register a VideoGenerateCallback with the shared manager.
                                    // The generateListener guard keeps it to one registration per
                                    // activity, and onDestroy removes it.
                                    if (currentSourceType == 2 || currentSourceType == 6 || currentSourceType == 5) {
                                        showLoading();
                                        if (this.generateListener == null) {
                                            this.generateListener = new VideoGenerateCallback(this);
                                            ShortVideoGenerateManager listenerManager = ShortVideoGenerateManager.getInstance();
                                            ShortVideoGenerateManager.TaskListener taskListener = this.generateListener;
                                            Objects.requireNonNull(listenerManager);
                                            if (taskListener != null) {
                                                if (listenerManager.listeners == null) {
                                                    listenerManager.listeners = new ArrayList<>();
                                                }
                                                listenerManager.listeners.add(taskListener);
                                            }
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showToast(this, R.string.cyk, 0);
                            }
                        }
                    }
                    dismissPopup();
                    reportEvent(315);
                }
            } else {
                onBackPressed();
                reportEvent(314);
            }
        } else {
            closeFragment();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.savedBitmaps = (ArrayList) savedInstanceState.getSerializable(savedBitmapsKey);
            this.paused = savedInstanceState.getBoolean(pausedKey);
            this.sourceType = savedInstanceState.getInt(sourceTypeExtra);
        }
        byte[] tagData = {-34};
        byte[] tagKey = {-104, 96};
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < 1) {
            if (tagKeyIndex >= 2) {
                tagKeyIndex = 0;
            }
            tagData[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset tagCharset = StandardCharsets.UTF_8;
        new String(tagData, tagCharset);
        byte[] messageData = {};
        byte[] messageKey = {-81, -12};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < 24) {
            if (messageKeyIndex >= 2) {
                messageKeyIndex = 0;
            }
            messageData[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        new String(messageData, messageCharset);
        setContentView(R.layout.hd);
        readLaunchFlag();
        if (this.editInfo != null) {
            // Size resolution falls back in order: the probed video size overrides the editInfo
            // size. If the probe throws, the exception is printed and the editInfo size and
            // rotation 0 remain.
            this.videoWidth = this.editInfo.width;
            this.videoHeight = this.editInfo.height;
            this.surfaceView = (SurfaceView) findViewById(R.id.jjf);
            this.zoomLayout = (LayoutBoundsFrame) findViewById(R.id.fbx);
            MediaInfo mediaInfo2 = new MediaInfo();
            try {
                mediaInfo2.load(MediaUtils.getFileUri(this.editInfo.filePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mediaInfo2.hasVideo()) {
                int[] size = mediaInfo2.getSize(mediaInfo2.audioFormat);
                this.videoWidth = size[0];
                this.videoHeight = size[1];
                this.rotation = mediaInfo2.rotation;
            }
            // Landscape or square video gets a height scaled to the screen width and is centred
            // vertically. Example: 1920x1080 on a 1080-wide screen gives 1080 / 1920 * 1080 = 607.
            // With a usable height of 2200, rectTop is 1100 - 303 = 797 and rectBottom is 1404.
            if (this.videoWidth >= this.videoHeight) {
                int height = (int) ((float) this.videoHeight / this.videoWidth * ScreenUtils.getRealWidth());
                ViewGroup.LayoutParams layoutParams = this.surfaceView.getLayoutParams();
                layoutParams.height = height;
                this.surfaceView.setLayoutParams(layoutParams);
                this.rectTop = (ScreenUtils.getUsableHeight() / 2) - (height / 2);
                this.rectRight = ScreenUtils.getRealWidth();
                this.rectBottom = height + this.rectTop;
                LayoutBoundsFrame layoutBoundsFrame = this.zoomLayout;
                // The zoom frame gets the same bounds, and its first child is laid out to them
                // directly. Setting layoutVirgin to false marks the frame as already laid out.
                layoutBoundsFrame.l = 0;
                layoutBoundsFrame.t = this.rectTop;
                layoutBoundsFrame.r = this.rectRight;
                layoutBoundsFrame.b = this.rectBottom;
                layoutBoundsFrame.layoutVirgin = false;
                layoutBoundsFrame.getChildAt(0).layout(layoutBoundsFrame.l, layoutBoundsFrame.t, layoutBoundsFrame.r, layoutBoundsFrame.b);
                layoutBoundsFrame.invalidate();
            } else {
                // Portrait video fills the frame and is centred, where gravity 17 is CENTER. The
                // exact visible rect is read later in onWindowFocusChanged.
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1, 17);
                this.surfaceView.setLayoutParams(layoutParams2);
            }
            // Registering the callback here means surfaceChanged, which builds the player, can
            // only run after the editor below has been created in this same method.
            this.surfaceView.getHolder().addCallback(this);
            this.overlayView = findViewById(R.id.lun);
            this.stickerView = (StickerView) this.overlayView;
            this.bottomView = findViewById(R.id.lty);
            this.previewImage = (BitmapGuardImageView) findViewById(R.id.adi);
            ((BitmapGuardImageView) findViewById(R.id.dsm)).setVisibility(View.GONE);
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.eyv);
            this.overlayContainer = viewGroup;
            viewGroup.setOnClickListener(this);
            this.panelContainer = (ViewGroup) findViewById(R.id.fbb);
            this.fragmentContainer = (ViewGroup) findViewById(R.id.fby);
            ((BitmapGuardImageView) findViewById(R.id.dpc)).setOnClickListener(this);
            ((BitmapGuardImageView) findViewById(R.id.dso)).setOnClickListener(this);
            this.voiceImage = (ShapeImageView) findViewById(R.id.aem);
            this.voiceImage.setOnClickListener(this);
            ((ShapeImageView) findViewById(R.id.adk)).setOnClickListener(this);
            ((ShapeImageView) findViewById(R.id.adz)).setOnClickListener(this);
            ((ShapeImageView) findViewById(R.id.aeo)).setOnClickListener(this);
            ((ShapeImageView) findViewById(R.id.adq)).setOnClickListener(this);
            this.musicContainer = (ViewGroup) findViewById(R.id.ael);
            this.musicContainer.setOnClickListener(this);
            this.coverImage2 = (ShapeImageView) findViewById(R.id.gql);
            this.coverSpin = (BitmapGuardImageView) findViewById(R.id.gpz);
            this.coverTitle = (TextView) findViewById(R.id.gqo);
            this.textEffectPanel = (LinearLayoutCompat) findViewById(R.id.fxc);
            this.textEffectCount = (LMAppCompatTextView) findViewById(R.id.kum);
            this.textEffectPanel.setOnClickListener(this);
            // Locked music disables the voice change button and swaps its icon. Missing or
            // unlocked music leaves the button enabled.
            if (this.musicInfo == null || !this.musicInfo.isLocked) {
                this.voiceImage.setImageResource(R.drawable.fao);
                this.voiceImage.setClickable(true);
            } else {
                this.voiceImage.setImageResource(R.drawable.fbh);
                this.voiceImage.setClickable(false);
            }
            // Unlocked or missing music uses the default title and cover. Locked music shows its
            // own title, or the nickname fallback for an empty title, with the fii placeholder and
            // the spin overlay.
            if (this.musicInfo == null || !this.musicInfo.isLocked) {
                showDefaultMusic();
            } else {
                if (this.musicInfo.title != null) {
                    if (this.musicInfo.title.isEmpty()) {
                        TextView textView = this.coverTitle;
                        StringBuilder stringBuilder = new StringBuilder();
                        AppUtils.appendStringResource(R.string.jeo, stringBuilder);
                        byte[] data = new byte[]{8};
                        byte[] key = new byte[]{37, -95};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 1) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        ViewUtils.appendAndSetText(stringBuilder.append(new String(data, charset)), UserManager.instance.getCurrentUser().nickname, textView);
                    } else {
                        this.coverTitle.setText(this.musicInfo.title);
                    }
                }
                this.coverImage2.loadImageFromUrl(this.musicInfo.coverUrl, R.drawable.fii);
                this.coverSpin.setVisibility(View.VISIBLE);
                startSpin(this.coverImage2);
            }
            // The editor starts at scale 1.0. It is shared by the audio recorder, effect list and
            // clip processor created next, so it must exist before them.
            this.editor = new RecordManager(AppManager.application);
            this.editor.editInfo = this.editInfo;
            this.editor.setScale(1.0f);
            this.audioRecorder = new AudioSectionRecorder(this, this.editor);
            this.effectList = new EffectList(this, this.editor);
            this.pageLoader = new PageLoader();
            this.pageLoader.callback = this;
            RecordManager recordManager = this.editor;
            this.timeline = new VideoClipProcessor(recordManager);
            // Starts the timeline's clip processing on the source file, passing the editor's path
            // list and a PkRankController bound to this activity.
            this.timeline.startClip(-1.0F, 1, MediaUtils.getFileUri(recordManager.editInfo.filePath), 80, 80, this.editor.paths, new PkRankController(this), 12);
            // The initial effect count is an int stored under the current user's token in app
            // preferences.
            updateEffectCount(Preferences.forContext(AppManager.application).getInt(UserManager.instance.getToken()));
            if (this.textEffectPanel != null) {
                // The TaskRunnable is posted on the effect panel, so it runs on the UI thread 500
                // ms later and only while the panel is attached.
                this.textEffectPanel.postDelayed(new TaskRunnable(this, 25), 500L);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        VideoClipProcessor videoClipProcessor = this.timeline;
        if (videoClipProcessor != null) {
            videoClipProcessor.stopAll();
        }
        dismissLoading();

        PageLoader pageLoader = this.pageLoader;
        if (pageLoader != null && pageLoader.items != null) {
            pageLoader.items.clear();
            pageLoader.items = null;
        }
        ShortVideoGenerateManager instance = ShortVideoGenerateManager.getInstance();
        ShortVideoGenerateManager.TaskListener taskListener = this.generateListener;
        Objects.requireNonNull(instance);
        if (taskListener != null && instance.listeners != null) {
            instance.listeners.remove(taskListener);
        }
        AudioSectionRecorder audioSectionRecorder = this.audioRecorder;
        if (audioSectionRecorder != null) {
            audioSectionRecorder.release();
        }
        MusicListFragment musicListFragment = this.musicSelectFragment;
        if (musicListFragment != null && musicListFragment.player != null) {
            musicListFragment.player.release();
        }
        MusicDetailFragment musicDetailFragment = this.musicDetailFragment;
        if (musicDetailFragment != null && musicDetailFragment.songStore != null) {
            musicDetailFragment.songStore.release();
        }
        MusicListFragment songSearchFragment = this.songSearchFragment;
        if (songSearchFragment != null && songSearchFragment.player != null) {
            songSearchFragment.player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            this.savedBitmaps = (ArrayList) savedInstanceState.getSerializable(savedBitmapsKey);
            this.paused = savedInstanceState.getBoolean(pausedKey);
            this.sourceType = savedInstanceState.getInt(sourceTypeExtra);
        }
        byte[] tagData = {-17};
        byte[] tagKey = {-87, 70};
        int tagLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagData[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset tagCharset = StandardCharsets.UTF_8;
        String s = new String(tagData, tagCharset);
        StringBuilder builder = new StringBuilder();
        byte[] messageData = {};
        byte[] messageKey = {28, 82};
        int messageLength = messageData.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageData[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        DebugLog.log(s, builder.append(new String(messageData, messageCharset)).append(this.paused).toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        byte[] tagData = {-80};
        byte[] tagKey = {-10, -122};
        int tagLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagData[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset tagCharset = StandardCharsets.UTF_8;
        String s = new String(tagData, tagCharset);
        StringBuilder builder = new StringBuilder();
        byte[] messageData = {};
        byte[] messageKey = {52, -90};
        int messageLength = messageData.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageData[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        DebugLog.log(s, builder.append(new String(messageData, messageCharset)).append(this.paused).toString());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            if (this.overlayController != null) {
                outState.putSerializable(savedBitmapsKey, this.overlayController.bitmaps);
            }
            byte[] tagData = {17};
            byte[] tagKey = {87, -103};
            int tagLength = tagData.length;
            int tagKeyLength = tagKey.length;
            int tagIndex = 0;
            int tagKeyIndex = 0;
            while (tagIndex < tagLength) {
                if (tagKeyIndex >= tagKeyLength) {
                    tagKeyIndex = 0;
                }
                tagData[tagIndex] ^= tagKey[tagKeyIndex];
                tagIndex++;
                tagKeyIndex++;
            }
            Charset tagCharset = StandardCharsets.UTF_8;
            String s = new String(tagData, tagCharset);
            StringBuilder builder = new StringBuilder();
            byte[] messageData = {};
            byte[] messageKey = {-22, 28};
            int messageLength = messageData.length;
            int messageKeyLength = messageKey.length;
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while (messageIndex < messageLength) {
                if (messageKeyIndex >= messageKeyLength) {
                    messageKeyIndex = 0;
                }
                messageData[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            DebugLog.log(s, builder.append(new String(messageData, messageCharset)).append(this.paused).toString());
            outState.clear();
            outState.putBoolean(pausedKey, this.paused);
            outState.putInt(sourceTypeExtra, sourceType);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        byte[] tagData = {46};
        byte[] tagKey = {104, -61};
        int tagLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagData[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset tagCharset = StandardCharsets.UTF_8;
        String s = new String(tagData, tagCharset);
        StringBuilder builder = new StringBuilder();
        byte[] messageData = {};
        byte[] messageKey = {-126, 45};
        int messageLength = messageData.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageData[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        DebugLog.log(s, builder.append(new String(messageData, messageCharset)).append(this.paused).toString());
        if (!this.paused && this.player != null) {
            resumePlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        byte[] tagData = {1};
        byte[] tagKey = {71, 41};
        int tagLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagData[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset tagCharset = StandardCharsets.UTF_8;
        String s = new String(tagData, tagCharset);
        StringBuilder builder = new StringBuilder();
        byte[] messageData = {};
        byte[] messageKey = {-100, -17};
        int messageLength = messageData.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageData[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        DebugLog.log(s, builder.append(new String(messageData, messageCharset)).append(this.paused).toString());
        if (this.overlayController != null) {
            this.savedBitmaps = this.overlayController.bitmaps;
        }
        if (!this.paused && this.player != null) {
            this.player.pause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (this.videoWidth >= this.videoHeight) {
                if (this.editor != null) {
                    this.editor.setFrameRect(new Rect(0, this.rectTop, this.rectRight, this.rectBottom));
                }
            } else {
                Rect rect = new Rect();
                if (this.surfaceView != null) {
                    this.surfaceView.getLocalVisibleRect(rect);
                }
                if (this.editor != null) {
                    this.editor.setFrameRect(rect);
                }
            }
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.frameListener.startWithSurface(holder.getSurface(), width, height);
        this.player = new com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor();
        this.player.setTrackSource(this.editor);
        this.player.sourceUri = MediaUtils.getFileUri(this.editor.editInfo.filePath);
        this.player.dataPath = this.editor.editInfo.outputPath;
        this.player.setPlaybackFlags(2);
        this.player.extractorActive = true;
        this.player.playbackState.state = this.editor.stateMonitor.state;
        this.player.playbackState.limit = this.editor.stateMonitor.limit;
        this.player.playbackState.cap = this.editor.stateMonitor.cap;
        this.player.playbackState.bound = this.editor.stateMonitor.bound;
        this.player.playbackState.maxValue = this.editor.stateMonitor.maxValue;
        this.renderer = new GLRenderer(this.videoWidth, this.videoHeight, this.rotation);
        this.renderer.addFrameListener(this.frameListener);
        this.renderer.processorStart();
        this.player.setRenderer(this.renderer);
        this.player.setInfoListener(new UploadProgressListener(this));
        this.player.processorStart();
        // Re-applies a deliberate pause to the new player. pauseState 1, from the confirm branch,
        // pauses at once; pauseState 2, from a user toggle, pauses through PausePlayerTask after
        // 600 ms.
        if (this.paused) {
            if (this.pauseState == 1) {
                this.player.pause();
            } else if (this.pauseState == 2) {
                new Handler().postDelayed(new PausePlayerTask(this), 600L);
            }
        }
        // The touch controller and its delete, text and gesture listeners are created only once
        // per activity. The sticker view is both its callback and its target view.
        if (this.overlayController == null) {
            this.overlayController = new StickerTouchListener((StickerTouchListener.TouchCallback) this.overlayView, this.overlayView);
            this.overlayController.deleteListener = new SessionListenerHolder(this);
            this.overlayController.textListener = new SessionCallbackHolder(this);
            this.overlayController.gestureListener = new OverlayTouchHandler(this);
        }
        StickerTouchListener stickerTouchListener = this.overlayController;
        // editor.frames points at the controller's bitmap list rather than a copy, so stickers
        // added through touch are the ones the confirm branch rotates.
        this.editor.frames = stickerTouchListener.bitmaps;
        // Installs the saved stickers into the controller and announces each one to the sticker
        // view so it draws them again.
        if (this.savedBitmaps != null) {
            stickerTouchListener.bitmaps = this.savedBitmaps;
            for (WrapBitmap wrapBitmap : this.savedBitmaps) {
                StickerTouchListener.TouchCallback touchCallback = stickerTouchListener.callback;
                if (touchCallback != null) {
                    touchCallback.onBitmapAdded(wrapBitmap);
                }
            }
        }
        byte[] tagData = {16};
        byte[] tagKey = {86, -32};
        int tagLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagData[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset tagCharset = StandardCharsets.UTF_8;
        String s = new String(tagData, tagCharset);
        byte[] messageData = {};
        byte[] messageKey = {-73, 48};
        int messageLength = messageData.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageData[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        DebugLog.log(s, new String(messageData, messageCharset));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        computeTouchRect();
        byte[] tagData = {-66};
        byte[] tagKey = {-8, 7};
        int tagLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagData[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset tagCharset = StandardCharsets.UTF_8;
        String s = new String(tagData, tagCharset);
        byte[] messageData = {};
        byte[] messageKey = {109, -64};
        int messageLength = messageData.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageData[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        DebugLog.log(s, new String(messageData, messageCharset));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.editor.stateMonitor = this.player.playbackState;
        this.player.processorStop();
        this.renderer.processorStop();
        this.frameListener.releaseSurface(holder.getSurface());
        byte[] tagData = {-45};
        byte[] tagKey = {-107, 46};
        int tagLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagData[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset tagCharset = StandardCharsets.UTF_8;
        String s = new String(tagData, tagCharset);
        byte[] messageData = {};
        byte[] messageKey = {113, 23};
        int messageLength = messageData.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageData[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        DebugLog.log(s, new String(messageData, messageCharset));
    }

    /**
     * Parameter type of showCurrentFragment, which every caller passes as null.
     */
    public interface Callback2 {
    }
}
