package com.galvatix.video.chat.gift_v2.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.data.WrappedItem;
import app.remote2.ItemListParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The bag tab of the gift panel: the bag's answer is filtered for the panel it opens in (panel 10
 * shows no red packets, types 13 and 24, and no type 25), the items left are numbered in order and
 * found by their key; a failed answer leaves the bag as it was, and the panel is refreshed either
 * way.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LMBagGiftDataControllerTest {

    private static WrappedItem item(String key, int type) {
        WrappedItem item = new WrappedItem();
        item.title = key;
        item.type = type;
        return item;
    }

    @Test
    public void panelTenDropsRedPacketsAndNumbersTheRest() {
        LMBagGiftDataController bag = new LMBagGiftDataController();
        bag.panelType = 10;
        AtomicInteger refreshes = new AtomicInteger();
        ItemListParser.ItemList answer = new ItemListParser.ItemList();
        answer.items = new ArrayList<>(List.of(item("rose", 2), item("packet", 13), item("card", 18),
                item("packet2", 24), item("box", 25), item("ring", 0)));

        bag.handleResponse(1, answer, refreshes::incrementAndGet);
        ShadowLooper.idleMainLooper();
        List<WrappedItem> shown = bag.bagGiftsLiveData.getValue();
        assertEquals(3, shown.size());
        assertEquals(2, bag.findGiftById("ring").position);
        assertSame(shown.get(1), bag.findGiftById("card"));
        assertNull(bag.findGiftById("packet"));
        assertEquals(1, refreshes.get());

        bag.handleResponse(2, null, refreshes::incrementAndGet);
        ShadowLooper.idleMainLooper();
        assertSame(shown, bag.bagGiftsLiveData.getValue());
        assertEquals(2, refreshes.get());
    }
}
