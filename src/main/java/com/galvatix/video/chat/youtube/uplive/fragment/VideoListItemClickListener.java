/*
 * Turns a tap in a category list into a selection of that entry on the fragment's page and passes
 * it to the manager's setSelection.
 */
package com.galvatix.video.chat.youtube.uplive.fragment;

import app.json.parser.ConfigEntry;

import com.galvatix.video.chat.youtube.uplive.YouTubeVideoSelection;

public class VideoListItemClickListener implements YouTubeVideoListAdapter.OnItemClickListener {
    public final YouTubeVideoListFragment fragment;

    public VideoListItemClickListener(YouTubeVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, ConfigEntry item) {
        // Uses the three-argument constructor. The entry name is the video id that indexOfVideo
        // matches later.
        YouTubeVideoSelection selection = new YouTubeVideoSelection(fragment.pageData.key,
                item.name, position);
        fragment.controller.setSelection(selection);
    }
}
