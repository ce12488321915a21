/*
 * Click handler for a dialog. When a navigator is present, it sends report event 23 and starts
 * EmailCodeActivity2 from the navigator's context with flag byte 1. It then always dismisses the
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
import app.login.EmailCodeActivity2;
import app.login.LoginPageNavigator;

import app.session.ApiClient;

public class OpenBmPageClickListener implements View.OnClickListener {

  public final HelpLinkHandler navigator;
  public final Dialog dialog;

  public OpenBmPageClickListener(HelpLinkHandler navigator, Dialog dialog) {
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
      ApiClient.report(23, 1);
      Context context = loginNavigator.getContext();
      // A null context skips only the activity launch. Report 23 has already been sent by this
      // point.
      if (context != null) {
        context.startActivity(
            BaseActivity.createIntentWithFlag(context, EmailCodeActivity2.class, (byte) 1));
      }
    }
    dialog.dismiss();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
