/*
 * Shows a link received in the intent and offers three actions. The close button finishes the
 * screen. The share button starts an intent carrying the account email and the link. The action
 * text opens HELP_URL in WebViewActivity. Three string constants are built at class load from the
 * AppConstants prefix and decoded strings. Views are found and listeners set in onCreate, and
 * onClick picks the action by comparing the clicked view.
 */
package app.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.widget.RemoteImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;
import app.ui8.WebViewActivity;

import app.util.CryptoTables;

import app.session.UserHelper;

public class LinkDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String DEFAULT_SUBJECT;
    public static final String DEFAULT_TITLE;
    public static final String HELP_URL;
    public LMTextView actionText;
    public View contentContainer;
    public View closeButton;
    public RemoteImageView shareButton;
    public String linkUrl;

    static {
        HELP_URL = AppConstants.getPrefix() + CryptoTables.codec.decode(new byte[0], new byte[]{});
        DEFAULT_TITLE = AppConstants.getPrefix() + CryptoTables.codec.decode(new byte[0], new byte[]{});
        DEFAULT_SUBJECT = AppConstants.getPrefix() + CryptoTables.codec.decode(new byte[0], new byte[]{});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crf);
        Intent intent = getIntent();
        if (intent != null) {
            byte[] urlKeyBytes = {};
            byte[] urlKeyMask = {102, -94};
            for (int i = 0, k = 0; i < 9; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                urlKeyBytes[i] ^= urlKeyMask[k];
            }
            // linkUrl stays null when there is no intent or the extra is absent. The text view
            // below is then given null.
            this.linkUrl = intent.getStringExtra(new String(urlKeyBytes, StandardCharsets.UTF_8));
        }
        this.contentContainer = findViewById(R.id.hgq);
        this.contentContainer.setVisibility(View.VISIBLE);
        this.closeButton = findViewById(R.id.hgo);
        ((LMTextView) findViewById(R.id.kwr)).setAppText(this.linkUrl);
        this.shareButton = (RemoteImageView) findViewById(R.id.eqd);
        ((LMTextView) findViewById(R.id.lmt)).setVisibility(View.GONE);
        this.actionText = (LMTextView) findViewById(R.id.khr);
        // 8 is Paint.UNDERLINE_TEXT_FLAG. OR-ing it in underlines the action text and keeps its
        // other paint flags.
        this.actionText.setPaintFlags(this.actionText.getPaintFlags() | 8);
        this.closeButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.actionText.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each branch calls trackViewOnClick, so every click is recorded whichever view was hit.
        if (v == this.closeButton) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v == this.shareButton) {
            // The same account email fills the one-element array extra and the tail of the data
            // URI.
            String[] emails = new String[]{UserHelper.getAccountEmail(this)};
            Intent intent = new Intent(CryptoTables.codec.decode(new byte[0], new byte[]{}));
            intent.setData(Uri.parse(CryptoTables.codec.decode(new byte[0], new byte[]{}) + UserHelper.getAccountEmail(this)));
            intent.putExtra(CryptoTables.codec.decode(new byte[0], new byte[]{}), emails);
            intent.putExtra(CryptoTables.codec.decode(new byte[0], new byte[]{}), CryptoTables.codec.decode(new byte[0], new byte[]{}));
            // String concatenation turns a null linkUrl into the text "null" in this extra.
            intent.putExtra(CryptoTables.codec.decode(new byte[0], new byte[]{}), CryptoTables.codec.decode(new byte[0], new byte[]{}) + this.linkUrl);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v == this.actionText) {
            // Opens the help URL built at class load, with an empty subtitle.
            WebViewActivity.startWithSubtitle(this, HELP_URL, "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
