/*
 * Fans out incoming BaseContent objects to a list of ContentListener callbacks. register calls
 * c_2.c().o(this) only when c_2.c().h(this) is false, and destroy calls q(this) only when it is
 * true. destroy also clears the listeners.
 */
package app.event2;

import com.app.immsg.msg.base.BaseContent;

import java.util.ArrayList;

import le0.c_2;

public class ContentDispatcher {
    public final ArrayList<ContentListener> listeners = new ArrayList<>();

    public void addListener(ContentListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public void destroy() {
        listeners.clear();
        if (c_2.c().h(this)) {
            c_2.c().q(this);
        }
    }

    public void register() {
        if (!c_2.c().h(this)) {
            c_2.c().o(this);
        }
    }

    public void onEventMainThread(BaseContent baseContent) {
        if (baseContent == null) {
            return;
        }
        // Listeners run in insertion order, and one added twice runs twice. The size is re-read on
        // every pass, so a listener added during dispatch is also called.
        if (listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onContent(baseContent);
            }
        }
    }
}
