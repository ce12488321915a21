/*
 * Hosts a recording screen. onCreate reads the launch extras, adds a RecordFragment to container
 * fgd, stops the live session and cancels call acceptance. The nested WeakHandler runs later steps
 * by message code: 1 adds a VideoPlayerFragment hidden and sets loadState to 2, 6 shows it, 4
 * returns a VidInfo as the result and finishes, and 3 opens the exit dialog. switchFragment moves
 * between the record fragment and three music fragments held in fields, and updateMusicInfo copies
 * a chosen track into the record fragment. Mode, position, file path and name are read from the
 * launch intent and kept across state save and restore.
 */
package app.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.appmultilibrary.audio.APPSoundTouch;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.shortvideo.presenter.VidInfo;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.ChatPresenter;

import app.share.MusicDetailFragment;
import app.share.MusicListFragment;
import app.share.MusicSelectFragment;
import app.share.RecordDialogFragment;
import app.share.RecordFragment;
import app.share.SongSearchFragment;
import app.share.VideoPlayerFragment;

import app.live.ui3.DialogClickListener2;
import app.live.ui3.DialogDismissListener3;
import app.live.ui3.FragmentRemover;
import app.live.ui3.RemoveFragmentTask;
import app.live.ui3.ShowFragmentClickListener;

import app.dialog6.AppServiceImpl;
import app.dialog6.PermissionHelper;

