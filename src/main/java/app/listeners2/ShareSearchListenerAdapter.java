/*
 * Search result listener for the share page that declares no methods of its own and just keeps the
 * page reference.
 */
package app.listeners2;

import com.beldetia.notification.adapter.ShareSearchResultAdapter;

import app.ui8.ShareFragment;

/**
 * 搜索监听器适配器
 */
public class ShareSearchListenerAdapter implements ShareSearchResultAdapter.Listener {

    public final ShareFragment page;

    public ShareSearchListenerAdapter(ShareFragment page) {
        this.page = page;
    }
}
