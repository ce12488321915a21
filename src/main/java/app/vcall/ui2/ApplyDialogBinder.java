/*
 * Wires the apply dialog's layout into the panel: each child view is looked up, stored in a panel
 * field, then given its adapter or listener. The panel itself acts as click handler, text watcher
 * and editor-action listener. The recycler gets a vertical list, a load-more scroll listener and
 * an apply adapter. Small listener classes handle showing input, toggling visibility and clearing
 * the search field.
 */
package app.vcall.ui2;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.grouplive.dialog.GroupLiveApplyAdapter;
import com.galvatix.video.chat.vcall.host.HostVCallApplyPanel;
import com.galvatix.video.chat.vcall.host.VCallApplyHandler;
import com.galvatix.video.chat.vcall.host.VCallUserAdapter;
import com.plusme.live.R;

public class ApplyDialogBinder implements Dialog2.ViewBinder {
    public final HostVCallApplyPanel vcallRef;

    public ApplyDialogBinder(HostVCallApplyPanel panel) {
        this.vcallRef = panel;
    }

    @Override
    public void bindView(Dialog2 dialog2, View view) {
        HostVCallApplyPanel aPanel = vcallRef;
        aPanel.inviteView = view.findViewById(R.id.lvn);
        aPanel.toggleImage = view.findViewById(R.id.lvh);
        aPanel.toggleImage.setOnClickListener(aPanel);
        RemoteImageView toogleImageView = aPanel.toggleImage;
        boolean allSelected = aPanel.allSelected;
        // allSelected is read once here, so the icon reflects the selection state as it stands at
        // bind time.
        toogleImageView.setImageResource(allSelected ? R.drawable.ftu : R.drawable.bts);
        aPanel.listView = view.findViewById(R.id.lvj);
        aPanel.emptyText = view.findViewById(R.id.lvl);
        aPanel.countText = view.findViewById(R.id.hee);
        aPanel.badgeText = view.findViewById(R.id.tv_loading);
        aPanel.recyclerView = view.findViewById(R.id.hdr);
        // The layout manager is set before the adapter so the RecyclerView can lay out rows as
        // soon as data arrives.
        aPanel.recyclerView.setLayoutManager(new LinearLayoutManager(aPanel.activity, LinearLayoutManager.VERTICAL, false));
        RecyclerView recyclerView = aPanel.recyclerView;
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(aPanel));
        aPanel.applyAdapter = new GroupLiveApplyAdapter(aPanel.activity, true);
        RecyclerView recyclerView3 = aPanel.recyclerView;
        GroupLiveApplyAdapter applyAdapter = aPanel.applyAdapter;
        recyclerView3.setAdapter(applyAdapter);
        GroupLiveApplyAdapter applyAdapter3 = aPanel.applyAdapter;
        // Row events from the apply list go to a VCallApplyHandler bound to this same panel.
        applyAdapter3.itemListener = new VCallApplyHandler(aPanel);
        aPanel.headerView = view.findViewById(R.id.ibz);
        aPanel.footerView = view.findViewById(R.id.ica);
        aPanel.contentLayout = view.findViewById(R.id.lvm);
        aPanel.footerLayout = view.findViewById(R.id.lwe);
        LMTextView textView = (LMTextView) view.findViewById(R.id.lvb);
        // searchEdit is stored first because both listener registrations below read it back from
        // the field.
        aPanel.searchEdit = (EditText) view.findViewById(R.id.lwd);
        EditText editText = aPanel.searchEdit;
        editText.addTextChangedListener(aPanel);
        editText = aPanel.searchEdit;
        editText.setOnEditorActionListener(aPanel);
        // The user adapter also receives the panel, tying list rows back to the same owner.
        aPanel.userAdapter = new VCallUserAdapter(aPanel.activity, aPanel);
        aPanel.listView.setAdapter(aPanel.userAdapter);
        aPanel.closeView = view.findViewById(R.id.gym);
        aPanel.actionImage = view.findViewById(R.id.gyl);
        aPanel.actionImage.setOnClickListener(aPanel);
        aPanel.emptyView = view.findViewById(R.id.gyj);
        aPanel.actionText = view.findViewById(R.id.gyk);
        LinearLayout linearLayout = aPanel.contentLayout;
        linearLayout.setOnClickListener(new ShowInputClickListener(aPanel));

        textView.setOnClickListener(new ToggleVisibilityClickListener(aPanel));
        // The clear icon empties searchEdit through ClearInputClickListener.
        RemoteImageView clearView = view.findViewById(R.id.lwc);
        clearView.setOnClickListener(new ClearInputClickListener(aPanel));
    }
}
