/*
 * Closes the host activity with its transition when the verification code title bar reports a
 * component click of type 2. This happens only while the fragment is attached and its Activity is
 * not finishing. Hosts that are not a BagActivity, and other click types, are left alone.
 */
package app.account.bind;

import android.view.View;

import app.social2.BagActivity;
import app.ui.TitleBar2;

import com.beldetia.user.account.social.view.ui.EmailBindVerifiCodeFrg;

public class VerifyCodeBindCallback implements TitleBar2.ComponentClickListener {
    public final EmailBindVerifiCodeFrg fragment;

    public VerifyCodeBindCallback(EmailBindVerifiCodeFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComponentClick(View view, byte type) {
        if (type == 2
            && fragment.getActivity() != null
            && !fragment.getActivity().isFinishing()) {
            if (fragment.getActivity() instanceof BagActivity) {
                ((BagActivity) fragment.getActivity()).finishWithTransition();
            }
        }
    }
}
