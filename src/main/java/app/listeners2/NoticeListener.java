/*
 * Item listener for the rich notice adapter that only stores its NoticeListActivity and overrides
 * none of the interface's methods.
 */
package app.listeners2;

import com.beldetia.notification.adapter.RichNoticeAdapter;

import app.ui8.NoticeListActivity;

public class NoticeListener implements RichNoticeAdapter.OnItemListener{

    public final NoticeListActivity owner;

    public NoticeListener(NoticeListActivity activity) {
        this.owner = activity;
    }

}
