package app.navigation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.cache4.PageEntry;
import app.main.GameItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home list's layout: portrait (9:16) scenes are gathered into one poster entry (1086) that
 * also takes up to two banners (order 1), and stands first, or second behind a recharge entry
 * (1020); without a portrait scene, the first banner becomes the poster.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntryListBuilderTest {

    private static PageEntry entry(int order, int displayType) {
        PageEntry entry = new PageEntry();
        entry.order = order;
        entry.loaded = true;
        if (displayType > 0) {
            GameItem scene = new GameItem();
            scene.displayType = displayType;
            entry.children.add(scene);
        }
        return entry;
    }

    private static List<Integer> orders(List<PageEntry> entries) {
        List<Integer> orders = new ArrayList<>();
        for (PageEntry entry : entries) {
            orders.add(entry.order);
        }
        return orders;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void portraitScenesAndBannersMakeThePosterBehindTheRechargeEntry() {
        PageEntry recharge = entry(1020, 0);
        PageEntry portrait = entry(5, 1);
        PageEntry banner1 = entry(1, 2);
        PageEntry banner2 = entry(1, 2);
        PageEntry banner3 = entry(1, 2);
        PageEntry other = entry(7, 2);
        List<PageEntry> in = new ArrayList<>(List.of(recharge, portrait, banner1, banner2, banner3, other));

        List<PageEntry> out = new EntryListBuilder().convertAll(in);

        assertEquals(List.of(1020, 1086, 1, 7), orders(out));
        PageEntry poster = out.get(1);
        assertEquals(List.of(portrait.children.get(0)), poster.children);
        assertEquals(List.of(banner1.children.get(0), banner2.children.get(0)), poster.payload);
        assertSame(banner3, out.get(2));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withoutAPortraitSceneTheFirstBannerIsThePoster() {
        PageEntry banner1 = entry(1, 2);
        PageEntry banner2 = entry(1, 2);
        PageEntry other = entry(7, 2);

        List<PageEntry> out = new EntryListBuilder().convertAll(new ArrayList<>(List.of(other, banner1, banner2)));

        assertEquals(List.of(1086, 7), orders(out));
        assertEquals(List.of(banner1.children.get(0)), out.get(0).children);
        assertEquals(List.of(banner2.children.get(0)), out.get(0).payload);
    }
}
