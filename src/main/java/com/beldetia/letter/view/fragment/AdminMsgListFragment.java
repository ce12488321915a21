/*
 * A fragment that shows a message list in a vertical RecyclerView and requests it with pageKey
 * each time its view is created. It wires two buttons to edit-mode and delete-selected listeners.
 * The inflated root view is cached across view re-creation, but child lookups, the adapter and the
 * request are redone each time. updateButtonStates derives both buttons' enabled state, background
 * and text colour from the adapter: the first is disabled once the list holds six or more items,
 * and the second is enabled only while some item is checked.
 */
package com.beldetia.letter.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.request13.MessageListRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.adapter.AdminMsgListAdapter;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

/**
 * 消息列表
 */
public class AdminMsgListFragment extends BaseFra {
    
    public static final int DEFAULT_INT = 0;

    public View rootView;
    public View loadingView;
    public View emptyView;
    public RecyclerView recyclerView;
    public LMTextView firstButton;
    public LMTextView secondButton;
    
    /**
     * Assigned from outside this class; the message request receives whatever value it holds when
     * onCreateView runs.
     */
    public String pageKey;
    public AdminMsgListAdapter adapter;

    public SelectionListener listener;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the cached root keeps the earlier inflated layout when the fragment's view is
        // recreated, so the layout is inflated only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.afz, container, false);
        }
        loadingView = rootView.findViewById(R.id.fdj);
        emptyView = rootView.findViewById(R.id.fbg);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_msg);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        firstButton = (LMTextView) rootView.findViewById(R.id.fi);
        secondButton = (LMTextView) rootView.findViewById(R.id.fj);
        firstButton.setOnClickListener(new EditModeClickListener(this));
        secondButton.setOnClickListener(new DeleteSelectedClickListener(this));
        // A fresh adapter replaces any earlier one on every view creation.
        adapter = new AdminMsgListAdapter(getActivity(), 2, new FragmentHolderCallback(this));
        recyclerView.setAdapter(adapter);
        loadMessages();
        return rootView;
    }
    
    public final void loadMessages() {
        loadingView.setVisibility(View.VISIBLE);
        MessageListRequest request = new MessageListRequest(pageKey, new MessageListCallback(this));
        HttpManager.getInstance().execute(request);
    }
    
    /**
     * Static, and it reads adapter, firstButton and secondButton, so it may only run after
     * onCreateView has set them.
     */
    public static void updateButtonStates(AdminMsgListFragment fragment) {
        boolean hasSelected = false;
        AdminMsgListAdapter adapter = fragment.adapter;
        // The scan stops at the first checked item; an empty list leaves hasSelected false.
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).checked) {
                hasSelected = true;
                break;
            }
        }
        // For example, with 5 items the first button is enabled with the guu background; with 6 or
        // more it is disabled with gux.
        if (fragment.adapter.getItemCount() >= 6) {
            fragment.firstButton.setEnabled(false);
            fragment.firstButton.setBackgroundResource(R.drawable.gux);
            byte[] color = {};
            byte[] key = {-77, 51};
            // XOR-decode the color string with a repeating two-byte key
            for (int i = 0; i < 9; i++) {
                color[i] ^= key[i % 2];
            }
            fragment.firstButton.setTextColor(Color.parseColor(new String(color, StandardCharsets.UTF_8)));
        } else {
            fragment.firstButton.setEnabled(true);
            fragment.firstButton.setBackgroundResource(R.drawable.guu);
            byte[] color = {};
            byte[] key = {64, 99};
            for (int i = 0; i < 9; i++) {
                color[i] ^= key[i % 2];
            }
            fragment.firstButton.setTextColor(Color.parseColor(new String(color, StandardCharsets.UTF_8)));
        }
        // Each branch pairs a background drawable with a parsed text colour, so the enabled and
        // disabled looks change together.
        if (hasSelected) {
            fragment.secondButton.setEnabled(true);
            fragment.secondButton.setBackgroundResource(R.drawable.guu);
            byte[] color = {};
            byte[] key = {-67, -52};
            for (int i = 0; i < 9; i++) {
                color[i] ^= key[i % 2];
            }
            fragment.secondButton.setTextColor(Color.parseColor(new String(color, StandardCharsets.UTF_8)));
        } else {
            fragment.secondButton.setEnabled(false);
            fragment.secondButton.setBackgroundResource(R.drawable.gux);
            byte[] color = {};
            byte[] key = {69, -58};
            for (int i = 0; i < 9; i++) {
                color[i] ^= key[i % 2];
            }
            fragment.secondButton.setTextColor(Color.parseColor(new String(color, StandardCharsets.UTF_8)));
        }
    }

    public interface ItemClickListener {}

    public interface SelectionListener {}
}
