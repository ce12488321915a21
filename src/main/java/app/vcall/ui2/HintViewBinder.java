/*
 * Binds the hint dialog's child views into the hint view's fields. It then makes the hint view
 * itself the click handler for otherHangupText, applyButton and hangupButton.
 */
package app.vcall.ui2;

import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.galvatix.video.chat.vcall.host.HostVCallHintView;
import com.plusme.live.R;

public class HintViewBinder implements Dialog2.ViewBinder {
    public final HostVCallHintView manageRef;

    public HintViewBinder(HostVCallHintView vcallHintView) {
        this.manageRef = vcallHintView;
    }

    @Override
    public void bindView(Dialog2 dialog2, View view2) {
        HostVCallHintView view3 = manageRef;
        // Without a hint manager nothing is bound, and every field keeps its earlier value.
        if (view3.hintManager == null) {
            return;
        }
        view3.avatarView = view2.findViewById(R.id.lvg);
        view3.levelView = view2.findViewById(R.id.lsw);
        view3.placeholderText = view2.findViewById(R.id.lsx);
        view3.nameText = view2.findViewById(R.id.lvk);
        view3.statusText = view2.findViewById(R.id.lvj);
        view3.otherHangupText = view2.findViewById(R.id.lvp);
        view3.applyButton = view2.findViewById(R.id.lvq);
        view3.hangupButton = view2.findViewById(R.id.lvc);
        view3.resultLayout = view2.findViewById(R.id.lvo);
        view3.applyLayout = view2.findViewById(R.id.lva);
        // Listeners are attached only after lookup because they read these fields. If the layout
        // lacks one of these three ids, findViewById returns null and the call throws.
        view3.otherHangupText.setOnClickListener(view3);
        view3.applyButton.setOnClickListener(view3);
        view3.hangupButton.setOnClickListener(view3);
    }
}
