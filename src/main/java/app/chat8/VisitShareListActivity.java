/*
 * Hosts a single MsgVisitListFra page in VISIT or SHARE form, chosen by the PageType extra that
 * startVisitList and startShareList set. onCreate titles the screen for that type, hands the type
 * to the fragment through its arguments under the same key, and adds the fragment to the container
 * with a tag. An Intent without the type makes onCreate throw IllegalArgumentException. One
 * options item, R.id.dn, is consumed with tracking only.
 */
package app.chat8;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.group.CloseClickListener;
import app.live.room.BaseActivity;
import ui.statusbar.StatusBarHelper;

import com.beldetia.letter.view.fragment.MsgVisitListFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class VisitShareListActivity extends BaseActivity {
    /**
     * A single key shared by the Intent extra and the fragment arguments. It is built once in the
     * static initializer, so both sides use the same string.
     */
    public static final String EXTRA_PAGE_TYPE;
    public MsgVisitListFra.PageType pageType;

    static {
        // XOR with a repeating key
        byte[] data = {};
        byte[] key = {44, -76};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        EXTRA_PAGE_TYPE = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft);
        StatusBarHelper.setStatusBarColor(this, 0xffffffff);
        // Read as Serializable to match the start methods, which put an enum value that is
        // Serializable.
        pageType = (MsgVisitListFra.PageType) getIntent().getSerializableExtra(EXTRA_PAGE_TYPE);
        if (pageType != null) {
            findViewById(R.id.drq).setOnClickListener(new CloseClickListener(this));
            LMTextView titleTxt = (LMTextView) findViewById(R.id.jvn);
            titleTxt.setVisibility(View.VISIBLE);
            // A type other than VISIT or SHARE leaves the title text unset.
            if (pageType == MsgVisitListFra.PageType.VISIT) {
                titleTxt.setText(R.string.gce);
            } else if (pageType == MsgVisitListFra.PageType.SHARE) {
                titleTxt.setText(R.string.gcd);
            }

            Fragment fragment = new MsgVisitListFra();
            Bundle bundle = new Bundle();
            // Any type other than VISIT is passed on to the fragment as SHARE.
            if (pageType == MsgVisitListFra.PageType.VISIT) {
                bundle.putSerializable(EXTRA_PAGE_TYPE, MsgVisitListFra.PageType.VISIT);
            } else {
                bundle.putSerializable(EXTRA_PAGE_TYPE, MsgVisitListFra.PageType.SHARE);
            }
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // XOR with a repeating key
            byte[] tag = {};
            byte[] tagKey = {113, 2};
            for (int i = 0, j = 0; i < 5; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                tag[i] ^= tagKey[j];
            }
            // commitAllowingStateLoss lets the add go through even after the state has been saved,
            // at the cost of losing the transaction if that state is later restored.
            transaction.add(R.id.ayt, fragment, new String(tag, StandardCharsets.UTF_8))
                    .commitAllowingStateLoss();
        } else {
            // XOR with a repeating key
            byte[] message = {};
            byte[] messageKey = {14, -1};
            for (int i = 0, j = 0; i < message.length; i++, j++) {
                if (j >= messageKey.length) {
                    j = 0;
                }
                message[i] ^= messageKey[j];
            }
            // Without a page type the activity fails at creation, so callers must use the start
            // methods or set the extra themselves.
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.f, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item R.id.dn is consumed here with only tracking. Other items go to the default
        // handling, and each path records the click exactly once.
        if (item.getItemId() == R.id.dn) {
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Opens the screen on the SHARE list; startVisitList below opens the VISIT list. Neither one
     * requests a result.
     */
    public static void startShareList(Activity activity) {
        Intent intent = new Intent(activity, VisitShareListActivity.class);
        intent.putExtra(EXTRA_PAGE_TYPE, MsgVisitListFra.PageType.SHARE);
        activity.startActivity(intent);
    }

    public static void startVisitList(Activity activity) {
        Intent intent = new Intent(activity, VisitShareListActivity.class);
        intent.putExtra(EXTRA_PAGE_TYPE, MsgVisitListFra.PageType.VISIT);
        activity.startActivity(intent);
    }
}
