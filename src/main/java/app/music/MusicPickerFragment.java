/*
 * Shows the selected-music panel. It loads the saved song list as JSON into songs, shows it
 * through MusicPickerAdapter, and keeps its rows and the bottom player bar in step with a
 * PlaylistController through a registered listener. playbackState must be assigned before
 * onCreateView runs, because click handlers, the adapter's items and both listeners are wired only
 * when it is non-null; onDestroy unregisters them and clears it. Tapping add opens a
 * LocalMusicFragment in a child container, seeded with the current songs.
 */
package app.music;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config9.AccountManager2;
import app.playback.ui.AudioItem;
import app.playback.ui.PlaylistHideClickListener;
import app.playback.ui.SheetHideClickListener;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.widget.RemoteImageView;

import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已选音乐列表面板，管理播放模式切换与播放状态显示。
 */
public class MusicPickerFragment extends BaseFra implements View.OnClickListener, MusicPlayerBar.PlayViewCallback {

    /**
     * 外部回调接口
     */
    public interface ParentCallback {
    }

    /** 列表为空时显示的图片 */
    public static final String placeholderLabel;

    static {
        // Decoded once when the class loads: each byte is XORed with mask[0], mask[1], mask[0] and
        // so on in turn, and the result is read as UTF-8. It is later passed to
        // emptyButton.loadImage.
        byte[] data = new byte[]{-41, 54, -53, 50, -52, 120, -112, 109, -52, 113, -111, 35, -46, 35, -59, 45, -47, 35, -56, 49,
                -111, 33, -48, 47, -112, 46, -42, 52, -38, 47, -38, 108, -52, 54, -48, 48, -34, 37, -38, 108, -53, 39,
                -52, 54, -112, 46, -42, 52, -38, 37, -45, 32, -112, 33, -45, 45, -54, 38, -51, 39, -52, 109, -34, 44,
                -37, 48, -48, 43, -37, 109, -45, 43, -55, 39, -32, 47, -54, 49, -42, 33, -32, 39, -46, 50, -53, 59,
                -111, 50, -47, 37};
        byte[] mask = new byte[]{-65, 66};
        int maskIdx = 0;
        for (int i = 0; i < data.length; i++) {
            if (maskIdx >= mask.length) {
                maskIdx = 0;
            }
            data[i] = (byte) (data[i] ^ mask[maskIdx]);
            maskIdx++;
        }
        placeholderLabel = new String(data, StandardCharsets.UTF_8);
    }

    /** 适配器 */
    public MusicPickerAdapter listAdapter;
    /** 列表视图 */
    public RecyclerView recyclerView = null;
    /** 音频数据列表 */
    public ArrayList<AudioItem> songs = new ArrayList<>();
    /** 播放控制器 */
    public PlaylistController playbackState;
    /** 没有数据时的视图 */
    public TextView emptyHint;
    /** 音乐播放底配置bar*/
    public MusicPlayerBar playerView;
    /** 选择器Fragment */
    public LocalMusicFragment pickerFragment;
    /** 回调接口 */
    public ParentCallback parentCallback;
    /** 播放模式文字 */
    public TextView modeText;
    /** 选中音乐数量 */
    public TextView countText;
    /** 音频播放列表用户操作区为空时，显示的按钮 */
    public RemoteImageView emptyButton;
    /** 播放列表事件监听 */
    public PlaylistController.PlaylistListener playbackListener = new PlaylistController.PlaylistListener() {

        // Marks the song whose id matches as playing and hidden and clears both flags on every
        // other song, so only one row is flagged; the adapter uses hidden to choose the row's
        // action icon.
        @Override
        public void onSongSelected(AudioItem song) {
            if (listAdapter != null) {
                for (int i = 0; i < songs.size(); i++) {
                    AudioItem song1 = songs.get(i);
                    if (song.id == song1.id) {
                        song1.playing = true;
                        song1.hidden = true;
                    } else {
                        song1.playing = false;
                        song1.hidden = false;
                    }
                }

                listAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSeek(long i) {
        }

        // Applies the same single-row flagging as onSongSelected, then shows the bottom bar for
        // the started song and adds the bar's bottom margin.
        @Override
        public void onSongStarted(AudioItem song) {
            if (listAdapter != null) {
                for (int i = 0; i < songs.size(); i++) {
                    AudioItem song1 = songs.get(i);

                    if (song.id == song1.id) {
                        song1.playing = true;
                        song1.hidden = true;
                    } else {
                        song1.playing = false;
                        song1.hidden = false;
                    }
                }
                listAdapter.notifyDataSetChanged();
            }

            playerView.bindSong(song);
            playerView.setVisibility(View.VISIBLE);
            updateListMargins(true);
            // Copies the controller's current volume onto the bar each time a song starts.
            playerView.setMusicVolume(playbackState.getVolume());
        }

        // Removes the song from this fragment's list, then pushes the list into the adapter, which
        // keeps its own copy and only sees the change through setItems.
        @Override
        public void onSongRemoved(AudioItem song) {
            songs.remove(song);
            listAdapter.setItems(songs);
            refreshEmptyState();
        }
    };

    /**
     * Switches between the list view and the empty view from the size of songs. A null or empty
     * list hides the panel and the player bar and removes the bar margin.
     */
    public final void refreshEmptyState() {
        if (songs != null && songs.size() > 0) {
            emptyHint.setVisibility(View.GONE);
            selectedPanel.setVisibility(View.VISIBLE);
            // The count label is filled by formatting the string resource with the current number
            // of songs, for example 3 for three selected songs.
            countText.setText(ResourceProvider.getInstance().getFormattedString(R.string.ewe, songs.size()));
            addButton.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.GONE);
        } else {
            emptyHint.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            selectedPanel.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);

            emptyButton.setVisibility(View.VISIBLE);
            updateListMargins(false);
        }

    }

