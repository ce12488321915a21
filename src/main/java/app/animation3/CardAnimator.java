/*
 * Interface for objects that supply enter, idle and exit ObjectAnimators and accept reward groups
 * with a position.
 */
package app.animation3;

import android.animation.ObjectAnimator;

import app.checkin2.RewardGroup;

import java.util.List;

public interface CardAnimator {

    ObjectAnimator getEnterAnimator();

    ObjectAnimator getIdleAnimator();

    ObjectAnimator getExitAnimator();

    void setItems(List<RewardGroup> items, int position);
}
