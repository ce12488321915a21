/*
 * Renders the selected songs as swipeable rows and routes row actions back to the owning
 * MusicPickerFragment. Rows come from items, which setItems replaces wholesale. Tapping a row's
 * action button plays that song through the fragment's controller, switching the controller to
 * player type 1 first. The delete text asks the controller to remove the song. Only one row's
 * sliding menu stays open: the adapter remembers the open row and closes it when another starts
 * opening.
 */
package app.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core3.AppManager;
import app.livechat.AbstractLiveChatFragment;
import app.letter.ui.ExposeItemView;
import app.playback.ui.AudioItem;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.RetryImageView;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.galvatix.video.chat.vcall.partymode.IPartyModePresenter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 音乐选择适配器，管理已选音乐列表的展示和回调。
 */
public class MusicPickerAdapter extends AbsRecyclerViewAdapter implements ExposeItemView.SlidingButtonListener {

    public Context context;
    public ArrayList<AudioItem> items = new ArrayList<>();
    /**
     * Holds the row whose sliding menu was last reported open, or null when none is tracked.
     */
    public ExposeItemView openItemView = null;
    /**
     * The click handlers cast this listener to MusicBindingA, so any other implementation fails on
     * first click.
     */
    public SelectionListener listener;

    /**
     * 条目操作回调接口
     */
    public interface SelectionListener {
    }

    public MusicPickerAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onItemOpened(View view) {
        // Records the opened row so that onSlidingOpened can close it when a different row starts
        // sliding.
        this.openItemView = (ExposeItemView) view;
    }

