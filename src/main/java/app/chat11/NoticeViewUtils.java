package app.chat11;

import android.view.View;

/**
 * View holder helpers of the group notice list: the class of the holder a recycled row carries,
 * and a new holder bound to a freshly inflated row.
 */
public class NoticeViewUtils {

    public static String getTagClassName(View view) {
        Object tag = view == null ? null : view.getTag();
        return tag == null ? null : tag.getClass().getName();
    }

    public static GroupNoticeAdapter.ViewHolder2 newViewRefs(GroupNoticeAdapter adapter, View view) {
        GroupNoticeAdapter.ViewHolder2 holder = new GroupNoticeAdapter.ViewHolder2();
        adapter.initHolder(holder, view);
        view.setTag(holder);
        return holder;
    }
}
