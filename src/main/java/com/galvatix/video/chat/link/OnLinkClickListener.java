package com.galvatix.video.chat.link;

/** Hears a tap on a link in the live room, with the page's title and url. */
public interface OnLinkClickListener {
    void onLinkClick(String title, String url);
}
