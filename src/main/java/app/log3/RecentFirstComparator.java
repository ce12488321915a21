/*
 * Orders animation play tasks by the duration field of each task's outer data, largest first, so
 * sorting a list with it puts the longest-running task at the front.
 */
package app.log3;

import java.util.Comparator;

import app.animation.player.AnimationPlayer;

public class RecentFirstComparator implements Comparator<AnimationPlayer.PlayTask> {
  @Override
  public int compare(AnimationPlayer.PlayTask a, AnimationPlayer.PlayTask b) {
    long acreateTime = a.getOuter().data.duration;

    long bcreateTime = b.getOuter().data.duration;
    // Explicit comparisons instead of subtracting the longs keep the int result from overflowing
    // on large durations.
    if (acreateTime > bcreateTime) {
      return -1;
    }
    return acreateTime < bcreateTime ? 1 : 0;
  }
}
