package model;

import java.util.ArrayList;

import com.beldetia.user.recommend.presenter.BO.RecFriendBO;

/** The recommended friends reply: its texts and the friends it lists. */
public class FriendHolder {
    public String info;
    public String title;
    public String description;
    public String subtitle;
    public ArrayList<RecFriendBO> friends = new ArrayList<>();
}
