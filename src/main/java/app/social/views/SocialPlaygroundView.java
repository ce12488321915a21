/*
 * A horizontal list backed by a SocialPlaygroundAdapter. The constructor inflates the layout and
 * finds the list. It then sets a horizontal layout manager and an offset decoration, and installs
 * the adapter last. Construction needs a current session from SessionManager and fails with an
 * exception without one.
 */
package app.social.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.search.decoration.HorizontalItemOffsetDecoration;
import com.beldetia.user.social.adapter.SocialPlaygroundAdapter;
import com.plusme.live.R;

import java.util.Objects;

import callback.ResultCallback;

import app.navigation.SessionManager;

public class SocialPlaygroundView extends LinearLayout {

    public Context context;
    public RecyclerView playgroundList;
    public SocialPlaygroundAdapter adapter;

    public SocialPlaygroundView(@NonNull Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.cue, this);

        LinearLayout emptyHotVideo = findViewById(R.id.inr);
        // A null listener still makes the view clickable, so taps on this empty area are consumed
        // here and do not reach views behind it.
        emptyHotVideo.setOnClickListener(null);

        playgroundList = (RecyclerView)findViewById(R.id.ifv);

        // Turns off nested scrolling so this horizontal list does not join a parent's nested
        // scroll.
        playgroundList.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        playgroundList.setLayoutManager(manager);

        // The decoration gets an offset of 5.
        HorizontalItemOffsetDecoration horizontalItemOffsetDecoration = new HorizontalItemOffsetDecoration(5);
        // Throws NullPointerException when there is no session, so the decoration and adapter are
        // never set up.
        Objects.requireNonNull(SessionManager.getInstance().session);
        playgroundList.addItemDecoration(horizontalItemOffsetDecoration);

        adapter = new SocialPlaygroundAdapter(this.context);
        playgroundList.setAdapter(adapter);

    }

    public void setOnVideoClickListener(ResultCallback callback) {
        if(adapter != null) {
            Objects.requireNonNull(adapter);
        }
    }
}
