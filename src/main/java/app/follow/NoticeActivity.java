/*
 * Shows a notice screen whose title and body text come from the launching Intent, and closes when
 * the view with id ei is clicked. The extra keys are static constants set once in the class
 * initializer, so a sender must use these same constants for onCreate to find the values.
 */
package app.follow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.room.BaseActivity;

import app.crypto.Strings;

import app.util.CryptoTables;

public class NoticeActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_CODE_KEY;
    public static final String EXTRA_TITLE_KEY;
    public static final String EXTRA_CONTENT_KEY;
    public LMTextView contentView;
    public String content = "";
    public LMTextView titleView;
    public String title = "";

    static {
        byte[] encoded = {};
        Strings decoder = CryptoTables.decoder;
        EXTRA_CODE_KEY = decoder.decode(encoded, new byte[]{});
        EXTRA_TITLE_KEY = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_CONTENT_KEY = decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the ei view closes the screen; the tracking call below still runs for every click,
        // including this one.
        if (view.getId() == R.id.ei) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl);
        titleView = findViewById(R.id.eh);
        contentView = findViewById(R.id.eg);

        // With no Intent, title and content keep their "" defaults. getStringExtra may also return
        // null for a missing key, which the isEmpty checks below handle.
        Intent intent = getIntent();
        if (intent != null) {
            intent.getIntExtra(EXTRA_CODE_KEY, -10);
            title = intent.getStringExtra(EXTRA_TITLE_KEY);
            content = intent.getStringExtra(EXTRA_CONTENT_KEY);
        }

        byte[] encoded = {-67, -68};
        Strings decoder = CryptoTables.decoder;
        decoder.decode(encoded, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});

        findViewById(R.id.ei).setOnClickListener(this);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing extra leaves the
        // layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setAppText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setAppText(content);
        }
    }
}