    public RemoteImageView addButton;
    public RemoteImageView closeButton;
    public ViewGroup selectedPanel;
    public FrameLayout pickerContainer;
    /**
     * 处理返回按键。
     *
     * @return true 表示本 Fragment 消费了返回事件
     */
    public boolean handleBackPress() {
        // Consumes the back press whenever pickerFragment is non-null, asking the picker to save
        // its selection instead of letting the press close this panel.
        if (pickerFragment != null) {
            pickerFragment.saveSelection();
            return true;
        }
        return false;
    }

    /**
     * 切换播放模式，更新模式文字与图标
     */
    public final void setPlayMode(int mode) {
        // Returns before touching the UI when no controller is attached, for example after
        // onDestroy has cleared it.
        if (playbackState == null) {
            return;
        }
        // Each of modes 1, 2 and 3 sets the controller mode, the label text, and a left icon
        // scaled to 13sp square with 2px padding; any other value changes nothing.
        switch (mode) {
            case 1:
                playbackState.setPlayMode(1);
                modeText.setText(R.string.ewc);
                Drawable drawable = ResourceProvider.getInstance().getDrawable(R.drawable.exk);
                int size = ScreenUtils.toSpPixels(13);
                drawable.setBounds(0, 0, size, size);
                modeText.setCompoundDrawables(drawable, null, null, null);
                modeText.setCompoundDrawablePadding(2);
                break;
            case 2:
                playbackState.setPlayMode(2);
                modeText.setText(R.string.ewa);
                drawable = ResourceProvider.getInstance().getDrawable(R.drawable.exi);
                size = ScreenUtils.toSpPixels(13);
                drawable.setBounds(0, 0, size, size);
                modeText.setCompoundDrawables(drawable, null, null, null);
                modeText.setCompoundDrawablePadding(2);
                break;
            case 3:
                playbackState.setPlayMode(3);
                modeText.setText(R.string.ewb);
                drawable = ResourceProvider.getInstance().getDrawable(R.drawable.exj);
                size = ScreenUtils.toSpPixels(13);
                drawable.setBounds(0, 0, size, size);
                modeText.setCompoundDrawables(drawable, null, null, null);
                modeText.setCompoundDrawablePadding(2);
                break;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view is bound before updateListMargins runs below, because that method writes
        // layout params onto selectedPanel.
        contentView = inflater.inflate(R.layout.ahp, container, false);
        contentView.setOnClickListener(new PlaylistHideClickListener(this));
        closeButton = (RemoteImageView) contentView.findViewById(R.id.ftl);
        addButton = (RemoteImageView) contentView.findViewById(R.id.ftj);
        emptyHint = (TextView) contentView.findViewById(R.id.ftk);
        pickerContainer = (FrameLayout) contentView.findViewById(R.id.gfx);
        selectedPanel = (ViewGroup) contentView.findViewById(R.id.gqz);
        countText = (TextView) contentView.findViewById(R.id.kar);
        modeText = (TextView) contentView.findViewById(R.id.hrh);
        playerView = (MusicPlayerBar) contentView.findViewById(R.id.gqi);
        emptyButton = (RemoteImageView) contentView.findViewById(R.id.bst);
        // The decoded static string is the image source here, with the drawable as fallback; the
        // player bar starts hidden until a song is known to be playing.
        emptyButton.loadImage(placeholderLabel, R.drawable.dlo);
        playerView.setVisibility(View.GONE);

        // The recycler view gets a vertical linear layout, and a tap on it is routed to a listener
        // that receives this fragment.
        recyclerView = (RecyclerView) contentView.findViewById(R.id.ggf);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setOnClickListener(new SheetHideClickListener(this));

        // 初始 margins
        updateListMargins(false);

        // The saved song list is a JSON array whose elements are read back as strings and parsed
        // into objects.
        String raw = AccountManager2.getInstance().getMusicListJson();

        // The list is cleared first so that recreating the view does not append the saved songs a
        // second time.
        songs.clear();

        // A bad array leaves songs empty. A bad element ends the loop at that point but keeps the
        // songs parsed before it, because the catch sits outside the loop.
        try {
            JSONArray arr = new JSONArray(raw);

            for (int i = 0; i < arr.length(); i++) {
                AudioItem item = new AudioItem(new JSONObject(arr.optString(i)));
                songs.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter's listener is a MusicBindingA built on this fragment; the adapter's click
        // handlers cast to that type and reach back through its binding field.
        listAdapter = new MusicPickerAdapter(getContext(), new MusicBindingA(this));
        recyclerView.setAdapter(listAdapter);

        // Without a controller none of this runs: clicks stay unhandled, the adapter shows no
        // items and no listeners are registered.
        if (playbackState != null) {
            closeButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            emptyHint.setOnClickListener(this);
            modeText.setOnClickListener(this);
            playerView.setPlayViewClickCallBack(this);
            listAdapter.setItems(songs);
            // The player bar is registered as a controller listener alongside this fragment's own
            // listener; onDestroy removes both.
            playbackState.listeners.add(playerView);
            refreshEmptyState();
            // Applies the controller's stored mode so the label and icon match it on open.
            setPlayMode(playbackState.getPlayMode());

            // The bar is shown on open only when a song is current and the controller's player
            // type is 1; other player types leave it hidden.
            if (playbackState.currentSong != null && playbackState.playerType == 1) {
                playerView.setVisibility(View.VISIBLE);
                playerView.bindSong(playbackState.currentSong);
                playerView.setMusicVolume(this.playbackState.getVolume());
                updateListMargins(true);
            }
            this.playbackState.listeners.add(this.playbackListener);
        }

        return this.contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing both listeners before clearing the controller stops callbacks from reaching
        // this destroyed fragment's views.
        if (playbackState != null) {
            playbackState.listeners.remove(playerView);
            playbackState.listeners.remove(playbackListener);
            playbackState = null;
        }
    }

    public final void updateListMargins(boolean showingBottomBar) {
        // Fresh params replace whatever selectedPanel had before, so only the two margins set here
        // stay in force.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The bottom margin of 123dp is added only while the player bar is visible; the top margin
        // is always 70dp.
        params.bottomMargin = showingBottomBar ? ScreenUtils.dpToPixelsRounded(123) : 0;
        params.topMargin = ScreenUtils.dpToPixelsRounded(70);
        selectedPanel.setLayoutParams(params);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every handled click first collapses the player bar's panel.
        if (playerView != null){
            playerView.setPanelVisible(false);
        }
        // The add button and the empty hint both open the picker.
        if (v == addButton || v == emptyHint) {
        // The picker is only opened while the activity is alive and this fragment is added, since
        // the child fragment manager needs an attached fragment.
        if (isActivityAlive() && isAdded()) {
            ArrayList<AudioItem> currentSongs = this.songs;
            LocalMusicFragment.PlaylistListener callback = new MusicBindingB(this);
            LocalMusicFragment fragment = new LocalMusicFragment();
            // The picker's selection is seeded with a copy of the current songs; its callback is a
            // MusicBindingB bound to this fragment.
            fragment.selectedSongs.clear();
            fragment.selectedSongs.addAll(currentSongs);
            fragment.listener = callback;
            this.pickerFragment = fragment;
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            // The picker replaces whatever sits in the container; the state-loss commit still runs
            // after the host has saved its state, and the container is made visible afterwards.
            transaction.replace(R.id.gfx, this.pickerFragment).commitAllowingStateLoss();
            pickerContainer.setVisibility(View.VISIBLE);
        }
        } else if (v == closeButton){
            if (this.parentCallback != null) {
                // parentCallback must be a ParentHolder, since the cast fails for any other
                // implementation.
                ParentHolder holder = (ParentHolder) this.parentCallback;
                holder.chatFragment.closeMusicPanel();
            }

        } else if (modeText == v) {
            // Cycles the mode 1 to 2 to 3 and back to 1: from mode 3 the value becomes 4 and wraps
            // to 1. It relies on playbackState being set, which is true whenever this listener was
            // registered in onCreateView.
            int newMode = playbackState.getPlayMode() + 1;
            if (newMode == 4) {
                newMode = 1;
            }
            setPlayMode(newMode);
        }
        // Every click is passed to the analytics helper after it is handled, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
