/*
 * Keeps process-wide lists of names and texts and picks one entry at random. When a list is null
 * or empty, it falls back to text built from string resources. post schedules a GiftMessageTask on
 * a Handler that builds new lists, which WordListCallback can store here.
 */
package app.live.gift;

import android.os.Handler;

import com.plusme.live.R;

import app.crash.ViewUtils;
import app.home.tab.ResultCallback;
import app.res.ResourceProvider;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class WordLists
{
public static List<String> nameList;
public static List<String> textList;

public WordLists() {
    super();
}

/**
 * Does nothing when handler is null. Otherwise o, n and b become the task's payload, mode and
 * useJump flag.
 */
public static void post(final Handler handler, final Object o, final int n, final boolean b, final ResultCallback resultCallback) {
    if (handler != null) {
        handler.post((Runnable)new GiftMessageTask(o, n, resultCallback, handler, b));
    }
}

/**
 * Shuffles the shared list in place and returns its first element, so each call reorders nameList.
 * Only the fallback, a text made by XORing bytes with a two-byte key, goes through
 * ViewUtils.appendStringResource with R.string.hcn.
 */
public static String randomName() {
    String ret;
    if (WordLists.nameList != null && WordLists.nameList.size() > 0) {
        Collections.shuffle(WordLists.nameList);
        return WordLists.nameList.get(0);
    }
    else {
        byte[] b = new byte[0];
        byte[] bkey = new byte[]{7, -17};
        for (int i = 0; i < b.length; ++i) {
            b[i] = (byte)(b[i] ^ bkey[i % bkey.length]);
        }
        ret = new String(b, StandardCharsets.UTF_8);
    }
    return ViewUtils.appendStringResource(R.string.hcn, TextBuilder.newBuilderWith(ret));
}

/**
 * Uses the same shuffle-and-take-first on textList. The fallback is the R.string.hco resource text
 * followed by a suffix made by XORing bytes with a two-byte key.
 */
public static String randomText() {
    String s;
    if (WordLists.textList != null && WordLists.textList.size() > 0) {
        Collections.shuffle(WordLists.textList);
        s = WordLists.textList.get(0);
    }
    else {
        byte[] b = new byte[0];
        byte[] bkey = new byte[]{122, -52};
        for (int i = 0; i < b.length; ++i) {
            b[i] = (byte)(b[i] ^ bkey[i % bkey.length]);
        }
        s = TextBuilder.newBuilderWith(ResourceProvider.getInstance().getString(R.string.hco))
                .append(new String(b, StandardCharsets.UTF_8)).toString();
    }
    return s;
}

/**
 * Carries both lists from the task to a ResultCallback or Handler inside Message.obj.
 */
public static class WordListHolder
{
public List<String> names;
public List<String> texts;

public WordListHolder() {
    super();
}
}
}
