/*
 * Sets layout dr and then finishes in onCreate, so the activity closes as soon as it starts.
 */
package app.main;

import android.os.Bundle;

import com.plusme.live.R;

import app.live.room.BaseActivity;

//重定向
public class RedirectActivity extends BaseActivity {

	public static final int FLAG_NONE = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dr);
		finish();
	}
}
