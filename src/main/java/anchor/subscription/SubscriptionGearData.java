/*
 * Carries a list of subscription gear entries, a list of gear ids and the index of the selected
 * entry.
 */
package anchor.subscription;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;

import java.util.List;

public class SubscriptionGearData {
    public List<AnchorSubGearInfo> gears;
    public List<Integer> gearIds;
    /**
     * Index into gears; the constructor stores it without any range check.
     */
    public int selectedIndex;

    public SubscriptionGearData(List<AnchorSubGearInfo> gears, List<Integer> gearIds, int selectedIndex) {
        this.gears = gears;
        this.gearIds = gearIds;
        this.selectedIndex = selectedIndex;
    }

}
