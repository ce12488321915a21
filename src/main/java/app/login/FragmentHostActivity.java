/*
 * Hosts an AppealFragment in a screen without a title bar. The screen is started for result with
 * request code 100 and carries a request type, a parcelable MediaInfo, a Boolean flag and a text
 * as four intent extras. Their keys are computed once in the static block, and start and onCreate
 * must use those same keys. Through AppealCallback the fragment can finish the screen with
 * RESULT_OK, open a photo preview, or open a web view. Activity results are forwarded to the
 * fragment. A touch-down outside a focused EditText hides the soft keyboard.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.session.MediaInfo;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;

import app.ui8.WebViewActivity;

import app.util.CryptoTables;

import app.crypto.XorCodec;

import app.ui5.PhotoPreviewActivity;

public class FragmentHostActivity extends BaseActivity {
    /**
     * Assigned once in the static initializer from CryptoTables.tableL's decode results. The same
     * key values are used for writing in start and for reading in onCreate.
     */
    public static final String EXTRA_REQUEST_TYPE;
    public static final String EXTRA_PARAMS;
    public static final String EXTRA_FLAG;
    public static final String EXTRA_TEXT;

    public MediaInfo params;
    public AppealFragment contentFragment;
    public int requestType;
    public boolean flag = false;

    static {
        byte[] firstBytes = {79, 106};
        XorCodec codec = CryptoTables.tableL;
        codec.decode(firstBytes, new byte[]{});
        EXTRA_REQUEST_TYPE = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        EXTRA_PARAMS = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        EXTRA_FLAG = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_TEXT = codec.decode(new byte[]{}, new byte[]{});
    }

    public  interface Marker2 {
    }

    // 表单内容变化后刷新提交按钮的可用状态
    public interface ButtonStateUpdater {
        void updateSubmitState();
    }


    /**
     * A Boolean b is passed as a boxed value, and a null b makes getBooleanExtra in onCreate fall
     * back to false. The caller receives RESULT_OK for request code 100 from back, close() and
     * handleIntent.
     */
    public static void start(Activity activity,  MediaInfo params, int type, String text, Boolean b) {
        Intent intent = new Intent(activity, FragmentHostActivity.class);
        intent.putExtra(EXTRA_REQUEST_TYPE, type);
        intent.putExtra(EXTRA_PARAMS, params);
        intent.putExtra(EXTRA_FLAG, b);
        intent.putExtra(EXTRA_TEXT, text);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN checks focus and then goes through super.dispatchTouchEvent. Other
        // actions go to the window first and reach onTouchEvent only if the window did not consume
        // them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            boolean shouldHideInput = false;
            if (currentFocus != null && currentFocus instanceof EditText) {
                int[] location = {0, 0};
                currentFocus.getLocationInWindow(location);
                // Bounds are in window coordinates. For example, a field at (40, 200) sized 300 by
                // 60 keeps the keyboard only for x strictly between 40 and 340 and y strictly
                // between 200 and 260; touches on the edges count as outside.
                int left = location[0], top = location[1],
                bottom = top + currentFocus.getHeight(), right = left + currentFocus.getWidth();
                shouldHideInput = !(event.getX() > left
                        && event.getX() < right
                        && event.getY() > top
                        && event.getY() < bottom);
            }
            if (shouldHideInput) {
                // xor-decode the system service name
                byte[] serviceBytes = {};
                byte[] serviceMask = {-19, -127};
                int length = serviceBytes.length;
                int maskLength = serviceMask.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= maskLength) {
                        j = 0;
                    }
                    serviceBytes[i] ^= serviceMask[j];
                    i++;
                    j++;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                new String(serviceBytes, StandardCharsets.UTF_8));
                // The window token comes from the focused field that was tested, which is non-null
                // whenever shouldHideInput is true.
                if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) return true;
        return onTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation: no enter animation, with R.anim.m for the closing
        // screen.
        overridePendingTransition(0, R.anim.m);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once onCreate has created the fragment; the base handling
        // runs first in every case.
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back gives the same outcome as the fragment's close(): RESULT_OK with no data.
        setResult(RESULT_OK, null);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bjn);
        final Intent launchIntent = getIntent();
        // A missing type reads as 0, and a missing flag reads as false.
        requestType = launchIntent.getIntExtra(EXTRA_REQUEST_TYPE, 0);
        params = launchIntent.getParcelableExtra(EXTRA_PARAMS);
        flag = launchIntent.getBooleanExtra(EXTRA_FLAG, false);
        String text = launchIntent.getStringExtra(EXTRA_TEXT);
        contentFragment = AppealFragment.newInstance(params, requestType, flag, text, new
                AppealFragment.AppealCallback() {

                    @Override
                    public void handleIntent(Intent intent) {
                        // Ignores the intent argument and returns the launching intent, with its
                        // four extras, as the result data.
                        setResult(RESULT_OK, launchIntent);
                        finish();
                    }

                    @Override
                    public void close() {
                        setResult(RESULT_OK, null);
                        finish();
                    }

                    @Override
                    public void showMessage(String url) {
                        // Opens PhotoPreviewActivity for the given url with null as the third
                        // argument.
                        PhotoPreviewActivity.launch(FragmentHostActivity.this, url, null);
                    }

                    @Override
                    public void showError(String message) {
                        WebViewActivity.startWithFlag(FragmentHostActivity.this, message, false);
                    }
                });

        // xor-decode the fragment tag
        byte[] tagBytes = {};
        byte[] tagMask = {-23, -27};
        int i = 0;
        int j = 0;
        while (i < 19) {
            if (j >= 2) {
                j = 0;
            }
            tagBytes[i] ^= tagMask[j];
            i++;
            j++;
        }
        // Adds the fragment to container R.id.ayt under the tag built above.
        // commitAllowingStateLoss lets the commit proceed even if state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ayt, contentFragment, new String(tagBytes, StandardCharsets.UTF_8))
                .commitAllowingStateLoss();
    }
}
