/*
 * Builds a two-level tag catalogue from string-array resources: seven groups with ids 100 to 700,
 * each with its own sub-tag ids. The constructor pairs names with ids by position and appends each
 * group to the static groupTags list, which findNameById then scans. Each construction appends to
 * that shared list, so the catalogue relies on the single instance kept in InstanceHolder.
 */
package app.chat.listener;

import com.beldetia.letter.view.BO.GroupTagInfo;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceProvider;

public class GroupTagRepository {
    public static List<GroupTagCategory> groupTags;
    /**
     * Group name i gets GROUP_IDS[i]. The group resource array must therefore have at most seven
     * entries, or indexing past the end throws.
     */
    public static final int[] GROUP_IDS = {100, 200, 300, 400, 500, 600, 700};
    /**
     * Sub-tag ids for the first group, matched by position: the third name in its array gets id
     * 103.
     */
    public static final int[] TAG_IDS_101 = {101, 102, 103, 104, 105, 106, 107, 108};
    public static final int[] TAG_IDS_201 = {201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211,
            212, 213, 214};
    public static final int[] TAG_IDS_301 = {301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311,
            312};
    public static final int[] TAG_IDS_401 = {401, 402, 403, 404, 405, 406, 407, 408};
    public static final int[] TAG_IDS_501 = {501, 502, 503, 504, 505, 506, 507, 508};
    public static final int[] TAG_IDS_601 = {601, 602, 603, 604, 605, 606, 607};
    public static final int[] TAG_IDS_701 = {701, 702, 703, 704, 705, 706, 707, 708, 709, 710};

    static {
        groupTags = new ArrayList<>();
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first touched, so the resources
     * are read once, on that first access.
     */
    public static class InstanceHolder {
        public static GroupTagRepository instance = new GroupTagRepository();
    }

    public GroupTagRepository() {
        String[] gorupStr = ResourceProvider.getInstance().getStringArray(R.array.f);
        String[] tags_101 = ResourceProvider.getInstance().getStringArray(R.array.k);
        String[] tags_201 = ResourceProvider.getInstance().getStringArray(R.array.j);
        String[] tags_301 = ResourceProvider.getInstance().getStringArray(R.array.i);
        String[] tags_401 = ResourceProvider.getInstance().getStringArray(R.array.g);
        String[] tags_501 = ResourceProvider.getInstance().getStringArray(R.array.m);
        String[] tags_601 = ResourceProvider.getInstance().getStringArray(R.array.l);
        String[] tags_701 = ResourceProvider.getInstance().getStringArray(R.array.h);
        for (int i = 0; i < gorupStr.length; i++) {
            GroupTagCategory idBox = new GroupTagCategory();
            GroupTagInfo aTiCategory = new GroupTagInfo();
            aTiCategory.tagId = GROUP_IDS[i];
            aTiCategory.tagName = gorupStr[i];
            idBox.tagInfo = aTiCategory;
            // The group's position picks its sub-tag pair. Index 0 uses the R.array.k names with
            // ids 101 to 108, and index 6 uses R.array.h with ids 701 to 710.
            switch (i) {
                case 0:
                    idBox.subTags = buildTagList(tags_101, TAG_IDS_101);
                    break;
                case 1:
                    idBox.subTags = buildTagList(tags_201, TAG_IDS_201);
                    break;
                case 2:
                    idBox.subTags = buildTagList(tags_301, TAG_IDS_301);
                    break;
                case 3:
                    idBox.subTags = buildTagList(tags_401, TAG_IDS_401);
                    break;
                case 4:
                    idBox.subTags = buildTagList(tags_501, TAG_IDS_501);
                    break;
                case 5:
                    idBox.subTags = buildTagList(tags_601, TAG_IDS_601);
                    break;
                case 6:
                    idBox.subTags = buildTagList(tags_701, TAG_IDS_701);
                    break;
            }
            groupTags.add(idBox);
        }
    }

    /**
     * Pairs names with ids by position, and a null name array yields an empty list. The id array
     * must be at least as long as the name array: a longer name array throws
     * ArrayIndexOutOfBoundsException, and a shorter one leaves the extra ids unused.
     */
    public List<GroupTagInfo> buildTagList(String[] arrStr, int[] arrID) {
        List<GroupTagInfo> res = new ArrayList<>();
        if (arrStr != null) {
            for (int i = 0; i < arrStr.length; i++) {
                GroupTagInfo aTiSubTag = new GroupTagInfo();
                aTiSubTag.tagId = arrID[i];
                aTiSubTag.tagName = arrStr[i];
                res.add(aTiSubTag);
            }
        }
        return res;
    }

    /**
     * Scans groups in list order, checking each group's own id before its sub-tags, and returns
     * the first match. For example, 300 matches the third group itself, while 203 is found among
     * the second group's sub-tags. An unknown id returns an empty string.
     */
    public String findNameById(int id) {
        String res = "";
        for (GroupTagCategory aTiIdBox : groupTags) {
            if (aTiIdBox.tagInfo.tagId == id) {
                return aTiIdBox.tagInfo.tagName;
            } else if (aTiIdBox.subTags != null) {
                for (GroupTagInfo aTiSubTag : aTiIdBox.subTags) {
                    if (aTiSubTag.tagId == id) {
                        return aTiSubTag.tagName;
                    }
                }
            }
        }
        return res;
    }
}
