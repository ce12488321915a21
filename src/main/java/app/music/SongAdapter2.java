/*
 * RecyclerView adapter for the local song list, with one row per AudioItem in songs showing title,
 * path, length and an add button whose icon follows the selected flag. The add button expects its
 * listener to be a MusicBindingC. Through that binding it edits the fragment's selectedSongs and
 * songs directly, then asks the fragment's adapter to redraw the tapped row.
 */
package app.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.playback.ui.AudioItem;
import app.util.CryptoTables;
import app.crypto.XorCodec;
import app.core3.AppManager;
import app.util3.ToastUtils;

public class SongAdapter2 extends AbsRecyclerViewAdapter {
    public SongActionListener listener;
    /**
     * Filled by LocalMusicFragment.onScanFinished with the same items as the fragment's songs, in
     * the same order.
     */
    public ArrayList<AudioItem> songs = new ArrayList<>();
    public Context context;

    public SongAdapter2(boolean b, Context context, SongActionListener listener) {
        // The context is kept to inflate rows in onCreateViewHolder.
        this.context = context;
        this.listener = listener;
    }

    public interface SongActionListener {

    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SongViewHolder vh = (SongViewHolder) holder;
        AudioItem song = songs.get(position);
        final String title = MusicUtils.cleanTitle(song.title);
        vh.titleView.setText(title);
        // The second text line shows the file path stored on the item.
        vh.artistView.setText(song.path);
        // The length text comes from trackNumber, the same field the player bar uses as its seek
        // bar maximum.
        vh.durationView.setText("" + MusicUtils.formatDuration(song.trackNumber));
        vh.addButton.setImageResource(song.selected ? R.drawable.exd : R.drawable.exc);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.ahs, parent, false);
        return new SongViewHolder(layout);
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public TextView titleView;
        public TextView artistView;
        public TextView durationView;
        public RemoteImageView addButton;

        public SongViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ins);
            titleView = itemView.findViewById(R.id.gqf);
            artistView = itemView.findViewById(R.id.gpx);
            durationView = itemView.findViewById(R.id.gqr);
            addButton = itemView.findViewById(R.id.gpy);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Without a listener, nothing happens except the click tracking at the end.
                    if (getOuter().listener != null) {
                        int position = getAdapterPosition();
                        MusicBindingC recycle = (MusicBindingC) listener;
                        int select_max = 50;
                        // At most 50 songs may be picked. Once 50 are selected, each further tap
                        // only shows a toast.
                        if (recycle.binding.selectedSongs.size() >= select_max) {
                            ToastUtils.showToast(AppManager.getAppContext(), R.string.ewf, Toast.LENGTH_SHORT);
                        } else {
                            // The fragment's songs list is indexed by adapter position, which
                            // works because this adapter holds the same items in the same order.
                            AudioItem song = recycle.binding.songs.get(position);
                            // Tapping a row that is already selected does nothing; this button
                            // only ever adds.
                            if (!song.selected) {
                                song.selected = true;
                                /*
                                 * 0 最新的排在最上面
                                 */
                                recycle.binding.selectedSongs.add(0, song);
                                XorCodec tableL = CryptoTables.tableL;
                                PlaylistController.logDebug(tableL.decode(new byte[]{}, new byte[]{})
                                        + recycle.binding.selectedSongs.size()
                                        + tableL.decode(new byte[]{}, new byte[]{})
                                        + song + tableL.decode(new byte[]{}, new byte[]{}));
                                // Only the tapped row is redrawn, which switches its icon from exc
                                // to exd.
                                recycle.binding.adapter.notifyItemChanged(position);
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        final SongAdapter2 getOuter() {
            return SongAdapter2.this;
        }
    }
}
