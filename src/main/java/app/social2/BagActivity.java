package app.social2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.live.room.BaseActivity;

import com.beldetia.user.account.social.view.ui.EmailBindInputemailFrg;
import com.beldetia.user.account.social.view.ui.EmailBindVerifiCodeFrg;

/**
 * Binds an email address to the account in two steps: the address is entered and a code sent to
 * it, then the code is entered and checked. The pages report their progress through BindCallback;
 * a bound address ends the page with RESULT_OK.
 */
public class BagActivity extends BaseActivity {

    /**
     * Where the binding stands.
     */
    public enum BindStatus {
        E_INPUT_CHANGE,
        E_FORMAT_ERROR,
        E_DELET_ALL,
        E_NOT_SEND,
        E_OPENVERIFI_PAGE,
        E_VERIFICODE_ERROR,
        E_ALL_SUCCESS,
        E_BIND_ERROR
    }

    public interface BindCallback {
        void onBindStatus(BindStatus status);

        default void onStatusChanged(BindStatus status) {
            onBindStatus(status);
        }
    }

    /**
     * The address a code was sent to, read by the code page.
     */
    public String bindEmail;
    public int containerId;

    public final BindCallback bindCallback = new BindCallback() {
        @Override
        public void onBindStatus(BindStatus status) {
            if (isFinishing()) {
                return;
            }
            if (status == BindStatus.E_OPENVERIFI_PAGE) {
                EmailBindVerifiCodeFrg codePage = new EmailBindVerifiCodeFrg();
                codePage.bindListener = this;
                showPage(codePage, true);
            } else if (status == BindStatus.E_ALL_SUCCESS) {
                setResult(Activity.RESULT_OK);
                finishWithTransition();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        EmailBindInputemailFrg inputPage = new EmailBindInputemailFrg();
        inputPage.bindListener = bindCallback;
        showPage(inputPage, false);
    }

    public final void showPage(Fragment page, boolean keepPrevious) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(containerId, page);
        if (keepPrevious) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }
}
