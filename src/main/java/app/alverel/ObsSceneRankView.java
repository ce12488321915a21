package app.alverel;

import androidx.fragment.app.FragmentActivity;

import app.rank.RankInfo;

/** The screen side of the scene rank: the entry it shows, whether it is on screen, and the end of the guide step. */
public interface ObsSceneRankView {
    void showRankEntry(RankInfo config);

    boolean isActive();

    void onGuideFinished();

    FragmentActivity getActivity();
}
