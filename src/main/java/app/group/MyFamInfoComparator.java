/*
 * Orders MyFamInfo items by sortValue from highest to lowest, for FamilyListActivity lists.
 */
package app.group;

import com.beldetia.letter.view.BO.MyFamInfo;

import java.util.Comparator;

import app.chat8.FamilyListActivity;

public class MyFamInfoComparator implements Comparator {
    public final FamilyListActivity host;

    public MyFamInfoComparator(FamilyListActivity layoutRes) {
        this.host = layoutRes;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        MyFamInfo myFamInfo = (MyFamInfo) obj;
        MyFamInfo myFamInfo2 = (MyFamInfo) obj2;
        // A null on either side counts as equal, so a null item is never moved ahead of or behind
        // its neighbour.
        if (myFamInfo == null || myFamInfo2 == null) {
            return 0;
        }
        // Descending order by sort value
        if (myFamInfo.sortValue > myFamInfo2.sortValue) {
            return -1;
        }
        // For example, 7 against 3 gives -1, so 7 comes first; 3 against 7 gives 1; equal values
        // give 0.
        return myFamInfo.sortValue < myFamInfo2.sortValue ? 1 : 0;
    }
}
