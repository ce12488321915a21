/*
 * Data model for one fan group and a user's relation to it.
 * ChatRequestFactory.instance.parseWelviLioInfo returns it, and the request classes store it in
 * their tag. toString starts a StringBuilder with a_2.v, passes it to f0_2.v, and then appends the
 * remaining fields as labelled text.
 */
package app.welvilio;

import androidx.media3.common.f0_2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class WelviLioInfo {

    public String  userId;
    public String  groupId;
    public String  groupName;
    public String  groupAvatar;
    public int     fansCount;
    public int     groupRank;
    public long    leftTime;
    public long    expirationDate;
    public boolean joinState;// true-已加入，false-未加入
    public int     intimateValue; // 亲密度值
    public int     intimateRanking; // 亲密榜
    public int     charmValue; // 总魅力值
    /**
     * The wildcard type lets code read the elements as FansInfo but not add to the list; toString
     * prints it through the list's own toString, which calls FansInfo.toString for each element.
     */
    public List<? extends FansInfo> fansInfo;
    public int     joinPrice;// 加入粉丝团价格
    /**
     * Every new instance starts with renew true, and stays true unless the parser or a caller
     * changes it.
     */
    public boolean renew = true;

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = androidx.appcompat.view.menu.a_2.v("WelviLioInfo(userID=", userId, ", groupID=",
                groupId, ", groupName=");
        f0_2.v(builder, groupName, ", groupAvatar=", groupAvatar, ", fansCount=");
        // Appends fansInfo last, so a long fan list does not push the scalar fields out of view
        // when the string is cut short in logs.
        return builder.append(fansCount)
                .append(", groupRank=").append(groupRank)
                .append(", leftTime=").append(leftTime)
                .append(", expirationDate=").append(expirationDate)
                .append(", joinState=").append(joinState)
                .append(", intimateValue=").append(intimateValue)
                .append(", intimateRanking=").append(intimateRanking)
                .append(", charmValue=").append(charmValue)
                .append(", joinPrice=").append(joinPrice)
                .append(", renew=").append(renew)
                .append(", fansInfo=").append(fansInfo)
                .append(")")
                .toString();
    }
}
