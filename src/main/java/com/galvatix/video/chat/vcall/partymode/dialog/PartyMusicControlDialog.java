/*
 * Bottom-sheet dialog for party mode that joins three controls: a music control view driven by a
 * PlaylistController, a horizontal list of backgrounds from PartyBgListAdapter, and a control
 * button that opens an AlertDialog. The caller sets title, player, shouldRestore, hostId, partyId
 * and presenterHolder as public fields before onCreate, which reads each of them. onCreate wires
 * the views, optionally reattaches the player, and observes joinLiveData. It then sends a
 * PairRequest whose response is delivered into that same live data. Background taps and song
 * reports reach the presenter only through presenterHolder, and onDestroy detaches the playback
 * listener and drops the player.
 */
package com.galvatix.video.chat.vcall.partymode.dialog;

import app.session.ApiClient;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.playback.ui.AudioItem;
import game.h5.dialog.MultiCallbackListener;
import app.util.CryptoTables;
import app.gallery.listeners.DismissResetListener;
import app.dialog.swipe.DelegatingListener;
import party.view.PartyMusicControlView;
import app.observer.DispatchObserver;
import party.ui.PartyMusicItemDecoration;
import partyreport.PartyTracker;
import api.request2.PairRequest;
import app.music.PlaylistController;
import app.guard.ResultInfo;
import app.util3.ToastUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.security.util.AlertDialog;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.partymode.PartyModePresenter;
import com.galvatix.video.chat.vcall.partymode.PartyModeViewModel;
import com.galvatix.video.chat.vcall.partymode.adapter.PartyBgListAdapter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class PartyMusicControlDialog extends LMDialogFragmentProxy implements View.OnClickListener, PartyMusicControlView.MusicClickCallback {
    public static final String TAG = "PartyMusicControlDialog";
    /**
     * Read only in onCreate, and only applied when non-null; changes made after creation do not
     * reach the title view.
     */
    public String title;

    /**
     * labelText, tagText, codeText, nameText and extraText are each produced once in the static
     * block by CryptoTables.tableL from one byte and a key. PartyBgListAdapter also reads
     * extraText.
     */
    public static String labelText;

    public static String tagText;

    public static String codeText;

    public static String nameText;

    public static String extraText;

    // The source and action values that the music control view and the presenter report a song
    // change with, taken from the values above.
    public static final String musicPageKey;
    public static final String musicPlayKey;
    public static final String musicEventKey;
    public static final String musicSourceKey;
    public static final String musicStopKey;


    public FrameLayout container;

    public PartyMusicControlView musicView;

    public LMTextView titleView;

    public AudioItem callback;

    /**
     * Kept so that a tap on the control while this dialog is showing does not open a second one.
     */
    public AlertDialog alertDialog;

    public PartyModeViewModel viewModel;

    /**
     * Supplied by the caller; onCreate registers listeners on it, and onDestroy removes
     * playerListener and clears the field.
     */
    public PlaylistController player;

    public RecyclerView recyclerView;

    /** Shown in place of the background list while the party has no backgrounds. */
    public View emptyView;

    public PartyBgListAdapter bgAdapter;

    /**
     * When null, background taps and reportBgSelect send nothing to the presenter.
     */
    public PresenterHolder presenterHolder;

    public String hostId;

    public String partyId;

    /**
     * Together with a non-null player, makes onCreate rebind the current song and re-register
     * listeners.
     */
    public boolean shouldRestore;

    static {
        // XOR-decoded constants
        byte[] encoded = {(byte) 203};
        byte[] key = {};
        labelText = CryptoTables.tableL.decode(encoded, key);

        encoded = new byte[]{
                (byte) 154
        };
        key = new byte[]{
                (byte) 168,(byte) 123
        };
        tagText = CryptoTables.tableL.decode(encoded, key);

        encoded = new byte[]{
                (byte) 134
        };
        key = new byte[]{
                (byte) 183,(byte) 238
        };
        codeText = CryptoTables.tableL.decode(encoded, key);

        encoded = new byte[]{
                (byte) 47
        };
        key = new byte[]{};
        nameText = CryptoTables.tableL.decode(encoded, key);

        encoded = new byte[]{
                (byte) 237
        };
        key = new byte[]{
                (byte) 221,(byte) 75
        };
        extraText = CryptoTables.tableL.decode(encoded, key);
        // The final aliases are assigned after all five decodes, so each one equals its source
        // string; a static final must be assigned exactly once in this block.
        musicPageKey = labelText;
        musicPlayKey = tagText;
        musicEventKey = codeText;
        musicSourceKey = nameText;
        musicStopKey = extraText;
    }

    public PartyMusicControlDialog() {
        byte[] encoded = {};
        byte[] key = {(byte) 210, (byte) 13};
        for (int idx = 0; idx < encoded.length; idx++) {
            encoded[idx] ^= key[idx % key.length];
        }
        new String(encoded, StandardCharsets.UTF_8);
        callback = null;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        byte[] encoded = {};
        byte[] key = {(byte) 92, (byte) 81};
        for (int idx = 0; idx < encoded.length; idx++) {
            encoded[idx] ^= key[idx % key.length];
        }
        builder.id = new String(encoded, StandardCharsets.UTF_8);
        // Full width and content height, with the background dimmed to 0.4.
        builder.setLayout(R.layout.xs, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.dimAmount = 0.4f;
        Dialog2.BaseBuilder baseBuilder = builder;
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(baseBuilder, 2);
        // 80 is Gravity.BOTTOM, so the dialog sits at the bottom of the screen.
        dialogBuilder.gravity = 80;
        return dialogBuilder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null view is only passed to the tracker.
        if (v == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.chh) {
            PartyTracker.report(PartyTracker.controlClickKey, PartyTracker.controlClickValue, partyId);
            if (alertDialog == null || !alertDialog.isShowing()) {
                byte[] encoded = {};
                byte[] key = {(byte) 62, (byte) 138};
                for (int idx = 0; idx < 13; idx++) {
                    encoded[idx] ^= key[idx % 2];
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context, new String(encoded, StandardCharsets.UTF_8));
                builder.setCustomView(R.layout.ccu);
                builder.createListener = new DelegatingListener(this, 13);
                this.alertDialog = builder.create();
                this.alertDialog.show();
                this.alertDialog.dismissListener = new DismissResetListener(this, 1);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window size is set again here, matching the layout size given in createDialog.
        WindowHelper windowHelper = (WindowHelper) getWindow2();
        windowHelper.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container = (FrameLayout) findViewById2(R.id.chh);
        container.setOnClickListener(this);
        musicView = (PartyMusicControlView) findViewById2(R.id.mac);
        musicView.setOnMusicViewClickCallBack(this);
        recyclerView = (RecyclerView) findViewById2(R.id.ion);
        emptyView = findViewById2(R.id.empty_view);
        titleView = (LMTextView) findViewById2(R.id.ktg);
        if (title != null) {
            titleView.setAppText(title);
        }
        // Shows the controller's current song and sets play mode 3. It registers both musicView
        // and playerListener, so each later song start updates the view.
        if (player != null && shouldRestore) {
            musicView.bindSong(player.currentSong);
            player.setPlayMode(3);
            player.listeners.add(musicView);
            player.listeners.add(playerListener);

        }

        viewModel = (PartyModeViewModel) com.google.android.gms.measurement.internal.a_2.c(PartyModeViewModel.class);

        // Observation is tied to the fragment's view lifecycle and set up before the request is
        // sent. The request carries joinLiveData, so its result is delivered to viewModelObserver.
        viewModel.joinLiveData.observe(fragment.getViewLifecycleOwner(),
                viewModelObserver);
        ApiClient.BaseRequest request = new PairRequest(hostId, partyId);
        request.liveData = viewModel.joinLiveData;
        HttpManager.getInstance().send(request);
        // Horizontal list with item animations turned off, so rebinding the selection does not
        // animate.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new PartyMusicItemDecoration(this));
        recyclerView.setItemAnimator(null);
        // The adapter casts this listener's target back to this dialog on click, so the target
        // passed here must remain this instance. No items are assigned here, so the list starts
        // with zero rows.
        bgAdapter = new PartyBgListAdapter(new MultiCallbackListener(this, 11));
        recyclerView.setAdapter(bgAdapter);

    }

    @Override
    public void onDestroy() {
        if(player != null) {
            // Only playerListener is removed; nulling player makes controlPlayback a no-op after
            // destruction.
            player.listeners.remove(playerListener);
            player = null;
        }
    }

    /**
     * A field initializer, so it exists before the constructor body runs and is ready when
     * onCreate observes with it.
     */
    public final Observer<ResultInfo> viewModelObserver = new DispatchObserver(this, 19);

    /**
     * Handed to the controller whenever controlPlayback switches it to player type 2.
     */
    public final ArrayList<AudioItem> playlist = new ArrayList<>();

    /**
     * Only song starts act, rebinding the view if it has been created; removals, selections and
     * seeks are ignored.
     */
    public PlaylistController.PlaylistListener playerListener = new PlaylistController.PlaylistListener() {
        @Override
        public void onSongStarted(AudioItem item) {
            if (musicView != null) {
                musicView.bindSong(item);
            }

        }

        @Override
        public void onSongRemoved(AudioItem item) {
        }

        @Override
        public void onSongSelected(AudioItem item) {
        }

        @Override
        public void onSeek(long position) {
        }
    };

    /**
     * Maps action codes to the controller: 1 plays the item, 2 pauses, and 3 and 4 call
     * playAdjacent with true and false. Other codes only perform the player-type switch. For
     * example, action 3 while pendingResult[0] is non-zero shows a toast and returns without
     * moving.
     */
    public final void controlPlayback(int action, AudioItem item) {
        PlaylistController controller = player;
        if (controller == null) {
            return;
        }
        // Switching to type 2 and installing this dialog's playlist happen only when the
        // controller is on another type, so repeated calls keep the current list.
        if (controller.playerType != 2) {
            controller.setPlayerType(2);
            controller.setPlaylist(playlist);
        }
        if ((action == 3 || action == 4) && controller.pendingResult[0] != 0) {
            ToastUtils.showToast(context, R.string.gxr, 0);
            return;
        }
        if (action == 1) {
            controller.playNow(item);
        } else if (action == 2) {
            controller.pause();
        } else if (action == 3) {
            controller.playAdjacent(true);
        } else if (action == 4) {
            controller.playAdjacent(false);
        }

    }

    /**
     * Ignores a null item. Otherwise it sends the presenter an XOR-built one-character action, the
     * item's id as a string, and the given source and id.
     */
    public final void reportBgSelect(AudioItem item, String source, String id) {
        if (item == null) {
            return;
        }
        if (presenterHolder != null) {
            PartyModePresenter presenter = ((PartyModePresenter.DialogHolder) presenterHolder).this$0;
            byte[] encoded = {(byte) 45};
            byte[] key = {(byte) 31, (byte) 116};
            for (int idx = 0; idx < 1; idx++) {
                encoded[idx] ^= key[idx % 2];
            }
            presenter.postPartyRequest(new String(encoded, StandardCharsets.UTF_8), String.valueOf(item.id), source, id);
        }
    }

    /**
     * Declares nothing; callers cast the held object to PartyModePresenter.DialogHolder to reach
     * the presenter.
     */
    public interface PresenterHolder {
    }

}
