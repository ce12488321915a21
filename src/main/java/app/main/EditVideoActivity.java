/*
 * Runs a two-step video editing flow: a clip-picker fragment first, then an edit fragment, then a
 * handoff to EditorActivity. start() packs the mode, media id, music flag, path, name and an
 * optional ShareInfo into an Intent. onCreate reads them back through readLaunchFlag, then calls
 * showFragment(false), which adds the picker and sets step to 1. StepHandler messages move between
 * the fragments: what 2 with an Info adds the edit fragment and sets step 2, and what 1 returns to
 * the picker. onBackPressed branches on step, and submitResult opens EditorActivity and closes
 * this screen.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.obleno.recordlib.service.util.BaseMediaHelper;
import com.plusme.live.R;

import app.share.ClipPickerFragment;
import app.share.EditFragment;
import app.share.MusicDetailFragment;
import app.share.ShareInfo;
import app.chat.util.ChatUtils;
import app.live.room.BaseActivity;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class EditVideoActivity extends BaseActivity {

    /**
     * Extra keys shared by start(), readLaunchFlag and the saved-state methods, so writer and
     * reader must use these same constants.
     */
    public static final String EXTRA_EDIT_MODE;
    public static final String EXTRA_HAS_MUSIC;
    public static final String EXTRA_MEDIA_ID;
    public static final String EXTRA_CONFIG;

    static {
        byte[] textBytes = {};
        byte[] keyBytes = {};
        // Each key comes from a decoderE.decode call on a text and key byte array; being static
        // final, each is assigned exactly once in this block.
        EXTRA_EDIT_MODE = ChatUtils.decoderE.decode(textBytes, keyBytes);
        EXTRA_HAS_MUSIC = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        EXTRA_MEDIA_ID = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        EXTRA_CONFIG = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 编辑
     */
    public EditFragment editFragment = null;

    /**
     * Created lazily in showFragment and reused afterwards, so returning to the picker shows the
     * same instance instead of adding another.
     */
    public ClipPickerFragment musicFragment = null;

    public FragmentTransaction transaction;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    public StepHandler handler = new StepHandler();

    /**
     * Filled from the launch intent, replaced by saved state on restore, and forwarded to
     * EditorActivity in submitResult.
     */
    public String mediaPath;

    public String mediaName;

    /**
     * Stays 0 when the launch intent carries no media id extra.
     */
    public int mediaId;

    /**
     * 当前步骤
     */
    public int step = 0;

    /**
     * 当前模式
     */
    public int editMode = 1;

    /**
     * Sent to the picker as ARG_FLAG_KEY and to the edit fragment as longVideoArgKey.
     */
    public boolean hasMusic = false;

    /**
     * Non-null only when the config extra is a ShareInfo; while set, back at step 2 uses default
     * handling instead of returning to the picker.
     */
    public ShareInfo editConfig = null;

    @Override
    public boolean readLaunchFlag() {
        final Intent intent = getIntent();
        if (intent != null) {
            editMode = intent.getIntExtra(EXTRA_EDIT_MODE, 1);
            byte[] pathBytes = new byte[]{};
            byte[] pathKey = new byte[]{58, 58};
            // Builds the extra key by XORing each byte with the key array, resetting k to 0 at the
            // key length; with a two-byte key, bytes 0, 1, 2 use key bytes 0, 1, 0.
            for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
                if (k >= pathKey.length) {
                    k = 0;
                }
                pathBytes[i] ^= pathKey[k];
            }
            // getStringExtra returns null for an absent key, leaving mediaPath null.
            mediaPath = intent.getStringExtra(new String(pathBytes, StandardCharsets.UTF_8));
            byte[] nameBytes = new byte[]{};
            byte[] nameKey = new byte[]{90, -33};
            for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
                if (k >= nameKey.length) {
                    k = 0;
                }
                nameBytes[i] ^= nameKey[k];
            }
            mediaName = intent.getStringExtra(new String(nameBytes, StandardCharsets.UTF_8));
            mediaId = intent.getIntExtra(EXTRA_MEDIA_ID, 0);
            hasMusic = intent.getBooleanExtra(EXTRA_HAS_MUSIC, false);
            // instanceof also rejects null, so editConfig stays null when the extra is missing or
            // of another type.
            Parcelable p = intent.getParcelableExtra(EXTRA_CONFIG);
            if (p instanceof ShareInfo) {
                editConfig = (ShareInfo) p;
            }
        }
        return super.readLaunchFlag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The R.id.fgd container that showFragment adds fragments into belongs to this layout.
        setContentView(R.layout.gp);
        // Must run before showFragment so hasMusic and editConfig are set when the picker's
        // arguments are built.
        readLaunchFlag();
        showFragment(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so the fragments were already built from intent values; only
        // editMode, mediaPath and mediaName change here, and getInt yields 0 if the key is absent.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            editMode = savedInstanceState.getInt(EXTRA_EDIT_MODE);
            byte[] pathBytes = new byte[]{};
            // Same wrapping XOR as readLaunchFlag; its result must equal the key written in
            // onSaveInstanceState for the values to round-trip.
            byte[] pathKey = new byte[]{-77, 61};
            for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
                if (k >= pathKey.length) {
                    k = 0;
                }
                pathBytes[i] ^= pathKey[k];
            }
            mediaPath = savedInstanceState.getString(new String(pathBytes, StandardCharsets.UTF_8));
            byte[] nameBytes = new byte[]{};
            byte[] nameKey = new byte[]{-126, 94};
            for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
                if (k >= nameKey.length) {
                    k = 0;
                }
                nameBytes[i] ^= nameKey[k];
            }
            mediaName = savedInstanceState.getString(new String(nameBytes, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(EXTRA_EDIT_MODE, editMode);
            // Only non-null values are stored, so a later getString for a skipped key returns
            // null.
            if (mediaPath != null) {
                byte[] textBytes = new byte[]{};
                byte[] keyBytes = new byte[]{60, -73};
                for (int i = 0, k = 0; i < textBytes.length; i++, k++) {
                    if (k >= keyBytes.length) {
                        k = 0;
                    }
                    textBytes[i] ^= keyBytes[k];
                }
                outState.putString(new String(textBytes, StandardCharsets.UTF_8), mediaPath);
            }
            if (mediaName != null) {
                byte[] textBytes = new byte[]{};
                byte[] keyBytes = new byte[]{33, -14};
                for (int i = 0, k = 0; i < textBytes.length; i++, k++) {
                    if (k >= keyBytes.length) {
                        k = 0;
                    }
                    textBytes[i] ^= keyBytes[k];
                }
                outState.putString(new String(textBytes, StandardCharsets.UTF_8), mediaName);
            }
        }
    }

    /**
     * 展示选择fragment，step置为1
     * isHide为true时先移除编辑fragment
     *
     * @param isHide
     */
    public final void showFragment(boolean isHide) {
        // Removes the edit fragment and drops the reference, so the next what 2 message builds a
        // fresh one.
        if (isHide) {
            if (editFragment != null && editFragment.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(editFragment);
                transaction.commitAllowingStateLoss();
                editFragment.onDestroy();
                editFragment = null;
            }
        }
        // All fragment work is skipped while the activity is finishing.
        if (!isFinishing()) {
            transaction = getSupportFragmentManager().beginTransaction();

            // The picker's arguments are taken from hasMusic and editConfig only on first
            // creation.
            if(musicFragment==null) {
                ClipPickerFragment fragment = new ClipPickerFragment();
                Bundle args = new Bundle();
                args.putBoolean(ClipPickerFragment.ARG_FLAG_KEY, hasMusic);
                args.putParcelable(ClipPickerFragment.ARG_CLIP_KEY, editConfig);
                fragment.setArguments(args);
                musicFragment=fragment;
                transaction.add(R.id.fgd, fragment);
            }
            if (musicFragment != null) {
                transaction.hide(musicFragment);
            }

            if (editFragment != null) {
                transaction.hide(editFragment);
            }
            // Both fragments are hidden first, so the picker ends up the visible one.
            // commitAllowingStateLoss avoids an exception after state is saved, but the change may
            // be lost on restore.
            transaction.show(musicFragment);
            transaction.commitAllowingStateLoss();
            step = 1;
        }
    }

    @Override
    public void onBackPressed() {
        // step is 0 before showFragment runs, 1 on the picker and 2 on the edit fragment.
        switch (step) {
            case 1:
                finish();
                break;
            case 2:
                if(editConfig!=null){
                    super.onBackPressed();
                } else {
                    // Without a config, back from editing returns to the picker instead of
                    // leaving.
                    showFragment(true);
                }
                break;
            default:
                super.onBackPressed();
        }
    }

    /**
     * Describes a picked clip; it travels in the handler message's obj and then as the edit
     * fragment's serializable argument.
     */
    public static class Info implements Serializable {

        public String path;
        public int high;
        public int width;
        public long time;
        private Uri uri;
        public ArrayList<String> sor;


        public int getHigh() {
            return high;
        }

        public String getPath() {
            return path;
        }

        public ArrayList<String> getSor() {
            return sor;
        }

        public long getTime() {
            return time;
        }

        public Uri getUri() {
            return uri;
        }

        public int getWidth() {
            return width;
        }

        public void setHigh(int high) {
            this.high = high;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSor(ArrayList<String> sor) {
            this.sor = sor;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. The path, name and
     * config extras are added only when non-null.
     */
    public static void start(Context context,int mode, String file, String name,int mediaId,boolean hasMusic,@Nullable ShareInfo config) {
        Intent intent = new Intent(context, EditVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }


        intent.putExtra(EXTRA_MEDIA_ID, mediaId);
        intent.putExtra(EXTRA_EDIT_MODE, mode);
        intent.putExtra(EXTRA_HAS_MUSIC, hasMusic);
        if(file!=null) {
            // Same wrapping XOR; the resulting key must match the one readLaunchFlag reads the
            // path with.
            byte[] textBytes =new byte[]{};
            byte[] keyBytes =new byte[]{12, -65};
            for (int i = 0, k = 0; i < textBytes.length; i++, k++) {
                if (k >= keyBytes.length) {
                    k = 0;
                }
                textBytes[i] ^= keyBytes[k];
            }
            intent.putExtra(new String(textBytes,StandardCharsets.UTF_8), file);
        }
        if(name!=null) {
            byte[] textBytes =new byte[]{};
            byte[] keyBytes =new byte[]{49, -21};
            for (int i = 0, k = 0; i < textBytes.length; i++, k++) {
                if (k >= keyBytes.length) {
                    k = 0;
                }
                textBytes[i] ^= keyBytes[k];
            }
            intent.putExtra(new String(textBytes,StandardCharsets.UTF_8), name);
        }
        if(config!=null) {
            intent.putExtra(EXTRA_CONFIG, config);
        }
        context.startActivity(intent);
    }

    /**
     * Runs on the activity's looper and uses the outer activity's fields; what values other than 1
     * and 2 are ignored.
     */
    public class StepHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showFragment(true);
                    break;
                case 2:
                    // The cast throws ClassCastException if obj is not an Info; a null obj passes
                    // through as null.
                    Info i = (Info) msg.obj;
                    if (!isFinishing()) {
                        EditFragment fragment = new EditFragment();
                        Bundle args = new Bundle();
                        args.putSerializable(EditFragment.infoArgKey, i);
                        args.putBoolean(EditFragment.longVideoArgKey, hasMusic);
                        fragment.setArguments(args);
                        editFragment = fragment;
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        // Added into the same container as the picker; step 2 makes back either
                        // return to the picker or use default handling.
                        transaction.add(R.id.fgd, editFragment);
                        transaction.commitAllowingStateLoss();
                        step = 2;
                    }
                    break;
                default:
                    //do nothing
                    break;
            }
        }
    }

    /**
     * The object must be an EditVideoInfo or the cast throws. A new empty MusicInfo is passed, and
     * finish() keeps this screen off the back stack.
     */
    public void submitResult(Object object) {
        BaseMediaHelper.EditVideoInfo info = (BaseMediaHelper.EditVideoInfo) object;
        EditorActivity.start(this, mediaId, editMode, info, mediaPath, new MusicDetailFragment.MusicInfo(), mediaName);
        finish();
    }
}
