/*
 * Shows a list of MyFamInfo families in a RecyclerView, with an empty-state view when there is
 * nothing to show. A static initializer derives familyListKey, the bundle key that onViewCreated
 * uses to read a parcelable family list from the arguments. onCreateView inflates the layout and
 * configures the recycler once. onViewCreated attaches a new adapter. The adapter receives its
 * rows through updateList, which swaps in a copy of the given list and switches between the empty
 * view and the list.
 */
package com.beldetia.user.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.letter.view.BO.MyFamInfo;
import com.beldetia.letter.view.adapter.KingdomListAdapter;
import com.plusme.live.R;

import zalbero.KingdomItemDecoration;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class KingdomListFrg extends BaseFra {
    public RecyclerView recyclerView;
    public LinearLayout emptyView;

    /**
     * Holds the list from the arguments, and is replaced by a fresh copy on each updateList call.
     */
    public ArrayList<MyFamInfo> familyList;

    public View rootView;
    public View spaceView;

    public KingdomListAdapter adapter;

    /**
     * Bundle key for the family list argument, assigned once in the static initializer.
     */
    public static String familyListKey;

    static {
        // string constants are stored xor-encoded
        byte[] unusedEncoded = {};
        byte[] unusedKey = {55, -100};
        int unusedLength = unusedEncoded.length;
        int unusedKeyLength = unusedKey.length;
        int unusedIndex = 0;
        int unusedKeyIndex = 0;
        // The key index wraps to 0, so the two-byte key repeats over the array. The resulting
        // string from this first run is not stored.
        while (unusedIndex < unusedLength) {
            if (unusedKeyIndex >= unusedKeyLength) {
                unusedKeyIndex = 0;
            }
            unusedEncoded[unusedIndex] ^= unusedKey[unusedKeyIndex];
            unusedIndex++;
            unusedKeyIndex++;
        }
        Charset unusedCharset = StandardCharsets.UTF_8;
        new String(unusedEncoded, unusedCharset);
        byte[] encoded = {};
        byte[] key = {113, 1};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Same repeating-key pass with a different key; its result becomes familyListKey.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        familyListKey = new String(encoded, charset);
    }

    public void updateList(ArrayList<MyFamInfo> list) {
        // A new list is built on each call, so later changes to the caller's list do not reach the
        // adapter. A null argument gives an empty list, which shows the empty view.
        familyList = new ArrayList<>();

        if (list != null) {
            familyList.addAll(list);
        }
        if (adapter != null) {
            adapter.families = familyList;
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }

        // Uses the adapter's own item count rather than familyList's size to decide whether the
        // list counts as empty.
        boolean isShow = adapter.getItemCount() <= 0;

        if (emptyView != null) {
            emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            // The recycler is toggled opposite to the empty view, so exactly one of the two is
            // visible.
            recyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and the recycler setup are created only on the first call. Later calls return
        // the cached view, which keeps the item decoration from being added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ahj, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.ieg);
            emptyView = (LinearLayout) rootView.findViewById(R.id.vx);
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
            spaceView = rootView.findViewById(R.id.space);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new KingdomItemDecoration(this));
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Reads the family list with the key decoded in the static initializer; it stays null
            // when nothing was stored under that key.
            this.familyList = args.getParcelableArrayList(familyListKey);
        }

        // A new adapter is attached on each onViewCreated, so rows appear only after updateList is
        // called.
        adapter = new KingdomListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }
}
