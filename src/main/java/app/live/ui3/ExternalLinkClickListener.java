/*
 * Click handler on account settings that opens an outside target. It builds an action and a URI,
 * asks the package manager whether any activity matches, and launches only when one does. If the
 * first intent resolves to nothing, it tries a second intent built on
 * AccountSettingsActivity.KEY_STR and launches that only if it resolves; otherwise the click is
 * only tracked.
 */
package app.live.ui3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import app.main.AccountSettingsActivity;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class ExternalLinkClickListener implements View.OnClickListener {
    public final AccountSettingsActivity activity;
    
    public ExternalLinkClickListener(AccountSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The base context is used for both package queries and the launch. Starting an activity
        // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is why that flag is set
        // on each intent.
        Context ctx = activity.getBaseContext();
        
        byte[] encryptedChecksum = new byte[]{};
        byte[] key = new byte[]{67, 93};
        
        // 内联XOR解密
        for (int i = 0; i < 25; i++) {
            encryptedChecksum[i] ^= key[i % key.length];
        }
        String par = new String(encryptedChecksum, StandardCharsets.UTF_8);
        
        byte[] encryptedChecksumh = new byte[]{};
        byte[] keyh = new byte[]{1, -83};
        for (int i = 0; i < 26; i++) {
            encryptedChecksumh[i] ^= keyh[i % keyh.length];
        }
        String pars = new String(encryptedChecksumh, StandardCharsets.UTF_8);
        
        Uri uri = Uri.parse(par);
        Intent intent = new Intent(pars, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category, which
        // are the ones an implicit start can reach.
        List<ResolveInfo> activities = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activities == null || activities.size() <= 0) {
            byte[] encryptedChecksum2 = new byte[]{};
            byte[] key2 = new byte[]{104, -103};
            
            // 内联XOR解密
            for (int i = 0; i < 26; i++) {
                encryptedChecksum2[i] ^= key2[i % key2.length];
            }
            String pac = new String(encryptedChecksum2, StandardCharsets.UTF_8);

            // The fallback reuses the intent variable, so the first intent is replaced here.
            Uri uris = Uri.parse(AccountSettingsActivity.KEY_STR);
            intent = new Intent(pac, uris);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> activitiess = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (activitiess != null && activitiess.size() > 0) {
                CommonsSDK.launchIntent(ctx, intent);
            }
        } else {
           CommonsSDK.launchIntent(ctx, intent);
        }
        
        // Tracking runs on every path, whether or not anything was launched.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
}
