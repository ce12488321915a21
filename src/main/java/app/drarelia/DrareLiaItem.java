/*
 * Plain holder for one ranked entry, with public fields and a setter for each, filled in the same
 * way as the items list of DrareLiaData.
 */
package app.drarelia;

public class DrareLiaItem {
    public int rank;
    public String avatar;
    public String icon;
    public String name;
    public String userId;

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
