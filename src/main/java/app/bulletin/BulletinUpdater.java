/*
 * Posted by BulletinView.showBulletin to the view's handler, it copies whatever bulletin the view
 * holds at run time into the title, content and icon widgets.
 */
package app.bulletin;

import android.text.TextUtils;
import android.view.View;

public class BulletinUpdater implements Runnable {
    public final BulletinView view;

    public BulletinUpdater(BulletinView v, boolean state) {
        view = v;
    }

    @Override
    public void run() {
        if (view.bulletin != null) {
            // Text is rewritten only when the title differs from lastText, so repeated runs for
            // the same bulletin skip setAppText; both text views get the title.
            if (!TextUtils.equals(view.lastText, view.bulletin.title)) {
                view.titleText.setAppText(view.bulletin.title);
                view.contentText.setAppText(view.bulletin.title);
                view.lastText = view.bulletin.title;
            }
            // Unlike the text, visibility and the icon are reapplied on every run.
            view.setVisibility(View.VISIBLE);
            view.animatedIcon.setAnimation(null);
            view.animatedIcon.loadUrl(view.bulletin.icon.iconUrl);
        }
    }
}
