package app.topic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The topics of a search text: each '#' starts a topic that runs to the next '#' or space; a lone
 * '#' names none, and an empty text has no list.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HashtagParserTest {

    private static List<String> spans(String text) {
        List<String> found = new ArrayList<>();
        for (HashtagSpan span : HashtagParser.parseHashtags(text)) {
            found.add(span.text + "@" + span.start + "-" + span.end);
        }
        return found;
    }

    @Test
    public void topicsRunToTheNextHashOrSpace() {
        assertEquals(List.of("#cat@3-6", "#dog@8-11"), spans("hi #cat #dog x"));
        assertEquals(List.of("#b@2-3", "#c@4-5"), spans("a #b#c #"));
        assertEquals(List.of(), spans("no topic #"));
        assertNull(HashtagParser.parseHashtags(""));
    }
}
