package com.beldetia.dynamic.view.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.beldetia.follow.bean.DynamicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.recycler2.StatusDelegate;
import app.recycler2.ZeroSpanLookup;
import dynamic.DynamicViewTypeResolver;

/**
 * The moments feed's rows: posts are registered twice (video rows first, then the others) with the
 * feed's type resolver, as MomentsFragment does, so a video post and a picture post get different
 * delegates; the footer keeps its own.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicRecyclerAdapterTest {

    @Test
    public void videoAndPicturePostsGetTheirOwnRows() {
        DynamicRecyclerAdapter<Object> adapter = new DynamicRecyclerAdapter<>();
        DynamicViewTypeResolver<Object> lookup = new DynamicViewTypeResolver<>();
        adapter.typeRegistry.types.add(DynamicBean.class);
        adapter.typeRegistry.spanLookups.add(lookup::getItemType);
        adapter.typeRegistry.types.add(DynamicBean.class);
        adapter.typeRegistry.spanLookups.add(lookup::getItemType);
        adapter.typeRegistry.types.add(StatusDelegate.StatusItem.class);
        adapter.typeRegistry.spanLookups.add(new ZeroSpanLookup<>());
        adapter.items.add(DynamicBean.parseFromJsonObject("{\"type\":3}"));
        adapter.items.add(DynamicBean.parseFromJsonObject("{\"type\":1}"));
        adapter.items.add(new StatusDelegate.StatusItem());

        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(2));
    }
}
