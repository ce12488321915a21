/*
 * Holds a list of user profiles, starting as an empty, modifiable ArrayList.
 */
package app.recommend;

import app.session.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class ItemListHolder {
    public List<UserProfile> items = new ArrayList<>();
}
