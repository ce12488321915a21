package app.chat8;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aimode.ui.EmojiSendTarget;
import app.live.room.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat box page: a header with a back button over the list of stored sessions. The loading
 * view shows until the first refresh or hide reaches DwDataObserver, and the list is hidden
 * while it holds nothing.
 */
public class ChatBoxActivity extends BaseActivity {
    public static final int INITIAL_STATE = 0;
    public boolean initialized = true;
    public LinearLayout rootView;
    public View contentContainer;
    public View loadingContainer;
    public RecyclerView.Adapter messageAdapter;
    public List messageList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentContainer = recyclerView;
        loadingContainer = new ProgressBar(this);
        setupHeader();
        rootView.addView(loadingContainer);
        rootView.addView(contentContainer);
        setContentView(rootView);
        updateEmptyState();
    }

    /** Puts the header on top of the page once, with a back button that closes it. */
    public void setupHeader() {
        if (rootView == null || rootView.findViewWithTag(this) != null) {
            return;
        }
        ImageView backButton = new ImageView(this);
        backButton.setTag(this);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setOnClickListener(new EmojiSendTarget(this, 23));
        rootView.addView(backButton, 0);
    }

    public void updateEmptyState() {
        if (contentContainer != null) {
            contentContainer.setVisibility(messageList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
