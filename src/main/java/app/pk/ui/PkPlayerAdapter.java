package app.pk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.payload.RendaBex;
import app.widget.ShapeImageView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/** The rows of a team PK result list: each player's avatar, name and score. */
public class PkPlayerAdapter extends RecyclerView.Adapter<PkPlayerAdapter.PlayerHolder> {

    /** Told of the actions on a row. */
    public interface PlayerActionListener {
    }

    public final List<RendaBex.PkPlayer> players = new ArrayList<>();
    public PlayerActionListener listener;

    public void setData(List<RendaBex.PkPlayer> data) {
        players.clear();
        if (data != null) {
            players.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PlayerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlayerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pk_player_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerHolder holder, int position) {
        RendaBex.PkPlayer player = players.get(position);
        holder.avatarView.loadImageFromUrl(player.avatar, R.drawable.bzd);
        holder.nameView.setText(player.name);
        holder.scoreView.setText(String.valueOf(player.score));
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public static class PlayerHolder extends RecyclerView.ViewHolder {
        public final ShapeImageView avatarView;
        public final TextView nameView;
        public final TextView scoreView;

        public PlayerHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.pk_player_avatar);
            nameView = itemView.findViewById(R.id.pk_player_name);
            scoreView = itemView.findViewById(R.id.pk_player_score);
        }
    }
}