import app.chat.util.ChatUtils;
import crypto.StringCipher;
import app.core3.AppManager;
import app.crypto.Strings;
import app.live.room.BaseActivity;
import app.message.MessageHelper;
import app.player.LivePkRoomController;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util3.AppState;
import app.util3.ToastUtils;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class MusicSelectActivity extends BaseActivity
{
    /**
     * Set to the canonical class name at the end of the static block; PAGE_NAME copies it.
     */
    public static final String TAG;

    /**
     * Key under which message 4 puts the chosen VidInfo into the result intent.
     */
    public static final String EXTRA_VIDEO;

    /**
     * Key for the int mode in the launch intent and in saved state; readLaunchFlag falls back to 1
     * when it is absent.
     */
    public static final String EXTRA_MODE;

    /**
     * Key for the int position; readLaunchFlag falls back to 0.
     */
    public static final String EXTRA_POSITION;

    /**
     * Boolean extra read with a false default and passed to RecordFragment.newInstance; it is not
     * written to saved state.
     */
    public static final String EXTRA_AUTO_START;

    /**
     * String extra; startWithPath puts it only when its path argument is non-null, so
     * readLaunchFlag reads null otherwise.
     */
    public static final String EXTRA_FILE_PATH;

    public static final String EXTRA_FILE_NAME;

    public static final String EXTRA_TYPE = "type";

    public static final String EXTRA_VIDEO_WHITE = "videoWhite";

    /**
     * Created in onCreate. switchFragment shows it whenever a music fragment is left without going
     * back, and updateMusicInfo uses it without a null check, so that call must come after
     * onCreate.
     */
    public RecordFragment mainFragment = null;

    /**
     * Assigned by message 1 and shown by message 6; it stays null until message 1 runs.
     */
    public VideoPlayerFragment hiddenFragment = null;

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity
     * reachable.
     */
    public WeakHandler handler = new WeakHandler(this);

    /**
     * Passed to RecordFragment and into the VideoPlayerFragment arguments built by message 1.
     */
    public int mode = 1;

    /**
     * Starts at 1 and becomes 2 once message 1 runs; handleLogout and handleResumeAction pause
     * recording only while it is still 1.
     */
    public int loadState = 1;

    public boolean autoStart = false;

    public int position = 0;

    public String filePath;

    public String fileName;

    /**
     * Starts as an empty MusicInfo, so it is non-null before the first updateMusicInfo call
     * replaces it.
     */
    public MusicDetailFragment.MusicInfo musicInfo = new MusicDetailFragment.MusicInfo();

    /**
     * The exit dialog while it is open, otherwise null; both the dismiss listener and the negative
     * button reset it so showExitDialog can build a new one.
     */
    public CustomAlertDialog dialog;

    public static class WeakHandler extends Handler
    {
        public WeakReference<MusicSelectActivity> activityRef = null;

        public WeakHandler(MusicSelectActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Drops the message when the activity has been collected; codes outside 1 to 7 are
         * ignored.
         */
        @Override
        public void handleMessage(Message msg)
        {
            MusicSelectActivity activity = activityRef.get();

            if (activity == null) return;

            switch (msg.what)
            {
                case 1:
                {
                    String tag = TAG;
                    byte[] bs = {};
                    byte[] key = {-84, -4};
                    int i = 0;
                    int k = 0;
                    while (i < 13) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bs[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(bs, charset);
                    // 更新加载状态
                    activity.loadState = 2;
                    int mode = activity.mode;
                    // 创建所有的第三个子界面的视图
                    VideoPlayerFragment thirdFragment = new VideoPlayerFragment();
                    // Carries the current mode into the new VideoPlayerFragment.
                    Bundle args = new Bundle();
                    byte[] keyBytes = {};
                    byte[] keyMask = {-61, 110};
                    int j = 0;
                    int m = 0;
                    while (j < 10) {
                        if (m >= 2) {
                            m = 0;
                        }
                        keyBytes[j] ^= keyMask[m];
                        j++;
                        m++;
                    }
                    Charset keyCharset = StandardCharsets.UTF_8;
                    args.putInt(new String(keyBytes, keyCharset), mode);
                    thirdFragment.setArguments(args);
                    // 保留引用
                    activity.hiddenFragment = thirdFragment;
                    // The reference is stored before this check, so hiddenFragment can be set even
                    // when nothing is added because the activity is finishing.
                    if (activity.isFinishing()) return ;
                    FragmentManager fm = activity.getSupportFragmentManager();
                    // Adding and hiding are two separate commits; commitAllowingStateLoss lets
                    // both run even after the activity's state has been saved.
                    fm.beginTransaction().add(R.id.fgd, activity.hiddenFragment).commitAllowingStateLoss();
                    fm.beginTransaction()
                      .hide(activity.hiddenFragment)
                      .commitAllowingStateLoss();
                }
                    break;
                case 2:
                {
                    String tag = TAG;
                    byte[] bs = {};
                    byte[] key = {-21, -122};
                    int i = 0;
                    int k = 0;
                    while (i < 21) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bs[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(bs, charset);
                }
                    break;
                case 3:
                {
                    String tag = TAG;
                    byte[] bs = {};
                    byte[] key = {92, -42};
                    int i = 0;
                    int k = 0;
                    while (i < 10) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bs[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(bs, charset);
                    activity.showExitDialog();
                }
                    break;
                case 4:
                {
                    String tag = TAG;
                    byte[] bs = {};
                    byte[] key = {-77, -124};
                    int i = 0;
                    int k = 0;
                    while (i < 12) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bs[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(bs, charset);
                    // msg.obj must be a VidInfo or null; any other type throws ClassCastException
                    // here.
                    VidInfo vidInfo = (VidInfo) msg.obj;
                    // The launch intent is reused as the result, so the caller gets its own extras
                    // back along with the video.
                    Intent intent = activity.getIntent();
                    intent.putExtra(EXTRA_VIDEO, vidInfo);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finishWithTransition();
                }
                    break;
                case 5:
                {
                    String tag = TAG;
                    byte[] bs = {};
                    byte[] key = {-115, 47};
                    int i = 0;
                    int k = 0;
                    while (i < 18) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bs[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(bs, charset);
                    // Removal is deferred by 300 ms through the activity's mainHandler instead of
                    // running inside this message.
                    activity.mainHandler.postDelayed(new RemoveFragmentTask(activity), 300);
                }
                    break;
                case 6:
                {
                    String tag = TAG;
                    byte[] bs = {};
                    byte[] key = {69, 8};
                    int i = 0;
                    int k = 0;
                    while (i < 19) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bs[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(bs, charset);
                    // 显示隐藏的子界面
                    if (activity.hiddenFragment != null && !activity.isFinishing()) {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        fm.beginTransaction().show(activity.hiddenFragment).commitAllowingStateLoss();
                    }
                    activity.mainHandler.postDelayed(new FragmentRemover(activity), 300);
                }
                    break;
                case 7:
                {
                    String tag = TAG;
                    // Positive, negative and dismiss actions go to ShowFragmentClickListener,
                    // DialogClickListener2 and DialogDismissListener3. The dialog is held only in
                    // a local, not in the dialog field, so showExitDialog's open-dialog check does
                    // not see it.
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                    builder.setMessage(R.string.bse);
                    builder.setPositiveButton(R.string.bsf, new ShowFragmentClickListener(activity));
                    builder.setNegativeButton(R.string.ayx, new DialogClickListener2(activity));
                    CustomAlertDialog dialog = builder.create();
                    dialog.dismissListener = new DialogDismissListener3(activity);
                    dialog.show();
                }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Puts only mode and position into the intent and skips the session and block checks that the
     * start methods make.
     */
    public static Intent createIntent(Activity activity, int mode, int position)
    {
        Intent intent = BaseActivity.createIntent(activity, MusicSelectActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }

    /**
     * Launches nothing when UserManager.instance.isValid() returns true (it shows a message
     * instead) or when CommonsSDK.isBlocked() is true (it shows a three-second toast). Otherwise
     * PermissionHelper starts the activity with the notification permission set.
     */
    public static void startWithPath(Activity activity, int mode, int position, String path)
    {
        if (UserManager.instance.isValid()) {
            byte[] bs = {63, 68};
            byte[] key = {14, 119};
            int length = bs.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            MessageHelper.showMessage(activity, new String(bs, charset));
            return ;
        }
        String tag = ChatUtils.TAG;
        //判断限制
        if (CommonsSDK.isBlocked()) {
            ToastUtils.showToast(AppManager.application, R.string.aza, 3000);
            return ;
        }
        // 启动当前界面
        Intent intent = new Intent(activity, MusicSelectActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_POSITION, position);
        if (path != null) intent.putExtra(EXTRA_FILE_PATH, path);
        PermissionHelper.launchWithPermissions(activity, intent, PermissionHelper.getNotificationPermissions(), null);
    }

    /**
     * Makes the same two checks as startWithPath, then starts the activity for a result through
     * PermissionHelper; message 4's setResult is what reaches the caller.
     */
    public static void startForResult(Activity activity, int mode, int requestCode)
    {
        if (UserManager.instance.isValid()) {
            byte[] bs = {-97, -39};
            byte[] key = {-82, -22};
            int i = 0;
            int k = 0;
            while (i < 2) {
                if (k >= 2) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            MessageHelper.showMessage(activity, new String(bs, charset));
            return ;
        }
        String tag = ChatUtils.TAG;
        //判断限制
        if (CommonsSDK.isBlocked()) {
            ToastUtils.showToast(AppManager.application, R.string.aza, 3000);
            return ;
        }
        Intent intent = new Intent(activity, MusicSelectActivity.class);
        intent.putExtra(EXTRA_MODE, requestCode);
        PermissionHelper.launchWithPermissionsForResult(activity, intent, PermissionHelper.getNotificationPermissions(),
                null, mode);
    }
    
    /**
     * Copies the extras into fields before calling super. A null intent leaves the field defaults
     * in place. onCreate calls this before building mainFragment, so the fragment sees these
     * values.
     */
    @Override
    public boolean readLaunchFlag()
    {
        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getIntExtra(EXTRA_MODE, 1);
            position = intent.getIntExtra(EXTRA_POSITION, 0);
            autoStart = intent.getBooleanExtra(EXTRA_AUTO_START, false);
            filePath = intent.getStringExtra(EXTRA_FILE_PATH);
            fileName = intent.getStringExtra(EXTRA_FILE_NAME);
        }
        return super.readLaunchFlag();
    }

    public MusicDetailFragment firstFragment;

    public MusicListFragment secondFragment;

    public SongSearchFragment thirdFragment;

    /**
     * Checks the first, second and third music fragments in that order and swaps out the first one
     * that is visible. For example, with secondFragment visible, back true shows firstFragment
     * using the du/ea animations, while back false shows mainFragment. Returns false when none of
     * the three is visible, and onBackPressed then opens the exit dialog.
     */
    public boolean switchFragment(boolean back)
    {
        FragmentManager fm = getSupportFragmentManager();
        RecordDialogFragment hideFragment = null;
        BaseFra showFragment = null;
        boolean result = true;
        FragmentTransaction ft = fm.beginTransaction();
        if (firstFragment != null && firstFragment.isVisible()) {
            hideFragment = firstFragment;
            showFragment = mainFragment;
            ft.setCustomAnimations(0, R.anim.as);
        } else if (secondFragment != null && secondFragment.isVisible()) {
            hideFragment = secondFragment;
            if (back) {
                ft.setCustomAnimations(R.anim.du, R.anim.ea);
                showFragment = firstFragment;
            } else {
                showFragment = mainFragment;
            }
        } else if (thirdFragment != null && thirdFragment.isVisible()) {
            hideFragment = thirdFragment;
            if (back) {
                showFragment = secondFragment;
            } else {
                showFragment = mainFragment;
            }
        } else {
            result = false;
        }
        if (result) {
            // The outgoing fragment gets onRecordPause only on a back move, not on a forward
            // switch to mainFragment.
            if (back) hideFragment.onRecordPause();
            ft.hide(hideFragment).show(showFragment).commitAllowingStateLoss();
            return true;
        }
        return result;
    }
    
    /**
     * An active track loads its cover into the capture button with placeholder fii, keeps the old
     * title when the new one is null and locks the info, but leaves
     * mainFragment.musicInfo.isActive unchanged. An inactive track overwrites every field,
     * including isActive, and re-enables the capture button.
     */
    public void updateMusicInfo(MusicDetailFragment.MusicInfo info)
    {
        musicInfo = info;
        if (info.isActive) {
            mainFragment.captureButton.loadImage(info.coverUrl, R.drawable.fii);
            mainFragment.musicInfo.coverUrl = info.coverUrl;
            if (info.title != null) mainFragment.musicInfo.title = info.title;
            mainFragment.musicInfo.position = info.position;
            mainFragment.musicInfo.isLocked = true;
        } else {
	        mainFragment.musicInfo.coverUrl = info.coverUrl;
	        mainFragment.musicInfo.title = info.title;
	        mainFragment.musicInfo.position = info.position;
	        mainFragment.musicInfo.isLocked = info.isLocked;
	        mainFragment.musicInfo.isActive = info.isActive;
            mainFragment.captureButton.setEnabled(true);
        }
    }

    /**
     * Writes the fields after super has saved its own state, then removes the entry under
     * getSavedStateKey() when that key is non-empty. autoStart is not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(EXTRA_MODE, mode);
            outState.putInt(EXTRA_POSITION, position);
            outState.putString(EXTRA_FILE_PATH, filePath);
            outState.putString(EXTRA_FILE_NAME, fileName);
        }
	    String key = getSavedStateKey();
	    if (!TextUtils.isEmpty(key) && outState != null) {
		    outState.remove(key);
	    }
    }

    /**
     * Runs after onCreate, so mainFragment was already built from the intent's values; restored
     * values only affect later reads. getInt returns 0 for a missing key.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt(EXTRA_MODE);
            position = savedInstanceState.getInt(EXTRA_POSITION);
            filePath = savedInstanceState.getString(EXTRA_FILE_PATH);
            fileName = savedInstanceState.getString(EXTRA_FILE_NAME);
        }
    }

    @Override
    public void onBackPressed()
    {
        if (!switchFragment(true)) {
            showExitDialog();
        }
    }

    /**
     * Passes AudioSwitch.Close on start; onStop passes Open, so the two calls stay paired as the
     * activity enters and leaves the started state.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        // 关闭聊天音频
        le0.c_2.c().j(ChatPresenter.AudioSwitch.Close);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // 打开聊天音频
        le0.c_2.c().j(ChatPresenter.AudioSwitch.Open);
    }

    @Override
    public void onPause()
    {
        super.onPause();
	    hideKeyboard();
    }

    /**
     * readLaunchFlag must run before RecordFragment.newInstance, which takes the fields it fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        APPSoundTouch.init();
        setContentView(R.layout.gq);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        readLaunchFlag();
        // 创建界面
        mainFragment = RecordFragment.newInstance(mode, position, filePath, fileName, autoStart);
        // 开始添加fragment
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
                .add(R.id.fgd, mainFragment)
                .commitAllowingStateLoss();
        }
        // Paired with q(this) in onDestroy.
        le0.c_2.c().o(this);
        // 停止直播
        LivePkRoomController.getInstance().stopLive(true);
	    ((AppServiceImpl) AppManager.service).cancelAcceptCall();
    }

    /**
     * Releases the players and song store only for music fragments that were created, so fragments
     * that were never opened are skipped.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        le0.c_2.c().q(this);
	    if (secondFragment != null && secondFragment.player != null) {
		    secondFragment.player.release();
	    }
	    if (firstFragment != null && firstFragment.songStore != null) {
            firstFragment.songStore.release();
        }
	    if (thirdFragment != null && thirdFragment.player != null) {
		    thirdFragment.player.release();
	    }
    }

    /**
     * Any non-null AppState event closes the screen, whatever its contents.
     */
    public void onEventMainThread(AppState event)
    {
        if (event != null) {
            finishWithTransition();
        }
    }

    /**
     * Builds a dialog only when none is open, so repeated back presses do not stack exit dialogs.
     * The positive button finishes and reports event 100; the negative one dismisses and reports
     * event 2.
     */
    public final void showExitDialog()
    {
        // 如果已经能否存在则返回
        // 否则创建新的
        if (dialog == null || !dialog.isShowing()) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            String msg = ResourceProvider.getInstance().getString(R.string.ayz);
            builder.params.title = msg;
            builder.setPositiveButton(
                    ResourceProvider.getInstance().getString(R.string.ayx).toUpperCase(),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which)
                        {
                            MusicSelectActivity.this.finishWithTransition();
                            if (mainFragment != null) mainFragment.reportEvent(100);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
            builder.setNegativeButton(
                    ResourceProvider.getInstance().getString(R.string.dxp).toUpperCase(),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which)
                        {
                            MusicSelectActivity.this.dialog.dismiss();
                            MusicSelectActivity.this.dialog = null;
                            if (mainFragment != null) mainFragment.reportEvent(2);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
            dialog = builder.create();
            dialog.dismissListener = new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    MusicSelectActivity.this.dialog = null;
                }
            };
            dialog.show();
        }
    }

	/**
	 * Pauses recording only before message 1 has moved loadState to 2, and only once mainFragment
	 * exists.
	 */
	@Override
	public void handleLogout()
	{
		super.handleLogout();
		byte[] bs = {};
		byte[] key = {-95, 15};
		int length = bs.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		while (i < length) {
			if (k >= keyLength) {
				k = 0;
			}
			bs[i] ^= key[k];
			i++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		new String(bs, charset);
		if (loadState == 1
			&& mainFragment != null) {
			mainFragment.pauseRecording();
		}
	}

	/**
	 * Pauses recording under the same loadState and mainFragment conditions as handleLogout.
	 */
	@Override
	public void handleResumeAction()
	{
		super.handleResumeAction();
		byte[] bs = {};
		byte[] key = {98, -60};
		int length = bs.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		while (i < length) {
			if (k >= keyLength) {
				k = 0;
			}
			bs[i] ^= key[k];
			i++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		new String(bs, charset);
		if (loadState == 1
			&& mainFragment != null) {
			mainFragment.pauseRecording();
		}
	}

	static {
		byte[] bs = {};
		// Assigns the extra keys through Strings.cipher when the class loads. TAG is assigned
		// last, and since this block comes before the PAGE_NAME initializer, PAGE_NAME receives
		// TAG's value.
		StringCipher cipher = Strings.cipher;
		EXTRA_VIDEO = cipher.decode(bs, new byte[]{});
		EXTRA_MODE = cipher.decode(new byte[]{}, new byte[]{});
		EXTRA_AUTO_START = cipher.decode(new byte[]{}, new byte[]{});
		EXTRA_POSITION = cipher.decode(new byte[]{}, new byte[]{});
		EXTRA_FILE_PATH = cipher.decode(new byte[]{}, new byte[]{});
		EXTRA_FILE_NAME = cipher.decode(new byte[]{}, new byte[]{});
		
		TAG = MusicSelectActivity.class.getCanonicalName();
	}

	public static final String PAGE_NAME = TAG;
}
