/*
 * Friend list listener for the share page that declares no methods of its own and just keeps the
 * page reference.
 */
package app.listeners2;

import com.beldetia.notification.adapter.ShareFriendAdapter;

import app.ui8.ShareFragment;

/**
 * 朋友列表监听适配器
 */
public class ShareFriendListenerAdapter implements ShareFriendAdapter.Listener {

    public final ShareFragment page;

    public ShareFriendListenerAdapter(ShareFragment page) {
        this.page = page;
    }
}
