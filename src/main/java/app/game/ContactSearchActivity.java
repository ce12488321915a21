/*
 * Contact search screen that loads contacts in pages of 50. onCreate binds the views and search
 * listeners, then requests page 1. messageHandler handles MSG_LOAD messages, with arg1 marking
 * success, and the pages collect in contacts. A full page causes the next page to be requested,
 * while a shorter page ends paging: the gathered contacts are then sorted by profile sortKey and
 * rebuilt into the adapter under letter headers. A failure hides the list and shows a tip.
 */
package app.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contact.BackClickListener;
import app.contact.ContactPageCallback;
import app.contact.SearchClickListener;
import app.contact.SearchFocusListener;
import app.contact.SearchTextWatcher;

import app.session.CardInfo;

import com.beldetia.letter.view.adapter.MsgContactAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.live.room.BaseActivity;
import app.ui.listeners2.ToastHelper;
import app.session.ApiClient;

public class ContactSearchActivity extends BaseActivity {
    /**
     * Pages are numbered from 1, so onCreate starts at DEFAULT_INDEX + 1.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * A page with exactly this many results means more may follow, so the handler asks for the
     * next one.
     */
    private static final int PAGE_SIZE = 50;
    private static final int MSG_LOAD = 1;
    private static final int LOAD_SUCCESS = 1;
    public View emptyView;
    public TextView titleView;
    public android.widget.EditText searchInput;
    public LMTextView searchButton;
    public android.view.View headerView;
    public androidx.recyclerview.widget.RecyclerView contactList;
    public MsgContactAdapter contactAdapter;
    /**
     * Accumulates every page of the current load and is cleared when page 1 arrives.
     */
    public List<CardInfo> contacts = new ArrayList();
    /**
     * Number of the page most recently requested, starting at 1.
     */
    public int pageIndex;

    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOAD) {
                if (msg.arg1 == LOAD_SUCCESS) {
                    // Page 1 begins a fresh load, so results from an earlier load are dropped.
                    if (pageIndex == 1) contacts.clear();
                    List result = (List) msg.obj;
                    contacts.addAll(result);

                    // Example: pages of 50, 50 and then 12 results request pages 2 and 3, after
                    // which all 112 gathered contacts are sorted and shown.
                    if (result == null || result.size() != PAGE_SIZE) {
                        // Only an empty first page shows the empty view; an empty later page still
                        // sorts and shows what earlier pages gathered.
                        if (pageIndex == 1 && result.size() == 0) {
                            emptyView.setVisibility(0);
                            titleView.setVisibility(8);
                            contactList.setVisibility(8);
                            return;
                        }

                        // Sorting runs once, after the last page, so the adapter receives the
                        // whole list in sortKey order.
                        Collections.sort(contacts, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                CardInfo first = (CardInfo) o1;
                                CardInfo second = (CardInfo) o2;
                                return first.profile.sortKey.compareTo(second.profile.sortKey);
                            }
                        });

                        // The adapter is rebuilt in this order: cleared, seeded with letter
                        // headers, filled from the sorted list, and only then stripped of headers
                        // that received no contacts.
                        contactAdapter.clear();
                        contactAdapter.addLetterHeaders();
                        contactAdapter.addSorted(contacts);
                        contactList.setVisibility(0);
                        emptyView.setVisibility(8);
                        titleView.setVisibility(0);
                        contactAdapter.removeEmptyHeaders();
                    } else {
                        pageIndex++;
                        // Advances pageIndex before requesting, so the next result is not mistaken
                        // for page 1 and does not clear the list.
                        ApiClient.getInstance().loadContacts(new ContactPageCallback(ContactSearchActivity.this), pageIndex, PAGE_SIZE, "");
                    }
                } else {
                    // On failure the list and title are hidden regardless of any pages already
                    // gathered.
                    contactList.setVisibility(8);
                    emptyView.setVisibility(0);
                    titleView.setVisibility(8);
                    // XOR-decodes the tip text with its repeating key
                    byte[] text = {14, -90};
                    byte[] key = {75, -2};
                    for (int i = 0, k = 0; i < text.length; i++, k++) {
                        if (k >= key.length) k = 0;
                        text[i] ^= key[k];
                    }
                    ToastHelper.showTip(new String(text, StandardCharsets.UTF_8));
                }
            }
        }
    };

    static {
        // XOR-decodes a string whose result is not kept
        byte[] text = {-25, 0};
        byte[] key = {-94, 88};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= key.length) k = 0;
            text[i] ^= key[k];
        }
        new String(text, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec);

        View topBarInclude = findViewById(R.id.jur);
        findViewById(R.id.fjm).setOnClickListener(new BackClickListener(this));
        LMTextView titleText = (LMTextView) topBarInclude.findViewById(R.id.jvy);
        titleText.setAppText(R.string.dwj);
        topBarInclude.findViewById(R.id.jvu).setVisibility(8);
        topBarInclude.findViewById(R.id.jvn).setVisibility(8);

        emptyView = findViewById(R.id.layout_empty_contact);
        titleView = (LMTextView) findViewById(R.id.jmm);
        contactList = findViewById(R.id.coq);
        // Orientation 1 is vertical, and the layout is not reversed.
        contactList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        contactAdapter = new MsgContactAdapter(this);
        contactAdapter.showInvite = true;
        contactList.setAdapter(contactAdapter);

        // Refers to the same view as topBarInclude, since both are looked up by R.id.jur.
        headerView = findViewById(R.id.jur);
        searchInput = findViewById(R.id.cop);
        searchButton = findViewById(R.id.coo);
        searchButton.setOnClickListener(new SearchClickListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        // The list stays invisible until the handler decides whether to show it or the empty view.
        contactList.setVisibility(View.INVISIBLE);
        pageIndex = DEFAULT_INDEX + 1;
        // Requests page 1 of up to PAGE_SIZE contacts with an empty string argument.
        ApiClient.getInstance().loadContacts(new ContactPageCallback(this), pageIndex, PAGE_SIZE, "");
    }
}
