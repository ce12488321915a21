/*
 * Finishes setting up the apply-list dialog once it is created. It gives the dialog window an
 * animation and a full-width size, binds the content views into the owning GroupApplyDialog and
 * routes their clicks back to the owner. It also sets up the pull-to-load list with an
 * ApplyUserAdapter. It ends by requesting the first apply list, so the list and adapter must exist
 * before that call.
 */
package app.vcall.ui;

import android.view.WindowManager;
import android.widget.ListView;

import app.widget.EmptyStateView;

import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;

import com.beldetia.security.util.AlertDialog;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class DialogCreateListener implements AlertDialog.OnCreateListener {
    public final GroupApplyDialog owner;
    public DialogCreateListener(GroupApplyDialog parent) {
        owner = parent;
    }
    @Override
    public void onCreate() {
        LMDialogProxy dialog = owner.dialog;
        // Without a dialog there is no window to size, so the method returns before any view is
        // bound.
        if (dialog == null) {
            return;
        }
        ((WindowHelper) dialog.getHelper()).setWindowAnimations(R.style.aig);
        ((WindowHelper) owner.dialog.getHelper()).setSize(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        owner.titleView = (LMTextView) owner.contentView.findViewById(R.id.nb);
        owner.refresher = (ListRefresher) owner.contentView.findViewById(R.id.mx);
        owner.stateZeroView = (LMTextView) owner.contentView.findViewById(R.id.mp);
        // The two state views and the empty view send their clicks to the owner, which acts as
        // their click listener.
        owner.stateZeroView.setOnClickListener(owner);
        owner.stateOneView = (LMTextView) owner.contentView.findViewById(R.id.mi);
        owner.stateOneView.setOnClickListener(owner);
        owner.hintView = (EmptyStateView) owner.contentView.findViewById(R.id.fbg);
        owner.stateTwoView = (LMTextView) owner.contentView.findViewById(R.id.mm);
        owner.emptyView = owner.contentView.findViewById(R.id.mn);
        owner.emptyView.setOnClickListener(owner);
        // Pulling from the end of the list triggers ListLoadingListener with the same owner.
        owner.refresher.setMode(PullRefreshLayout.Mode.PULL_FROM_END);
        owner.refresher.setOnRefreshListener(new ListLoadingListener(owner));
        owner.listView = (ListView) owner.refresher.getRefreshableView();
        owner.adapter = new ApplyUserAdapter(owner.activity, false);
        owner.listView.setAdapter(owner.adapter);
        // The item listener is attached after the adapter is set on the list. Both are in place
        // before requestApplyList(true) fills the list.
        owner.adapter.listener = new OwnerHolder(owner);
        owner.requestApplyList(true);
    }
}
