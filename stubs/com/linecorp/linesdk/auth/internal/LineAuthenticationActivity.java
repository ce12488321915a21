/*
 * Stand-in for the LINE SDK's login activity. LINE can't be reached, so sign-in answers not signed
 * in: the activity returns a CANCEL result at once and finishes.
 */
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.auth.LineLoginResult;

public class LineAuthenticationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("authentication_result",
                new LineLoginResult(LineApiResponseCode.CANCEL, new LineApiError(-1, "LINE sign-in is not available")));
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
