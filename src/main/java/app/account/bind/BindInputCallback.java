/*
 * Closes the host BagActivity with its transition when the email bind title bar reports a
 * component click of type 2, the fragment is attached and the Activity is not finishing; other
 * types are ignored.
 */
package app.account.bind;

import android.view.View;

import app.social2.BagActivity;
import app.ui.TitleBar2;

import com.beldetia.user.account.social.view.ui.EmailBindInputemailFrg;

public class BindInputCallback implements TitleBar2.ComponentClickListener {
    public final EmailBindInputemailFrg fragment;

    public BindInputCallback(EmailBindInputemailFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComponentClick(View view, byte type) {
        if (type == 2
                && fragment.getActivity() != null
                && !fragment.getActivity().isFinishing()
                && fragment.getActivity() instanceof BagActivity) {
            ((BagActivity) fragment.getActivity()).finishWithTransition();
        }
    }
}
