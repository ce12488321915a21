/*
 * Shows one tab of the rank dialog. Rank type 1 shows a ranking list fed by AlveRelViewModel, and
 * any other type shows a rules text in a styled banner. The bundle keys are decoded once when the
 * class loads, newInstance writes the arguments, and onCreateView reads them back to pick a
 * branch. The view is built only once and kept in contentView. After that, data arrives through
 * dataObserver, which is watching the view model's rank LiveData.
 */
package com.galvatix.video.chat.presenter.alverel;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.widget.AvatarView;
import app.crypto.XorCodec;
import app.dialog.swipe.DelegatingListener;
import app.util3.ScreenUtils;
import app.observer.DispatchObserver;
import app.guard.ResultInfo;
import app.util.ColorParser;
import app.util.CryptoTables;
import app.widget.ShapeImageView;

import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.presenter.alverel.adapter.AlveRelListAdapter;
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelConfigInfo;
import com.galvatix.video.chat.presenter.alverel.viewmodel.AlveRelViewModel;
import live.widgets.CountdownTextView;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class ObsSceneRankFragment extends BaseFra {

    public static final String ARG_RANK_ID;
    public static final String ARG_RANK_TYPE;
    public static final String ARG_CONFIG;

    static {
        // Runs once when the class loads, so the three keys are ready before newInstance or
        // onCreateView use them.
        XorCodec codec = CryptoTables.codec;
        ARG_RANK_ID = codec.decode(new byte[]{}, new byte[]{});
        ARG_RANK_TYPE = codec.decode(new byte[]{}, new byte[]{});
        ARG_CONFIG = codec.decode(new byte[]{}, new byte[]{});
    }

    public static ObsSceneRankFragment newInstance(int tabRankType, String rankId, AlveRelConfigInfo config) {
        ObsSceneRankFragment fragment = new ObsSceneRankFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_RANK_TYPE, tabRankType);
        args.putString(ARG_RANK_ID, null);
        args.putParcelable(ARG_CONFIG, null);
        fragment.setArguments(args);
        return fragment;
    }

    public int rankType;
    public String rankId;
    public AlveRelConfigInfo config;
    public AlveRelViewModel viewModel;
    public AlveRelListAdapter adapter;
    public RecyclerView recyclerView;
    public ScrollView ruleScrollView;
    public LinearLayout listContainer;
    public TextView headerTitleView, headerSubtitleView, headerValueView, headerExtraView, ruleContent;
    public ShapeImageView headerView;
    public FrameLayout frameContainer;
    public AvatarView avatarView;
    public LinearLayout colorBanner;
    public ConstraintLayout rankContainer;
    /** Shown instead of the list while the rank is empty, with the config's tip. */
    public View emptyView;
    public TextView emptyTipView;
    /** The row of the user's own rank: name, score, rank, and the time left until the rank ends. */
    public View myRankView;
    public TextView nameView, scoreView, rankView;
    public CountdownTextView timerView;

    public RankCallback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, argument reading, observer registration, the fetch and adapter setup happen
        // only on the first call. Later calls return the view kept in contentView unchanged.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ahz, container, false);
            // Without arguments, rankType stays 0 and the fragment takes the rules branch below.
            Bundle arguments = getArguments();
            if (arguments != null) {
                rankId = arguments.getString(ARG_RANK_ID);
                rankType = arguments.getInt(ARG_RANK_TYPE);
                config = arguments.getParcelable(ARG_CONFIG);
            }

            viewModel = (AlveRelViewModel) com.google.android.gms.measurement.internal.a_2.c(AlveRelViewModel.class);
            // Tied to the view lifecycle, so LiveData stops delivering to dataObserver once this
            // fragment's view is destroyed.
            viewModel.rankLiveData.observe(getViewLifecycleOwner(), dataObserver);

            // Only the ranking tab asks the view model for data. The rules tab shows config text
            // and fetches nothing.
            if (rankType == 1) {
                viewModel.fetchRank(rankId, decode(new byte[]{}, new byte[]{67, 81}, 3));
            }
            rankContainer = contentView.findViewById(R.id.cia);
            recyclerView = contentView.findViewById(R.id.iph);
            listContainer = contentView.findViewById(R.id.fwr);
            headerTitleView = contentView.findViewById(R.id.kiw);
            ruleScrollView = contentView.findViewById(R.id.jjl);
            colorBanner = contentView.findViewById(R.id.fxm);
            ruleContent = contentView.findViewById(R.id.tv_rule_content);
            headerView = contentView.findViewById(R.id.eeq);
            frameContainer = contentView.findViewById(R.id.cfn);
            avatarView = contentView.findViewById(R.id.evn);
            headerValueView = contentView.findViewById(R.id.lfv);
            headerSubtitleView = contentView.findViewById(R.id.lft);
            headerExtraView = contentView.findViewById(R.id.lfo);
            emptyView = contentView.findViewById(R.id.obs_rank_empty);
            emptyTipView = contentView.findViewById(R.id.obs_rank_empty_tip);
            myRankView = contentView.findViewById(R.id.obs_rank_mine);
            nameView = contentView.findViewById(R.id.obs_rank_mine_name);
            scoreView = contentView.findViewById(R.id.obs_rank_mine_score);
            rankView = contentView.findViewById(R.id.obs_rank_mine_rank);
            timerView = contentView.findViewById(R.id.obs_rank_timer);
            if (rankType == 1) {
                rankContainer.setVisibility(View.VISIBLE);
                ruleScrollView.setVisibility(View.GONE);
            } else {
                rankContainer.setVisibility(View.GONE);
                ruleScrollView.setVisibility(View.VISIBLE);
                // With no config, the rules view keeps its layout defaults: no gradient, no stroke
                // and no text.
                if (config != null) {
                    Pair<Integer, Integer> pair = ColorParser.parseColorPair(config.footerColor, false);
                    int firstColor = pair.first;
                    int secondColor = pair.second;
                    boolean isSingleColor = false;
                    // If the first parsed color is -10, both colors are replaced by two fixed
                    // values. If only the second is -10, the first color is used for both gradient
                    // stops, so parsing A plus -10 gives a flat fill of A.
                    if (firstColor == -10) {
                        String day = decode(new byte[]{}, new byte[]{48, 52}, 9);
                        String night = decode(new byte[]{}, new byte[]{49, -49}, 9);
                        firstColor = Color.parseColor(day);
                        secondColor = Color.parseColor(night);
                    } else if (secondColor == -10) {
                        isSingleColor = true;
                    }

                    GradientDrawable gradientDrawable = null;
                    if (isSingleColor) {
                        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                new int[]{firstColor, firstColor});
                    } else {
                        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                new int[]{firstColor, secondColor});
                    }
                    // iconSize is read as whole dp and rounded to pixels; an empty value gives
                    // square corners, e.g. "8" becomes dpToPixelsRounded(8). Non-numeric text
                    // throws NumberFormatException from Integer.parseInt.
                    gradientDrawable.setCornerRadius(ScreenUtils.dpToPixelsRounded(TextUtils.isEmpty(config.iconSize) ? 0 : Integer.parseInt(config.iconSize)));
                    // The stroke is 1 px wide. Its color comes from iconPosition, or from a fixed
                    // default when iconPosition is empty.
                    gradientDrawable.setStroke(1, (TextUtils.isEmpty(config.iconPosition)) ? Color.parseColor(decode(new byte[]{}, new byte[]{20, 18}, 7)) : ColorParser.parseColor(config.iconPosition));
                    colorBanner.setBackground(gradientDrawable);
                    ruleContent.setText(config.footerText);
                }
            }
            // The adapter and layout manager are created for both rank types, even though the list
            // is only visible for type 1.
            adapter = new AlveRelListAdapter(getActivity(), config);
            recyclerView.setAdapter(adapter);
            new LinearLayoutManager(getContext()).setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter.listener = new DelegatingListener(this, 9);
        }
        return contentView;
    }

    /**
     * A field initializer runs when the fragment is constructed, so the observer already exists
     * when onCreateView registers it.
     */
    public final Observer<ResultInfo> dataObserver = new DispatchObserver(this, 11);

    // XOR-decodes the first length bytes of data with a repeating key.
    private static String decode(byte[] data, byte[] key, int length) {
        int k = 0;
        for (int i = 0; i < length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter's items when the fragment is destroyed. The adapter itself stays
        // referenced by this fragment.
        if (adapter != null) {
            adapter.items.clear();
        }
    }


    public interface RankCallback {
    }
}