    @Override
    public void onSlidingOpened(ExposeItemView itemView) {
        // A different row beginning to open closes the remembered one and clears the reference.
        // Opening the same row again does nothing, and the new row is recorded later by
        // onItemOpened.
        if (this.openItemView != null ? true : false) {
            if (this.openItemView != itemView) {
                this.openItemView.close();
                this.openItemView = null;
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.ahq, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rawHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) rawHolder;
        AudioItem item = this.items.get(position);
        // The title is cleaned before display; the second label shows the item's path.
        String title = MusicUtils.cleanTitle(item.title);
        holder.titleText.setText(title);
        holder.artistText.setText(item.path);
        // The empty string turns the formatted duration into text for setText; the value formatted
        // is the item's trackNumber.
        holder.durationText.setText(MusicUtils.formatDuration(item.trackNumber) + "");


        // hidden is set by the fragment's playlist listener for the current song only, so exactly
        // that row shows the alternate icon.
        if(item.hidden){
            holder.actionButton.setIcon(R.drawable.exh);
        } else {
            holder.actionButton.setIcon(R.drawable.exe);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Copies into the adapter's own list and redraws everything. Passing this adapter's items list
     * itself would empty it, because clear runs before addAll.
     */
    public void setItems(ArrayList<AudioItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }


    /**
     * Binds one row's views and attaches its click handlers once, at creation; the handlers look
     * up the current position on each click instead of capturing it.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView artistText;
        public RetryImageView actionButton;
        public TextView titleText;
        public TextView durationText;
        public TextView deleteText;
        public ViewGroup coverGroup;

        public ItemViewHolder(View root) {
            super(root);
            titleText = (TextView) root.findViewById(R.id.gqf);
            artistText = (TextView) root.findViewById(R.id.gpx);
            durationText = (TextView) root.findViewById(R.id.gqr);
            actionButton = (RetryImageView) root.findViewById(R.id.gpy);
            deleteText = (TextView) root.findViewById(R.id.txt_delete);
            coverGroup = (ViewGroup) root.findViewById(R.id.azl);

            ExposeItemView userLayout = (ExposeItemView) root.findViewById(R.id.ins);
            // Turns off the right-to-left handling of the swipe layout for these rows.
            userLayout.setNeedAdapterRTC(false);

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Ignores taps while the row has no position (-1, for example during removal)
                    // or points past the end of items.
                    if (getAdapterPosition() < items.size() && getAdapterPosition() != -1) {
                        ItemViewHolder itemHolder = ItemViewHolder.this;
                        MusicPickerAdapter adapter = itemHolder.outerAdapter();
                        MusicPickerAdapter.SelectionListener selectionListener = adapter.listener;
                        if (selectionListener != null) {
                            AudioItem song = adapter.items.get(ItemViewHolder.this.getAdapterPosition());
                            MusicBindingA bindingA = (MusicBindingA) selectionListener;

                            // The event is reported and a log line written before checking whether
                            // the song is already playing, so both happen even when nothing else
                            // changes.
                            StatsReporter.reportEvent(1639, "");

                            // XORs each byte with the two mask bytes in turn and reads the result
                            // as UTF-8 for the log line.
                            byte[] logBytes = new byte[]{-57, 38, -58, 75, -87, 70, -70, 75, -21, 5, -57, 7, -19, 8, -17, 41, -15, 31, -16, 4, -22, 75, -9, 31, -27, 25, -16};
                            byte[] mask = new byte[]{-124, 107};
                            int maskIdx = 0;
                            for (int i = 0; i < logBytes.length; i++) {
                                if (maskIdx >= mask.length) {
                                    maskIdx = 0;
                                }
                                logBytes[i] = (byte) (logBytes[i] ^ mask[maskIdx]);
                                maskIdx++;
                            }
                            String logText = new String(logBytes, StandardCharsets.UTF_8);

                            PlaylistController.logDebug(logText);
                            MusicPickerFragment file = bindingA.binding;
                            // Acts only when a controller is attached and the tapped song differs
                            // by id from the current one; tapping the song already playing does
                            // nothing further.
                            if (file.playbackState != null && (file.playbackState.currentSong == null || file.playbackState.currentSong.id != song.id)) {
                                if (file.playerView != null) {
                                    file.playerView.setPanelVisible(false);
                                }

                                // When the controller is on player type 2 and party mode is
                                // enabled, the current song is stopped on the party presenter
                                // before local playback takes over.
                                if (file.parentCallback != null && file.playbackState != null && file.playbackState.playerType == 2) {
                                    AudioItem currentPage = file.playbackState.currentSong;
                                    ParentHolder parentHolder = (ParentHolder) file.parentCallback;
                                    AbstractLiveChatFragment chatFragment = parentHolder.chatFragment;
                                    IPartyModePresenter presenter = chatFragment.partyModePresenter;
                                    if (presenter != null && chatFragment.partyModeEnabled) {
                                        presenter.stopMusic(currentPage);
                                    }
                                }

                                // Switches the controller to player type 1 before playing, the
                                // same type the fragment checks before showing its player bar.
                                if (file.playbackState != null && file.playbackState.playerType != 1) {
                                    file.playbackState.setPlayerType(1);
                                }

                                // A result of -20 shows a short toast; every other result is
                                // ignored.
                                int result = file.playbackState.playSong(song);
                                if (result == -20) {
                                    ToastUtils.showToast(AppManager.getAppContext(), R.string.evv, Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Uses the same position guard as the action button before reading the song.
                    int index = getAdapterPosition();
                    if (index < items.size() && index != -1) {
                        MusicPickerAdapter adapter = MusicPickerAdapter.this;
                        MusicPickerAdapter.SelectionListener listener = adapter.listener;
                        if (listener != null) {
                            AudioItem song = adapter.items.get(index);
                            // items is not changed here; the row disappears only when the fragment
                            // next passes a new list through setItems.
                            MusicBindingA bindingA = (MusicBindingA) listener;

                            if (song != null) {
                                StringBuilder sBuilder = new StringBuilder();
                                // The decoded prefix and the song's artist field are joined into
                                // the log message.
                                byte[] segmentBytes = new byte[]{-81, -112, -82, -3, -63, -16, -46, -3, -125, -77, -88, -72, -128, -72, -104, -72, -95, -88, -97, -76, -113, -3, -127, -88, -97, -76, -113, -97, -119, -68, -126, -25, -52};
                                byte[] mask = new byte[]{-20, -35};
                                int maskIdx = 0;
                                for (int i = 0; i < segmentBytes.length; i++) {
                                    if (maskIdx >= mask.length) {
                                        maskIdx = 0;
                                    }
                                    segmentBytes[i] = (byte) (segmentBytes[i] ^ mask[maskIdx]);
                                    maskIdx++;
                                }
                                String segment = new String(segmentBytes, StandardCharsets.UTF_8);
                                String segmentB = sBuilder.append(segment).append(song.artist).toString();

                                PlaylistController.logDebug(segmentB);
                                MusicPlayerBar playerBar = bindingA.binding.playerView;
                                if (playerBar != null) {
                                    playerBar.setPanelVisible(false);
                                }

                                // Removal goes through the controller, and only when one is
                                // attached; the bottom bar's panel is collapsed first.
                                PlaylistController playbackState = bindingA.binding.playbackState;
                                if (playbackState != null) {
                                    playbackState.removeSong(song);
                                }
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // Makes the row content as wide as the screen, with height -2, which is WRAP_CONTENT.
            coverGroup.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getRealWidth(), -2));

            ExposeItemView itemLayout = (ExposeItemView) root;
            // Registers the adapter for sliding events so it can enforce the single-open-row rule.
            itemLayout.setSlidingButtonListener(MusicPickerAdapter.this);
        }

        /**
         * Returns the enclosing adapter; the action-button handler uses it to read the listener
         * and items.
         */
        final MusicPickerAdapter outerAdapter() {
            return MusicPickerAdapter.this;
        }
    }
}
