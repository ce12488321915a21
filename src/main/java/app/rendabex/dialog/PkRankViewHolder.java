package app.rendabex.dialog;

public class PkRankViewHolder {
    public interface RankListener {
    }

    public interface Listener extends RankListener {
    }

    public Listener listener;
}
