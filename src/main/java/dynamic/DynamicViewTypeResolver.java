/*
 * Maps list items to recycler view types: video dynamics get type 0, and any other dynamic or
 * non-DynamicBean item gets type 1.
 */
package dynamic;

import androidx.annotation.NonNull;

import com.beldetia.follow.DynamicType;
import com.beldetia.follow.bean.DynamicBean;

import recycler.ItemTypeLookup;

public class DynamicViewTypeResolver<T> implements ItemTypeLookup<T> {
    /** 0 for video dynamics, 1 for everything else. */
    @Override
    public int getItemType(int i, @NonNull T t) {
        if (!(t instanceof DynamicBean) || DynamicType.getValOf(((DynamicBean) t).getType()) != DynamicType.VIDEO) {
            return 1;
        }
        return 0;
    }
}
