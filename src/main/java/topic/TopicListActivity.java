/*
 * Shows a list of topics in a RecyclerView with pull-to-refresh, a share button and a header view.
 * launch opens it with an integer type, which becomes the launch flag byte. onCreate hands this
 * activity to small listener classes for back, refresh, scroll and share, and posts a
 * RefreshRunnable that runs after onCreate returns. It also sends one usage report whose request
 * code depends on the launch flag. Activity results are forwarded to the share dialog fragment,
 * which onDestroy dismisses.
 */
package topic;

import ui.listeners.ActionClickListener;
import ui.listeners.RefreshRunnable;
import ui.listeners.ScrollAlphaListener;
import ui.listeners.ShareClickListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.widget.BitmapGuardImageView;

import app.session.ImprovedSwipeLayout;

import com.beldetia.user.topic.adapter.TopicItemListAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.share.ShareDialogFragment;

import app.live.room.BaseActivity;
import app.crypto.XorCodec;
import app.chat.util.ChatUtils;
import app.reporting.ReportHelper;

public class TopicListActivity extends BaseActivity {
    public static final int DEFAULT_TYPE = 0;

    public SwipeRefreshLayout refreshLayout;

    public RecyclerView recyclerView;

    public TopicItemListAdapter adapter;

    public LMTextView emptyView;

    public View headerView;

    public ShareDialogFragment dialogFragment;

    public String topicName;

    /** The back button of the title bar closes the page. */
    public void onActionClick() {
        finish();
    }

    /**
     * The int is narrowed to a byte, so only values from -128 to 127 arrive unchanged; 300 would
     * arrive as 44.
     */
    public static void launch(Context context, int type) {
        Intent intent = BaseActivity.createIntentWithFlag(context,
                TopicListActivity.class, (byte) type);

        context.startActivity(intent);
    }

    public int getRequestCode() {
        // Flag 1 maps to 302 and every other flag to 303, so DEFAULT_TYPE 0 gives 303.
        return launchFlag == 1 ? 302 : 303;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only while the share fragment has a live dialog; otherwise the result ends
        // with the parent.
        if(dialogFragment != null && dialogFragment.getDialog() != null){
            dialogFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb);
        readLaunchFlag();
        findViewById(R.id.topBack).setOnClickListener(
                new ActionClickListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ffw);
        // Only the ImprovedSwipeLayout subtype has its own refresh switch turned off while its
        // enabled flag stays on; a plain SwipeRefreshLayout is left as inflated.
        if (refreshLayout instanceof ImprovedSwipeLayout) {
            ImprovedSwipeLayout improvedSwipeLayout = (ImprovedSwipeLayout) refreshLayout;
            improvedSwipeLayout.setRefreshEnable(false);
            refreshLayout.setEnabled(true);
        }
        // Posted rather than run at once, so it runs after onCreate returns and the layout is in
        // place.
        refreshLayout.post(new RefreshRunnable(this));

        recyclerView = (RecyclerView) findViewById(R.id.ifv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Without an item animator, rows change without animation when the adapter updates.
        recyclerView.setItemAnimator(null);
        adapter = new TopicItemListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollAlphaListener(this));

        emptyView = (LMTextView) findViewById(R.id.jzv);
        ((BitmapGuardImageView) findViewById(R.id.kag)).setOnClickListener(new ShareClickListener(this));

        headerView = findViewById(R.id.jvm);
        byte[] reportSrc = {(byte) 0x50};
        XorCodec codec = ChatUtils.decoderE;
        // All three report strings come from the XorCodec shared through ChatUtils.
        String decoded = codec.decode(reportSrc, new byte[]{});

        byte[] source = {(byte) 0x2d};
        String decoded2 = codec.decode(source, new byte[]{});
        // Sends the page-open report with code 0x12d, which is 301, plus the request code chosen
        // by getRequestCode.
        ReportHelper.reportUsage(3, 0x12d, decoded,
                decoded2, 0, getRequestCode(), codec.decode(new byte[]{(byte) 0xce}, new byte[]{}));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss can throw
        // after state saving. The dialog is dismissed only when isSaveInstanceState is false and
        // the fragment is attached.
        if (!isSaveInstanceState) {
            if (dialogFragment != null && dialogFragment.isAdded() && dialogFragment.getFragmentManager() != null) {
                dialogFragment.dismissAllowingStateLoss();
                dialogFragment = null;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
