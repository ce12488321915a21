package app.checkin;

import java.util.ArrayList;

public class RewardGroupItem extends RewardEntry{
    public ArrayList<RewardEntry> children;

    public RewardGroupItem(int x, int y, int width, int height, int scrollX, ArrayList<RewardEntry> children) {
        super(x, y, width, height, scrollX); // 调用RewardEntry的构造方法
        this.children = children;
    }
}
