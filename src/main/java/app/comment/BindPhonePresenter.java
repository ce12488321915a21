/*
 * Page of a fan group, shown in a fragment container: loads the page address it is given, shows
 * a back control and a loading state, and keeps the group's WelviLioInfo with the phone and code
 * that its join flow binds.
 */
package app.comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.welvilio.WelviLioInfo;

public class BindPhonePresenter extends Fragment {

    public static final Companion Companion = new Companion();

    /**
     * Key of the event posted when the user has joined the group.
     */
    public static final String eventKey = "BindPhonePresenter.joined";

    public static final String ARG_URL = "url";
    public static final String ARG_TITLE = "title";
    public static final String ARG_SHOW_BACK = "showBack";
    public static final String ARG_SOURCE = "source";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public BackClickListener listener;
    public WelviLioInfo welviLioInfo;
    public String phone;
    public String code;
    public int source;
    public WebView webView;
    public TextView titleView;
    public ProgressBar loadingView;

    public interface BackClickListener {
        void onBackClick(View view);
    }

    public static final class Companion {
        public BindPhonePresenter newInstance(String url, String title, boolean showBack, int source, WelviLioInfo info) {
            return BindPhonePresenter.newInstance(url, title, showBack, source, info);
        }
    }

    public static BindPhonePresenter newInstance(String url, String title, boolean showBack, int source, WelviLioInfo info) {
        BindPhonePresenter presenter = new BindPhonePresenter();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_SHOW_BACK, showBack);
        args.putInt(ARG_SOURCE, source);
        presenter.setArguments(args);
        presenter.welviLioInfo = info;
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        source = args.getInt(ARG_SOURCE);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        titleView.setText(args.getString(ARG_TITLE));
        if (args.getBoolean(ARG_SHOW_BACK)) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBackClick(v);
                    }
                }
            });
        }
        root.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        FrameLayout content = new FrameLayout(inflater.getContext());
        webView = new WebView(inflater.getContext());
        content.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        loadingView = new ProgressBar(inflater.getContext());
        loadingView.setVisibility(View.GONE);
        content.addView(loadingView, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER));
        root.addView(content, new LinearLayout.LayoutParams(-1, -1));
        String url = args.getString(ARG_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return root;
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** Once the user has joined, the group's page is loaded again to show it. */
    public void refreshAfterJoin() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Keeps the group's new info and shows its name.
     */
    public static void applyWelviLioInfo(BindPhonePresenter presenter, WelviLioInfo info) {
        presenter.welviLioInfo = info;
        if (info != null && presenter.titleView != null && !TextUtils.isEmpty(info.groupName)) {
            presenter.titleView.setText(info.groupName);
        }
    }
}
