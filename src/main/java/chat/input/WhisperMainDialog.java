package chat.input;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.chat.input2.ActionCallbackAdapter;
import app.chat.input2.PagerPageListener;
import app.chat2.ChatSessionImpl;
import app.chat3.SessionListManager;
import app.main.GameItem;
import app.session.UserProfile;
import app.util3.ScreenUtils;

import com.beldetia.letter.data.UserInfo;
import com.galvatix.video.chat.whisper.adapter.WhisperMainAdapter;
import com.galvatix.video.chat.whisper.presenter.WhisperContracts$SOURCE;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The whisper dialog over a live room: a pager with the whisper conversations and the greetings
 * of new users, kept up to date by the session list.
 */
public class WhisperMainDialog extends BaseWhisperDialog implements View.OnClickListener {
    public static final String EXTRA_SESSION = "session";
    public static final String EXTRA_PEER = "peer";
    public static final String EXTRA_SOURCE_TYPE = "source_type";

    public ChatSessionImpl chatSession;
    public int sourceType;
    public int currentTab;
    public View closeButton;
    public View whisperTab;
    public View greetTab;
    public ViewPager viewPager;
    public WhisperConvFragment whisperPage;
    public WhisperConvFragment greetPage;
    public WhisperChatFragment chatPage;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        baseBuilder.setLayout(R.layout.dialog_whisper_main, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtils.getRealHeight() * 0.6));
        Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(baseBuilder, 2);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        UserProfile session = null;
        GameItem peer = null;
        if (args != null) {
            Parcelable sessionArg = args.getParcelable(EXTRA_SESSION);
            if (sessionArg instanceof UserProfile) {
                session = (UserProfile) sessionArg;
            }
            Parcelable peerArg = args.getParcelable(EXTRA_PEER);
            if (peerArg instanceof GameItem) {
                peer = (GameItem) peerArg;
            }
            sourceType = args.getInt(EXTRA_SOURCE_TYPE);
        }
        chatSession = new ChatSessionImpl(session, peer);

        closeButton = findViewById2(R.id.whisper_close);
        whisperTab = findViewById2(R.id.whisper_tab_whisper);
        greetTab = findViewById2(R.id.whisper_tab_greet);
        viewPager = findViewById2(R.id.whisper_pager);
        closeButton.setOnClickListener(this);
        whisperTab.setOnClickListener(this);
        greetTab.setOnClickListener(this);

        whisperPage = WhisperConvFragment.newInstance(WhisperContracts$SOURCE.WHISPER, chatSession, this);
        greetPage = WhisperConvFragment.newInstance(WhisperContracts$SOURCE.GREET, chatSession, this);
        List<BaseWhisperFragment> pages = new ArrayList<>();
        pages.add(whisperPage);
        pages.add(greetPage);
        viewPager.setAdapter(new WhisperMainAdapter(getFragmentManager(), pages));
        viewPager.addOnPageChangeListener(new PagerPageListener(this));
        selectTab(0);

        SessionListManager.Holder.instance.overlayView = new ActionCallbackAdapter(this);
    }

    /** Marks the tab of the page now shown and brings that page up to date. */
    public void selectTab(int position) {
        currentTab = position;
        whisperTab.setSelected(position == 0);
        greetTab.setSelected(position == 1);
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        if (position == 0) {
            refreshWhisperPage();
        } else {
            refreshGreetPage();
        }
    }

    public void refreshWhisperPage() {
        if (whisperPage != null) {
            whisperPage.refresh();
        }
    }

    public void refreshGreetPage() {
        if (greetPage != null) {
            greetPage.refresh();
        }
    }

    /** Shows the chat with the user over the pager; back or close leaves it. */
    public void openChat(UserInfo user) {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        chatPage = WhisperChatFragment.newInstance(user, chatSession.getExecutor());
        manager.beginTransaction()
                .replace(R.id.whisper_chat_container, chatPage, WhisperChatFragment.TAG)
                .addToBackStack(WhisperChatFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            FragmentManager manager = getFragmentManager();
            if (chatPage != null && manager != null && manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
                chatPage = null;
                return;
            }
            dismiss();
        } else if (v == whisperTab) {
            selectTab(0);
        } else if (v == greetTab) {
            selectTab(1);
        }
    }

    @Override
    public void onDestroy() {
        SessionListManager manager = SessionListManager.Holder.instance;
        if (manager.overlayView instanceof ActionCallbackAdapter
                && ((ActionCallbackAdapter) manager.overlayView).roomController == this) {
            manager.overlayView = null;
        }
        super.onDestroy();
    }
}
