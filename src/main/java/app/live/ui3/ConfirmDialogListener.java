/*
 * Handles the confirm button of an account-settings dialog. It first sets the one-element flag it
 * shares with DialogDismissListener2, then picks an outcome. The account is reset when
 * CommonsSDK.s() is false, or when the login type is not 105 and is not a 101 whose stored setting
 * is still 1. Login type 105, or 101 with that setting at 1, completes the request with that type
 * instead. Every path records the click with the Sensors tracker before returning.
 */
package app.live.ui3;

import android.content.DialogInterface;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.AccountSettingsActivity;
import app.session.UserManager;
import app.util.DeviceChecks;
import app.text3.ViewUtils;
import app.text.StringUtils2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {
   public final AccountSettingsActivity host;
   public final boolean[] confirmed;

   public ConfirmDialogListener(AccountSettingsActivity host, boolean[] confirmed) {
      this.host = host;
      this.confirmed = confirmed;
   }

   @Override
   @SensorsDataInstrumented
   public void onClick(DialogInterface dialog, int which) {
      boolean enabled = true;
      // This is set before any branch, so a reset outcome also counts as confirmed, and the
      // dismiss listener then skips its event 15.
      this.confirmed[0] = true;
      if (!CommonsSDK.s()) {
         AccountSettingsActivity.resetAccount(this.host);
         SensorsDataAutoTrackHelper.trackDialog(dialog, which);
         return;
      }

      int status = UserManager.instance.getCurrentUser().loginType.value;
      if (status == 101) {
         String key = DeviceChecks.firstText;
         // The masked byte arrays are XOR-decoded into UTF-8 strings.
         byte[] keyData = {};
         byte[] keyMask = {(byte) 35, (byte) 162};

         for (int index = 0; index < 15; ++index) {
            keyData[index] = (byte) (keyData[index] ^ keyMask[index % keyMask.length]);
         }

         Charset keyCharset = StandardCharsets.UTF_8;
         key = new String(keyData, keyCharset);
         byte[] nameData = {};
         byte[] nameMask = {(byte) 127, (byte) 229};

         for (int index = 0; index < 16; ++index) {
            nameData[index] = (byte) (nameData[index] ^ nameMask[index % nameMask.length]);
         }

         Charset nameCharset = StandardCharsets.UTF_8;
         String name = new String(nameData, nameCharset);
         // The lookup defaults to 1, so a missing entry keeps the flag on; any other stored value,
         // such as 0, turns it off and sends the flow to the reset at the end.
         if (StringUtils2.getIntValue(key, name, 1) != 1) {
            enabled = false;
         }

         byte[] suffixData = {(byte) -34};
         byte[] suffixMask = {(byte) -117, (byte) -82};

         for (int index = 0; index < suffixData.length; ++index) {
            suffixData[index] = (byte) (suffixData[index] ^ suffixMask[index % suffixMask.length]);
         }

         String suffix = new String(suffixData, StandardCharsets.UTF_8);
         StringBuilder builder = new StringBuilder();
         byte[] prefixData = {};
         byte[] prefixMask = {(byte) 16, (byte) -78};

         for (int index = 0; index < prefixData.length; ++index) {
            prefixData[index] = (byte) (prefixData[index] ^ prefixMask[index % prefixMask.length]);
         }

         // The decision is logged with the decoded prefix and suffix before the branch, so both
         // outcomes are logged.
         ViewUtils.appendLogF(builder, new String(prefixData, StandardCharsets.UTF_8), enabled, suffix);
         if (enabled) {
            AccountSettingsActivity.onRequestComplete(this.host, status);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
         }
      } else if (status == 105) {
         AccountSettingsActivity.onRequestComplete(this.host, status);
         SensorsDataAutoTrackHelper.trackDialog(dialog, which);
         return;
      }

      // Reached for any login type other than 101 and 105, and for a 101 whose setting is not 1.
      AccountSettingsActivity.resetAccount(this.host);
      SensorsDataAutoTrackHelper.trackDialog(dialog, which);
   }
}
