/*
 * Phone input callbacks for the login home page. On each validity change they restyle its action
 * button and wrapper, and on the next action they open the country picker; errors are ignored.
 */
package app.dialog19;

import android.widget.FrameLayout;

import com.beldetia.report.LoginRegisterNewReportUtils;
import com.plusme.live.R;

import app.login.CityPickerActivity;
import app.login.LoginActivity2;
import app.ui.GradientButton;
import app.ui.PhoneLoginView;

import app.session.ApiClient;

public class CountryPickerListener implements PhoneLoginView.PhoneInputListener {
    public final LoginActivity2 page;

    public CountryPickerListener(LoginActivity2 page) {
        this.page = page;
    }

    @Override
    public void onValidChanged(boolean valid) {
        GradientButton button = page.loginButton;
        // highlighted is set and enabledBg is cleared (unless initialized is true) before
        // setEnabled runs, so setEnabled sees the reset fields.
        button.highlighted = true;
        if (!button.initialized) {
            button.enabledBg = null;
        }
        button.setEnabled(valid);
        page.loginButton.setInit(true);
        FrameLayout layout = page.phoneLoginView;
        // The wrapper may be null, in which case only the button changes. When it is present, its
        // background follows validity: fxf when valid and fif otherwise.
        if (layout != null) {
            layout.setBackgroundResource(valid ? R.drawable.fxf : R.drawable.fif);
        }
    }

    @Override
    public void onNext() {
        // Event 16 is reported first; then the picker opens with request code 2305 and the page's
        // mode, and the country-choice click is reported last.
        ApiClient.report(1, 16, 0, "");
        CityPickerActivity.launchForResult(page, 2305, page.mode);
        LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.LOGIN_HOME, LoginRegisterNewReportUtils.ButtonName.CHOOSE_COUNTRY);
    }

    @Override
    public void onError(int errorCode) {
    }
}
