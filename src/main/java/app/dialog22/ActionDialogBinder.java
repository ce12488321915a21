/*
 * Fills an ActionDialog's views when Dialog2 binds its layout. It stores the title and content
 * views on the owner, then picks one of two string pairs by isAlternate.
 */
package app.dialog22;

import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.plusme.live.R;

import app.res.ResourceProvider;

public class ActionDialogBinder implements Dialog2.ViewBinder {
    public final ActionDialog owner;

    public ActionDialogBinder(ActionDialog actionDialog) {
        owner = actionDialog;
    }

    @Override
    public void bindView(Dialog2 dialog, View view) {
        ActionDialog t = owner;
        t.titleView = view.findViewById(R.id.deu);
        t.contentView = view.findViewById(R.id.dev);

        if (t.isAlternate) {
            t.titleView.setAppText(R.string.hs);
        } else {
            t.titleView.setAppText(R.string.hq);
        }
        // The alternate content is loaded first and replaced when isAlternate is false. True gives
        // hs with is, and false gives hq with hr.
        String contentText = ResourceProvider.getInstance().getString(R.string.is);
        if (!t.isAlternate) {
            contentText = ResourceProvider.getInstance().getString(R.string.hr);
        }
        t.contentView.setAppText(contentText);
    }
}
