/*
 * Handles a tap on the check-in entry of the settings menu. When check-in is enabled and the
 * social login facade reports it is not available, it first initialises the facade's delegate with
 * the application context, the current user's token and the sign-in scene key. It then opens a web
 * page whose URL is the app scheme name followed by a decoded UTF-8 suffix, and reports statistics
 * event 2020.
 */
package app.click4;

import android.content.Context;
import android.view.View;

import app.core3.AppManager;
import app.session.UserManager;
import app.share3.AppConstants;
import app.social.SocialLoginFacade;
import app.ui8.WebViewActivity;
import app.util.StatsReporter;

import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class CheckInClickListener implements View.OnClickListener {
    public CheckInClickListener(SettingsMenu menu) {
        host = menu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SettingsMenu menu = host;
        Objects.requireNonNull(menu);
        if (CheckInUtil.isCheckInEnabled()) {
            SocialLoginFacade socialLoginFacade = SocialLoginFacade.Holder.instance;
            // Initialisation runs only while the facade reports itself unavailable, so a facade
            // that is already available is left as it is.
            if (!socialLoginFacade.isAvailable()) {
                Context applicationContext = AppManager.getAppContext();
                String token = UserManager.instance.getToken();
                String sceneKey = CheckInUtil.getSceneKey(CheckInUtil.AdScene.SIGN_IN);
                socialLoginFacade.delegate.init(applicationContext, token, sceneKey);
            }
        }

        String ss = AppConstants.getSchemeName();
        StringBuilder sb = new StringBuilder();
        sb.append(ss);
        byte[] bArr = {};
        byte[] bArr2 = new byte[2];
        bArr2[0] = -27;
        bArr2[1] = 47;
        // XOR the bytes with the repeating two-byte mask
        for (int i2 = 0, maskIndex = 0; i2 < 23; i2++, maskIndex++) {
            // The mask index wraps back to 0 after 1, so positions 0, 1, 2, 3 use mask bytes 0, 1,
            // 0, 1.
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[maskIndex]);
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));

        // The web page is started with the flag false.
        WebViewActivity.startWithFlag(menu.context, sb.toString(), false);
        StatsReporter.reportEvent(2020, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Menu whose context starts the web page; set once in the constructor.
     */
    public final SettingsMenu host;
}
