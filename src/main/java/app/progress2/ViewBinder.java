/*
 * Binds the inflated Dialog2 layout to ProgressDialog2. It finds each view by id, stores it in the
 * host's fields, and makes the host the click listener for the close and action views. Those are
 * the two ids that ProgressDialog2.onClick checks.
 */
package app.progress2;

import android.view.View;
import android.widget.ProgressBar;

import app.widget.RemoteImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class ViewBinder implements Dialog2.ViewBinder {

    public final ProgressDialog2 host;

    public ViewBinder(ProgressDialog2 paramProgressDialog2) {
        host = paramProgressDialog2;
    }

    @Override
    public void bindView(Dialog2 paramDialog2, View paramView) {
        host.closeView = paramView.findViewById(R.id.dpn);
        host.closeView.setOnClickListener(host);
        host.balanceView = (RemoteImageView) paramView.findViewById(R.id.dqp);
        host.titleView = (LMTextView) paramView.findViewById(R.id.lne);
        host.progressBar = (ProgressBar) paramView.findViewById(R.id.huy);
        host.statusView = (LMTextView) paramView.findViewById(R.id.lhh);
        host.hintView = (LMTextView) paramView.findViewById(R.id.lhi);
        host.actionView = (LMTextView) paramView.findViewById(R.id.ljo);
        host.actionView.setOnClickListener(host);
        // updateViews reads every field assigned above, so it must run last. Calling it before
        // binding would dereference null views.
        ProgressDialog2.updateViews(host);
    }
}
