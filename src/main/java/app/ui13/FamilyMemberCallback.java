/*
 * Receives one group's member search result and adds it to the family list screen. On the main
 * handler, each response is appended to the activity's sectionList as a GroupSection. Once the
 * section count equals the family count, each family is matched to its section by group id.
 * Non-empty member lists are copied onto the family, and the adapter refreshes if anything was
 * copied. The destroyed flag is checked both before posting and inside the runnable, so a
 * torn-down activity is never touched.
 */
package app.ui13;

import android.text.TextUtils;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.MyFamInfo;

import java.util.ArrayList;
import java.util.List;

import app.live.room.BaseActivity;
/**
 * Collects the member list of each group and attaches them to the family list once every group has answered.
 */
public class FamilyMemberCallback extends com.beldetia.letter.data.ChatListener {

    public final FamilyListActivity owner;
    public final int position;

    public FamilyMemberCallback(FamilyListActivity owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onSearchResult(final String key, final ArrayList<UserInfo> members) {
        BaseActivity baseActivity = owner;
        // Skips posting entirely when the activity is already destroyed.
        if (baseActivity.destroyed) {
            return;
        }

        String tag = FamilyListActivity.TAG;

        baseActivity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FamilyListActivity familyListActivity = owner;
                // Checked again because the activity can be destroyed between posting and running.
                if (familyListActivity.destroyed) {
                    return;
                }

                FamilyListActivity.GroupSection groupSection = new FamilyListActivity.GroupSection();
                groupSection.title = key;
                groupSection.members = members;

                // Each response adds one section, so the count reaches the family count only after
                // enough responses have arrived.
                familyListActivity.groupSections.add(groupSection);

                boolean hasUpdate = false;

                List<MyFamInfo> familyList = familyListActivity.familyInfoList;
                // Equal sizes act as the completion signal; earlier responses are only stored.
                boolean isFamilyListSizeConsistent = familyList != null && familyListActivity.groupSections.size() == familyList.size();
                if (isFamilyListSizeConsistent) {
                    boolean changed = false;
                    for (int i = 0; i < familyListActivity.familyInfoList.size(); i++) {
                        MyFamInfo myFamInfo = familyListActivity.familyInfoList.get(i);
                        boolean found = false;
                        for (int j = 0; j < familyListActivity.groupSections.size(); j++) {
                            FamilyListActivity.GroupSection groupSection2 = familyListActivity.groupSections.get(j);
                            // The section title holds the search key, which is compared to the
                            // family's group detail id.
                            if (TextUtils.equals(myFamInfo.group.getDetail().id, groupSection2.title)) {
                                List<UserInfo> list = groupSection2.members;
                                // A matching section with no members still counts as found, but it
                                // leaves the family's current members in place.
                                if (list != null && !list.isEmpty()) {
                                    myFamInfo.members = groupSection2.members;
                                    changed = true;
                                }
                                found = true;
                            }
                            if (found) {
                                break;
                            }
                        }
                    }
                    hasUpdate = changed;
                }

                // The adapter is refreshed only if at least one family received members.
                if (hasUpdate) {
                    familyListActivity.familyAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
