/*
 * Shows a user's live-record list inside a fragment and opens a live room when the fragment
 * reports a chosen item. launch packs a level and a user profile into the intent, and
 * readLaunchFlag reads them back into the level and item fields. onCreate finishes at once when
 * level is 0 or item is null; otherwise it builds the title bar and hands both values to the
 * fragment through its arguments bundle. The activity registers itself as the fragment's replay
 * listener, and onItemBitmapReady may first show a network dialog, governed by the static
 * showPrompt flag shared by all instances in the process.
 */
package app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.widget.BitmapGuardImageView;

import app.session.UserProfile;

import com.beldetia.common.util.NetworkUtil;
import com.beldetia.user.fra.LiveRecordFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.TitleBar2;

import app.main.GameItem;

import java.nio.charset.StandardCharsets;

import app.live.room.LiveRoomFragment;
import app.live.room.BaseActivity;

import app.res.ResourceProvider;

import app.ui.listeners.DialogClickListener;
import app.ui.listeners.ByteEventListener;

import app.dialog20.AppDialog;

import ui.statusbar.StatusBarHelper;

import app.util3.ScreenUtils;

public class LiveRecordActivity extends BaseActivity implements LiveRecordFragment.ReplayListener {
    public TitleBar2 titleBar;
    public UserProfile item;
    public int level;
    public static boolean showPrompt = true;
    /**
     * Does nothing on a null context. The level goes to createIntentWithFlag cast to a byte, so
     * values outside -128..127 wrap there, while the full int is stored as an extra.
     */
    public static void launch(Context context, int level, UserProfile user){
        if(context == null){
            return;
        }
        Intent intent = BaseActivity.createIntentWithFlag(context, LiveRecordActivity.class, (byte)level);
        // Each extra key is built at run time by XOR-ing its bytes with a two-byte mask: j cycles
        // 0,1,0,1, so byte i uses mask[i % 2], and the result is read as UTF-8. readLaunchFlag
        // builds its keys the same way with its own masks.
        byte[] levelKey = {};
        byte[] levelMask = {(byte)-14, (byte)48};
        for (int i = 0, j = 0; i < levelKey.length; i++, j++) {
            if (j >= levelMask.length) {
                j = 0;
            }
            levelKey[i] ^= levelMask[j];
        }
        intent.putExtra(new String(levelKey, StandardCharsets.UTF_8), level);
        byte[] userKey = {};
        byte[] userMask = {(byte)-83, (byte)37};
        for (int i = 0, j = 0; i < userKey.length; i++, j++) {
            if (j >= userMask.length) {
                j = 0;
            }
            userKey[i] ^= userMask[j];
        }
        intent.putExtra(new String(userKey, StandardCharsets.UTF_8), user);
        context.startActivity(intent);
    }

    /**
     * A missing level extra reads as 0 and a missing profile as null, and both make onCreate
     * finish. With a null intent the fields keep their previous values, and the superclass result
     * is returned either way.
     */
    @Override
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        if(intent != null){
            byte[] levelKey = {};
            byte[] levelMask = {(byte)-87, (byte)20};
            for (int i = 0, j = 0; i < levelKey.length; i++, j++) {
                if (j >= levelMask.length) {
                    j = 0;
                }
                levelKey[i] ^= levelMask[j];
            }
            level = intent.getIntExtra(new String(levelKey, StandardCharsets.UTF_8), 0);
            byte[] itemKey = {};
            byte[] itemMask = {(byte)62, (byte)-81};
            for (int i = 0, j = 0; i < itemKey.length; i++, j++) {
                if (j >= itemMask.length) {
                    j = 0;
                }
                itemKey[i] ^= itemMask[j];
            }
            item = (UserProfile) intent.getParcelableExtra(new String(itemKey, StandardCharsets.UTF_8));
        }
        return super.readLaunchFlag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg);
        StatusBarHelper.setStatusBarColor(this, 0xFFFFFFFF);

        // Fills level and item before anything uses them, so a launch without a valid level or
        // profile closes the screen before any view or fragment is set up.
        readLaunchFlag();
        if(level == 0 || item == null){
            finish();
            return;
        }

        titleBar = (TitleBar2)findViewById(R.id.fhu);

        titleBar.withBackButton();

        // Adds a menu icon to the title bar's menu container, with a 20dp end margin. -2 is
        // WRAP_CONTENT for both width and height, and clicks go to a DialogClickListener bound to
        // this activity.
        BitmapGuardImageView moreMenuView = new BitmapGuardImageView(this);
        moreMenuView.setImageResource(R.drawable.dpz);
        moreMenuView.setOnClickListener(new DialogClickListener(this));
        int stw = ScreenUtils.dpToPixelsRounded(20);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.setMarginEnd(stw);
        titleBar.menuContainer.addView(moreMenuView, params);
        titleBar.menuContainer.setVisibility(View.VISIBLE);

        titleBar.withCenterTitle();
        titleBar.setTitleText(ResourceProvider.getInstance().getString(R.string.ikm));
        titleBar.setOnComponentClicked(new ByteEventListener(this));

        // The fragment gets the profile and level through its arguments, with keys built by the
        // same cycling XOR over a fixed byte count. commitAllowingStateLoss lets the add go
        // through even after the activity's state has been saved.
        LiveRecordFragment fragment = new LiveRecordFragment();
        Bundle bundle = new Bundle();
        byte[] itemKey = {};
        byte[] itemMask = {(byte)59, (byte)120};
        for (int i = 0, j = 0; i < 11; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            itemKey[i] ^= itemMask[j];
        }
        bundle.putParcelable(new String(itemKey, StandardCharsets.UTF_8), item);
        byte[] levelKey = {};
        byte[] levelMask = {(byte)14, (byte)-57};
        for (int i = 0, j = 0; i < 13; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            levelKey[i] ^= levelMask[j];
        }
        bundle.putInt(new String(levelKey, StandardCharsets.UTF_8), level);
        fragment.setArguments(bundle);
        // Assigned directly, so the fragment's callbacks arrive at onLoadFinished,
        // onItemBitmapReady and onItemSkipped below.
        fragment.replayListener = this;
        getSupportFragmentManager().beginTransaction().add(R.id.fsv, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(int duration) {

    }

    /**
     * Ignores the callback once the activity is finishing or destroyed, because both the dialog
     * and the new screen need a live window. A confirmation dialog appears only while showPrompt
     * is true and NetworkUtil reports type 0; otherwise the live room opens straight away with
     * source value 2.
     */
    @Override
    public void onItemBitmapReady(final GameItem game, Bitmap cover) {
        if(isFinishing() || isDestroyed()){
            return;
        }
        //检测网络状态
        if(showPrompt && NetworkUtil.getNetworkType(getApplicationContext()) == 0){
            final AppDialog dialog = new AppDialog(this);
            dialog.clickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The two listed ids only dismiss. Any other clicked view counts as
                    // confirmation: it clears the static showPrompt, so later items skip the
                    // dialog for the rest of the process, and then opens the room. The click is
                    // tracked in every branch.
                    if(v.getId() == R.id.lil || v.getId() == R.id.dpn){
                        dialog.dismiss();
                    }else {
                        dialog.dismiss();
                        showPrompt = false;
                        LiveRoomFragment.startLiveRoom(LiveRecordActivity.this, game, null, null, 2);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            dialog.show();
            return;
        }
        LiveRoomFragment.startLiveRoom(this, game, null, null, 2);
    }

    @Override
    public void onItemSkipped(GameItem item) {

    }

    @Override
    public void handleLogout() {
        super.handleLogout();
    }
}
