/*
 * Holds a final reference to the blacklist page; the class declares nothing beyond that field and
 * its constructor.
 */
package com.beldetia.letter.view.fragment;

import app.chat11.ContactAdapter;

// 联系人列表的操作回调，指向所在的黑名单页
public class BlacklistListener implements ContactAdapter.OnActionListener {
    public final BlacklistFragment fragment;

    public BlacklistListener(BlacklistFragment fragment) {
        this.fragment = fragment;
    }
}
