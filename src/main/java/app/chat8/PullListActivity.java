/*
 * Shows a pull-to-load list of group notices in one of two modes chosen by the caller. On open, it
 * clears the unread count for the session key of that mode and removes session kind 7. It loads
 * the first notification page if none are cached, and registers itself as the session manager's
 * footer callback until it is destroyed.
 */
package app.chat8;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.chat11.GroupNoticeAdapter;
import app.chat3.SessionListManager;
import app.group.ListViewLoadListener;
import app.group.ResultDialogListener;
import app.live.room.BaseActivity;
import app.res.ResourceProvider;
import app.ui.TitleBar2;
import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;
import com.plusme.live.R;
import ui.statusbar.StatusBarHelper;

import java.nio.charset.StandardCharsets;

public final class PullListActivity extends BaseActivity implements SessionListManager.FooterView {
    public static final int MODE_DEFAULT = 0;
    public GroupNoticeAdapter adapter = null;
    public ListRefresher listView = null;
    public int mode = 0;
    public TitleBar2 titleBar = null;

    /**
     * The mode is passed as an int extra, and the screen is opened for a result so the caller
     * hears when it closes.
     */
    public static void start(Activity activity, int requestCode, int mode) {
        Intent intent = new Intent(activity, PullListActivity.class);
        // XOR-decoded extra key
        byte[] extraKey = {};
        byte[] xorKey = {49, -66};
        for (int i = 0, k = 0; i < extraKey.length; i++, k++) {
            if (k >= xorKey.length) {
                k = 0;
            }
            extraKey[i] ^= xorKey[k];
        }
        // The decoding loop uses the same wrapping XOR as onCreate, so the key written here is the
        // one read there.
        intent.putExtra(new String(extraKey, StandardCharsets.UTF_8), mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fu);
        StatusBarHelper.setStatusBarColor(this, -1);
        // XOR-decoded extra key
        byte[] extraKey = {};
        byte[] xorKey = {4, 125};
        for (int i = 0, k = 0; i < 4; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            extraKey[i] ^= xorKey[k];
        }
        // If the extra is missing, mode 1 is used, which picks the first title and session key
        // below.
        this.mode = getIntent().getIntExtra(new String(extraKey, StandardCharsets.UTF_8), 1);
        this.titleBar = (TitleBar2) findViewById(R.id.fhu);
        this.titleBar.withBackButton();
        this.titleBar.withCenterTitle();
        this.titleBar.setTitleText(this.mode == 1 ? ResourceProvider.getInstance().getString(R.string.cgw) : ResourceProvider.getInstance().getString(R.string.eac));
        this.titleBar.setOnComponentClicked(new ResultDialogListener(this));
        this.listView = (ListRefresher) findViewById(R.id.fpv);
        // The list is pulled from its end only, which asks for more items rather than refreshing
        // from the top.
        this.listView.setMode(PullRefreshLayout.Mode.PULL_FROM_END);
        this.listView.setOnRefreshListener(new ListViewLoadListener(this));
        this.adapter = new GroupNoticeAdapter(this, this.mode);
        this.listView.setAdapter(this.adapter);
        SessionListManager sessionManager = SessionListManager.Holder.INSTANCE;
        // XOR-decoded session key, depending on the mode
        byte[] sessionData;
        byte[] sessionKey;
        // Each mode decodes its own two-byte key; mode 1 and every other value use different keys.
        if (this.mode == 1) {
            sessionData = new byte[]{36, -8};
            sessionKey = new byte[]{9, -54};
        } else {
            sessionData = new byte[]{-51, -82};
            sessionKey = new byte[]{-32, -106};
        }
        for (int i = 0, k = 0; i < sessionData.length; i++, k++) {
            if (k >= sessionKey.length) {
                k = 0;
            }
            sessionData[i] ^= sessionKey[k];
        }
        sessionManager.clearUnreadFor(7, new String(sessionData, StandardCharsets.UTF_8));
        sessionManager.deleteSessions(7, null);
        // The first page is requested only when nothing is cached, starting from offset 0 because
        // the size is 0.
        if (sessionManager.notifications.size() == 0) {
            sessionManager.loadStrangerPage(sessionManager.notifications.size(), 1);
        }
        // Registered last, once the adapter and list exist, so the manager's callbacks find them
        // ready.
        SessionListManager.Holder.INSTANCE.footerCallback = this;
    }

    @Override
    public void onBackPressed() {
        // Going back always returns RESULT_OK (-1).
        setResult(-1);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here, so the manager no longer points at a destroyed screen.
        SessionListManager.Holder.INSTANCE.footerCallback = null;
    }

    /**
     * Clears unread for the mode's key again, stops the list's loading indicator, and redraws the
     * adapter with the manager's current data.
     */
    public void reload() {
        // XOR-decoded session key, depending on the mode
        byte[] sessionData;
        byte[] sessionKey;
        if (this.mode == 1) {
            sessionData = new byte[]{-84, -84};
            sessionKey = new byte[]{-127, -98};
        } else {
            sessionData = new byte[]{105, -100};
            sessionKey = new byte[]{68, -92};
        }
        for (int i = 0, k = 0; i < sessionData.length; i++, k++) {
            if (k >= sessionKey.length) {
                k = 0;
            }
            sessionData[i] ^= sessionKey[k];
        }
        SessionListManager.Holder.INSTANCE.clearUnreadFor(7, new String(sessionData, StandardCharsets.UTF_8));
        this.listView.completeRefresh();
        this.adapter.notifyDataSetChanged();
    }
}
