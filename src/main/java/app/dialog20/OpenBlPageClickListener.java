/*
 * Click handler for a dialog. When a navigator is present, it sends report event 22 and starts
 * PhoneLoginActivity2 from the navigator's context with flag byte 1. It then always dismisses the
 * dialog and records the click.
 */
package app.dialog20;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import homeconfig.HelpLinkHandler;
import app.live.room.BaseActivity;
import app.login.LoginPageNavigator;
import app.login.PhoneLoginActivity2;

import app.session.ApiClient;

public class OpenBlPageClickListener implements View.OnClickListener {

  public final HelpLinkHandler navigator;
  public final Dialog dialog;

  public OpenBlPageClickListener(HelpLinkHandler navigator, Dialog dialog) {
    this.navigator = navigator;
    this.dialog = dialog;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    if (navigator != null) {
      // Any non-null navigator must be a LoginPageNavigator. Another HelpLinkHandler type throws
      // ClassCastException here, before the dialog is dismissed.
      LoginPageNavigator loginNavigator = (LoginPageNavigator) navigator;
      ApiClient.report(22, 1);
      Context context = loginNavigator.getContext();
      // A null context skips only the activity launch. Report 22 has already been sent by this
      // point.
      if (context != null) {
        context.startActivity(
            BaseActivity.createIntentWithFlag(context, PhoneLoginActivity2.class, (byte) 1));
      }
    }
    dialog.dismiss();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
