/*
 * Shows one gift-choice step. onCreate reads a gift list, a position and step data from the
 * fragment's arguments. onViewCreated then titles the screen with the step's place in the overall
 * count and fills a two-row horizontal grid through GuideChooseGiftAdapter. The arguments must be
 * set before the view is created, because onViewCreated reads stepData without a null check. The
 * confirm button hands its click to a dispatcher built with this fragment and a fixed code.
 */
package com.galvatix.video.chat.privatepaylive.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.privatepaylive.adapter.GuideChooseGiftAdapter;
import com.galvatix.video.chat.privatepaylive.bean.GuideGiftListBean;
import com.galvatix.video.chat.privatepaylive.process.ProcessStepData;
import com.plusme.live.R;

import app.util.CryptoTables;

import app.res.ResourceProvider;

public class GuideChoseGiftFragment extends BaseFra {

    /**
     * The three keys come from CryptoTables.tableL.decode, and the arguments must be put under the
     * same keys for onCreate to find them.
     */
    public static final String GIFT_LIST_KEY = CryptoTables.tableL.decode(new byte[] {}, new byte[] {});

    public static final String POSITION_KEY = CryptoTables.tableL.decode(new byte[] {}, new byte[] {});

    public static final String STEP_DATA_KEY = CryptoTables.tableL.decode(new byte[] {}, new byte[] {});

    public LMTextView titleText;

    public RecyclerView recyclerView;

    public LMTextView confirmButton;

    public GuideChooseGiftAdapter adapter;

    public int position;

    public ProcessStepData stepData;

    public GuideGiftListBean giftList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, giftList and stepData stay null and position stays 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            giftList = arguments.getParcelable(GIFT_LIST_KEY);
            position = arguments.getInt(POSITION_KEY);
            stepData = arguments.getParcelable(STEP_DATA_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alv, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = view.findViewById(R.id.klh);
        // The step number is one-based: with overallIndex 2 and totalCount 5, the formatted
        // argument carries 3 and 5 between three decoded strings.
        titleText.setAppText(ResourceProvider.getInstance().getFormattedString(
                R.string.hug,
                String.valueOf(new StringBuffer().append(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}))
                        .append(stepData.overallIndex + 1)
                        .append(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}))
                        .append(stepData.totalCount)
                        .append(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}))
                )
        )
        );
        recyclerView = view.findViewById(R.id.ior);
        confirmButton = view.findViewById(R.id.ktb);
        // Two rows laid out horizontally, so gifts fill column by column and the grid scrolls
        // sideways; for example, five gifts take three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(attachedActivity, 2, RecyclerView.HORIZONTAL, false));
        adapter = new GuideChooseGiftAdapter(attachedActivity);
        recyclerView.setAdapter(adapter);
        // With no item animator, the full rebind on each tap redraws the cards without change
        // animations.
        recyclerView.setItemAnimator(null);
        confirmButton.setOnClickListener(v -> {
            // The picked gift goes back to the guide's step queue as this step's answer.
            new app.dialog9.ClickDispatcher(this, 21).onClick(v);
        });
        View ivClose = view.findViewById(R.id.elc);
        ivClose.setOnClickListener(v -> {
        });
        // Copies the parceled gifts into the adapter's own list and redraws; gifts must be
        // non-null here, and a null giftList leaves the grid empty.
        if (giftList != null) {
            adapter.items.clear();
            adapter.items.addAll(giftList.gifts);
            adapter.notifyDataSetChanged();
        }
    }
}
