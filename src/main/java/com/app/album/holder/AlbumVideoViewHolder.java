/*
 * Shows one video in the album grid with a thumbnail, a minutes-and-seconds duration and a
 * selection badge. bind stores the item as the view's tag, and the click listener reads it back
 * from there, so a click acts on whatever item was last bound. A click with no active selection
 * copies the video's size, duration and uri into a ShareInfo and opens EditVideoActivity.
 * Thumbnails load off the main thread through ThumbnailLoader.
 */
package com.app.album.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.media3.common.f0_2;

import app.widget.RemoteImageView;
import app.widget.TextHelper;

import com.app.album.AlbumFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.ShareInfo;

import app.main.EditVideoActivity;

import app.media2.MediaItem2;

import app.album.task.ThumbnailLoader;

import album.file.ui.AlbumFileItem;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.live.room.BaseActivity;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.util.ActivityLauncher;

import app.async.AsyncExecutors;

/**
 * Video item
 */

public class AlbumVideoViewHolder extends  BaseAlbumViewHolder {
    public final RemoteImageView thumbnail;
    public final LMTextView durationText;
    public final View selectBadge;


    public AlbumVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The item is read from the tag set in bind, not from a field. A view that was
                // never bound has no tag, so its click is ignored.
                Object item = v.getTag();

                if (item instanceof AlbumFileItem && listener != null) {
                    AlbumFileItem albumFileItem = (AlbumFileItem) item;
                    AlbumFragment fragment = (AlbumFragment) listener;
                    // While the view model reports a selection, tapping a video does nothing. Only
                    // MediaItem2 payloads open the editor.
                    boolean swipeMode = fragment.selectViewModel.hasSelection();
                    // Is it currently in restricted selection mode?
                    if (!swipeMode && albumFileItem.payload instanceof MediaItem2) {
                        MediaItem2 mediaItem = (MediaItem2) albumFileItem.payload;
                        ActivityHelper helper = SessionManager.getInstance().session;
                        BaseActivity activity = (BaseActivity) fragment.requireActivity();
                        fragment.createInfo.isVideoWhite();
                        Objects.requireNonNull((ActivityLauncher) helper);
                        // Only the duration, dimensions and uri are passed on. The other ShareInfo
                        // fields keep their defaults.
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.duration = mediaItem.duration;
                        shareInfo.width = mediaItem.width;
                        shareInfo.height = mediaItem.height;
                        shareInfo.uri = mediaItem.uri;
                        EditVideoActivity.start(activity, 5, "", "", 1, false, shareInfo);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        thumbnail = itemView.findViewById(R.id.eqj);
        durationText = itemView.findViewById(R.id.lyu);
        selectBadge = itemView.findViewById(R.id.mcf);

    }

    @Override
    public void bind(int position, AlbumFileItem item) {
        this.itemView.setTag(item);

        MediaItem2 info = (MediaItem2) item.payload;
        Context context = thumbnail.getContext();


        // Tagging the thumbnail with the uri and resetting it to the placeholder first keeps a
        // recycled view from showing the previous video while ThumbnailLoader runs on the
        // executor.
        thumbnail.setTag(info.uri);
        thumbnail.setImageResource(R.drawable.bzk);
        AsyncExecutors.execute2(new ThumbnailLoader(context, info, thumbnail));


        // duration is treated as milliseconds and split into whole minutes and seconds. For
        // example, 125400 ms gives 125 s, so minute is 2 and second is 5. Minutes never wrap into
        // hours, so an hour-long clip shows 60 or more.
        long durationS = info.duration / 1000;
        long second = durationS % 60;
        long minute = durationS / 60;
        StringBuilder builder = new StringBuilder().append(minute);

        // A fixed separator is rebuilt from bytes and appended after the minutes.
        byte[] midBytes = {103};
        byte[] midKey = {93, -10};
        for (int i = 0, j = 0; i < midBytes.length; i++, j++) {
            if (j >= midKey.length) {
                j = 0;
            }
            midBytes[i] ^= midKey[j];
        }
        StringBuilder minutePart = builder.append(new String(midBytes, StandardCharsets.UTF_8));

        String secondText;
        // Seconds under 10 get an extra prefix built the same way, so 5 is written differently
        // from 15. Seconds of 10 or more go through f0_2.f directly.
        if (second < 10) {
            byte[] prefixBytes = {-51};
            byte[] prefixKey = {-3, -124};
            for (int i = 0, j = 0; i < prefixBytes.length; i++, j++) {
                if (j >= prefixKey.length) {
                    j = 0;
                }
                prefixBytes[i] ^= prefixKey[j];
            }
            secondText = TextHelper.buildString(new StringBuilder(), new String(prefixBytes, StandardCharsets.UTF_8), second);
        } else {
            secondText = f0_2.f("", second);
        }
        TextHelper.appendToText(minutePart, secondText, durationText);

        selectBadge.setVisibility(item.selected ? View.VISIBLE : View.GONE);
    }


    @Override
    public void updateSelection(AlbumFileItem item) {
        // A selection change only toggles the badge; the duration and thumbnail stay as bound.
        selectBadge.setVisibility(item.selected ? View.VISIBLE : View.GONE);
    }
}
