/*
 * Holds one named reward group with icon, description and its reward items; rewards starts
 * non-null.
 */
package app.checkin2;

import com.beldetia.user.checkin.presenter.info.RewardItem;

import java.util.ArrayList;

public class RewardGroup {
    public String name;
    public String icon;
    public String description;
    public ArrayList<RewardItem> rewards = new ArrayList<>();
}
