package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.share.LivePrepareFragment;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.galvatix.video.chat.request.result.VideoTopicInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The go-live page's tag row and group answer, as LivePrepareFragment.initTagViews binds them: a
 * picked tag gives the page its id and name and no pick clears them; the host's group list makes
 * its first group the one the live goes to, and an empty list leaves none.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePrepareTagListenersTest {

    private static VideoTopicInfo tag(int id, String name) {
        VideoTopicInfo tag = new VideoTopicInfo();
        tag.id = id;
        tag.name = name;
        return tag;
    }

    @Test
    public void pickedTagAndFirstGroupReachThePage() {
        LivePrepareFragment page = new LivePrepareFragment();
        page.tagList.add(tag(11, "music"));
        page.tagList.add(tag(12, "talk"));
        SelectionListener tags = new SelectionListener(page);

        tags.onItemsSelected(null, List.of(1));
        assertEquals("12", page.selectedTagId);
        assertEquals("talk", page.selectedTagName);
        tags.onItemsSelected(null, List.of());
        assertEquals("", page.selectedTagId);

        GroupDetailBo group = new GroupDetailBo();
        group.groupInfo = new UserInfo();
        group.groupInfo.groupId = "g5";
        TemplateBinder groups = new TemplateBinder(page);
        groups.onResult(1, List.of(group));
        assertEquals("g5", page.selectedGroup);
        groups.onResult(1, List.of());
        assertNull(page.selectedGroup);
    }
}
