/*
 * Turns a tap in the search results into a selection of that entry on the search page, with the
 * last constructor flag set to true, and passes it to the manager.
 */
package com.galvatix.video.chat.youtube.uplive.fragment;

import app.json.parser.ConfigEntry;

import com.galvatix.video.chat.youtube.uplive.YouTubeVideoSelection;

public class SearchItemClickListener implements YouTubeVideoListAdapter.OnItemClickListener {
    public final YouTubeVideoSearchListFragment fragment;

    public SearchItemClickListener(YouTubeVideoSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, ConfigEntry item) {
        // The entry's name serves as the video id, which setSelection looks up by name through
        // indexOfVideo.
        YouTubeVideoSelection selection = new YouTubeVideoSelection(fragment.pageData.key,
                item.name, position, true);
        fragment.controller.setSelection(selection);
    }
}
