/*
 * ResultCallback that copies the name and text lists carried by a delivered Message into the
 * static lists of WordLists.
 */
package app.live.gift;

import android.os.Message;

import app.home.tab.ResultCallback;

public class WordListCallback implements ResultCallback
{
public WordListCallback() {
    super();
}

/**
 * Ignores anything that is not a Message whose obj is a WordListHolder. Otherwise it replaces both
 * lists, even with null, which makes the random pickers use their fallbacks.
 */
@Override
public void onLoaded(Object object) {
    if(!(object instanceof Message)) {
        return;
    }

    Object data = ((Message)object).obj;
    if(!(data instanceof WordLists.WordListHolder)) {
        return;
    }

    WordLists.WordListHolder holder = (WordLists.WordListHolder)data;
    WordLists.nameList = holder.names;
    WordLists.textList = holder.texts;
}

/**
 * Nothing to clear, because onLoaded replaces both lists outright.
 */
@Override
public void onReset() {

}
}
