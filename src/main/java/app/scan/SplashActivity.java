/*
 * Routes the launch: when the user manager reports no level set, the main splash flow starts,
 * otherwise the QR scan screen opens. The screen finishes as soon as it stops.
 */
package app.scan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.session.UserManager;

import com.plusme.live.R;

public class SplashActivity extends AppCompatActivity 
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ev);
        
        if(!UserManager.instance.isLevelSet()) 
		{
            app.main.SplashActivity.launch(this);
        } 
		else 
		{
            QRCodeScanActivity.start(this);
        }
        
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing once the next screen covers this one keeps back navigation from returning
        // here.
        finish();
    }
}
