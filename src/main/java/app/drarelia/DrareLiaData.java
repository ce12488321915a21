/*
 * Mutable data holder whose fields are all public and each have a one-line setter, so callers may
 * fill it through setters or by writing fields directly. It groups scalar counters, time bounds,
 * display strings and two lists: ranked DrareLiaItem entries and UpDrareLiaDataTag tags.
 */
package app.drarelia;

import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;

import java.util.ArrayList;
import java.util.List;

public class DrareLiaData {
    public long endTime;
    public long fansCount;
    public int gender;
    public String cover;
    public long startTime;
    public long viewCount;
    public List<String> tags;
    public int level;
    public long totalTime;
    public int rank;
    public ArrayList<DrareLiaItem> items;
    public String title;
    public int status;
    public List<UpDrareLiaDataTag> dataTags;

    /**
     * Stores the caller's list reference as is, so later changes to that list show through items.
     */
    public void setItems(ArrayList<DrareLiaItem> list) {
        this.items = list;
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public void setEndTime(long time) {
        this.endTime = time;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setTags(List<String> list) {
        this.tags = list;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFansCount(long count) {
        this.fansCount = count;
    }

    public void setViewCount(long count) {
        this.viewCount = count;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Like setItems, this keeps the given reference; passing null leaves dataTags null.
     */
    public void setDataTags(List<UpDrareLiaDataTag> list) {
        this.dataTags = list;
    }
}
