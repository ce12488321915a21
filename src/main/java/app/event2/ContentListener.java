/*
 * Callback that ContentDispatcher invokes with each non-null BaseContent it receives.
 */
package app.event2;

import com.app.immsg.msg.base.BaseContent;

public interface ContentListener {
    void onContent(BaseContent baseContent);
}
