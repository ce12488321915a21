package com.beldetia.letter.view.emoji.anchoremoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.click.CallbackDispatcher;
import app.core3.AppManager;
import app.feed.model.FeedItem;
import app.feed.model.FeedPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The anchor's emoji pages (CallbackDispatcher kind 9, e_2 case 16): the answer ends the loading,
 * and the grid lists each page's title row, then its emojis; a failed answer shows nothing.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnchorExclusiveEmojiGridViewTest {

    private static FeedPage page(int emojis) {
        FeedPage page = new FeedPage();
        page.items = new ArrayList<>();
        for (int i = 0; i < emojis; i++) {
            page.items.add(new FeedItem());
        }
        return page;
    }

    @Test
    public void answerListsEachPageUnderItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.application = app;
        AnchorExclusiveEmojiGridView grid = new AnchorExclusiveEmojiGridView(app);
        grid.loading = true;

        new CallbackDispatcher(grid, 9).onResult(0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(grid.loading);
        assertNull(grid.recyclerView.getAdapter());

        AnchorEmojiListRequest.ParseResult result = new AnchorEmojiListRequest.ParseResult();
        result.topBlock = page(2);
        result.bottomBlock = page(3);
        new CallbackDispatcher(grid, 9).onResult(1, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, grid.recyclerView.getAdapter().getItemCount());
    }
}
