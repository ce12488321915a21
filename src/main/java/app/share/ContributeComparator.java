/*
 * Orders contribution list entries by their contribute value, in descending order. The adapter
 * passed to the constructor is not kept.
 */
package app.share;

import com.galvatix.video.chat.request.result.IconListResult;

import java.util.Comparator;

public class ContributeComparator
  implements Comparator
{
  public ContributeComparator(ContributionFragment.ContributorAdapter paramAdapter) {}
  
  // Sorts by contribution, highest first.
  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    IconListResult.Data localData1 = (IconListResult.Data)paramObject1;
    IconListResult.Data localData2 = (IconListResult.Data)paramObject2;
    if ((localData1 != null) && (localData2 != null))
    {
      int i = localData1.contribute;
      int j = localData2.contribute;
      if (i > j) {
        // For example, contribute 120 against 80 returns -1, so 120 sorts ahead of 80.
        return -1;
      }
      if (i < j) {
        return 1;
      }
    }
    // Equal values, or a null on either side, return 0, so a null entry is treated as equal to
    // anything.
    return 0;
  }
}
