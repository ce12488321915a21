/*
 * Holds a name, empty by default, and a friend list that is null until assigned.
 */
package app.recommend;

import com.beldetia.user.recommend.presenter.BO.RecFbFriendBO;

import java.util.List;

public class FbFriendsHolder {
    public String name = "";
    public List<RecFbFriendBO> friends = null;
}
