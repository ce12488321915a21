/*
 * Renders the header card of the ranking list. It has a help button that opens a web page and
 * reports the tap, tabs for this week and last week with one content image each, and a line giving
 * the ranking period. bind reads the period from the inherited item field rather than from its
 * parameter. When either period bound is null it hides the tabs, the rule text and both images,
 * then stops. Otherwise tabWeek decides which tab is selected and which image shows. Tapping the
 * other tab restyles the views and forwards the choice through tabSwitchListener, which is cast to
 * ChatCallRankingWeekListener.
 */
package com.misatec.viewholder.ranking;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.adapter.ChatCallRankingListAdapter;
import com.misatec.fragment.ChatCallRankingFragment;
import com.misatec.fragment.ChatCallRankingWeekListener;
import com.plusme.live.R;

import app.share3.AppConstants;

import app.core3.AppManager;

import app.dialog6.AppServiceImpl;

import app.banner6.ReportHelper;

import app.res.ResourceProvider;

import app.util.LocaleUtils;

import app.chat.util.ChatUtils;

import java.nio.charset.StandardCharsets;

public class ChatCallRankingListTopViewHolder extends ChatCallRankingListViewHolder {

    /**
     * Starts as THIS_WEEK. bind reads it to pick the selected tab, and both tab handlers read it
     * to ignore taps on the tab it names.
     */
    public ChatCallRankingFragment.TabWeek tabWeek = ChatCallRankingFragment.TabWeek.THIS_WEEK;
    /**
     * Optional. Both tab handlers check it for null before forwarding a selection.
     */
    public ChatCallRankingListAdapter.TabSwitchListener tabSwitchListener;

    public LMTextView thisWeekTab;
    public LMTextView lastWeekTab;
    public LMTextView ruleTextView;
    public LMTextView helpLinkView;
    public ShapeImageView thisWeekContent;
    public ShapeImageView lastWeekContent;

    public ChatCallRankingListTopViewHolder(@NonNull View itemView) {
        super(itemView);
        thisWeekTab = itemView.findViewById(R.id.mkg);
        lastWeekTab = itemView.findViewById(R.id.mke);
        ruleTextView = itemView.findViewById(R.id.mki);
        helpLinkView = itemView.findViewById(R.id.mjz);
        thisWeekContent = itemView.findViewById(R.id.mkf);
        lastWeekContent = itemView.findViewById(R.id.mkd);
    }

    @Override
    public void bind(ChatCallRankingListAdapter.CardItem item) {
        // Right-to-left layouts get their own background drawable, bpd instead of bpc.
        if (LocaleUtils.isRtlLayout()) {
            helpLinkView.setBackgroundResource(R.drawable.bpd);
        } else {
            helpLinkView.setBackgroundResource(R.drawable.bpc);
        }
        // Set again on every bind, so each new listener replaces the previous one.
        helpLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开网页并上报点击
                AppManager.AppService appService = AppManager.service;
                // The page address is the app prefix followed by a decoded suffix.
                String url = AppConstants.getPrefix() + ChatUtils.decoderC.decode(new byte[]{},new byte[]{});
                ((AppServiceImpl) appService).openWebPage(
                        (Activity) ChatCallRankingListTopViewHolder.this.itemView.getContext(),
                        url,
                        false
                );
                // The tap is reported only after openWebPage returns, with 2 and an empty string
                // as the last two arguments.
                ReportHelper.reportCoded(ChatUtils.decoderC.decode(new byte[]{},new byte[]{}), ChatUtils.decoderC.decode(new byte[]{},new byte[]{}), 2, "");
            }
        });

        // Tabs and rule text become INVISIBLE and keep their space in the layout, while both
        // images become GONE and take none.
        if (this.item.periodStart == null || this.item.periodEnd == null) {
            thisWeekTab.setVisibility(View.INVISIBLE);
            lastWeekTab.setVisibility(View.INVISIBLE);
            ruleTextView.setVisibility(View.INVISIBLE);
            thisWeekContent.setVisibility(View.GONE);
            lastWeekContent.setVisibility(View.GONE);
            return;
        } else {
            thisWeekTab.setVisibility(View.VISIBLE);
            lastWeekTab.setVisibility(View.VISIBLE);
            ruleTextView.setVisibility(View.VISIBLE);
        }

        // Any tabWeek value other than the two weeks leaves both tabs unselected and both images
        // hidden.
        if (tabWeek == ChatCallRankingFragment.TabWeek.THIS_WEEK) {
            thisWeekTab.setSelected(true);
            lastWeekTab.setSelected(false);
            thisWeekContent.setVisibility(View.VISIBLE);
            lastWeekContent.setVisibility(View.GONE);
        } else if (tabWeek == ChatCallRankingFragment.TabWeek.LAST_WEEK) {
            thisWeekTab.setSelected(false);
            lastWeekTab.setSelected(true);
            thisWeekContent.setVisibility(View.GONE);
            lastWeekContent.setVisibility(View.VISIBLE);
        } else {
            thisWeekTab.setSelected(false);
            lastWeekTab.setSelected(false);
            thisWeekContent.setVisibility(View.GONE);
            lastWeekContent.setVisibility(View.GONE);
        }

        // The handlers are rebuilt on each bind and use this holder's views and fields.
        thisWeekTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab that tabWeek already names does nothing and notifies no one.
                if (tabWeek == ChatCallRankingFragment.TabWeek.THIS_WEEK) {
                    return;
                }
                thisWeekTab.setSelected(true);
                lastWeekTab.setSelected(false);
                thisWeekContent.setVisibility(View.VISIBLE);
                lastWeekContent.setVisibility(View.GONE);
                if (tabSwitchListener != null) {
                    ((ChatCallRankingWeekListener) tabSwitchListener).onWeekSelected(ChatCallRankingFragment.TabWeek.THIS_WEEK);
                }
            }
        });

        lastWeekTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the already-current last-week tab is ignored in the same way.
                if (tabWeek == ChatCallRankingFragment.TabWeek.LAST_WEEK) {
                    return;
                }
                thisWeekTab.setSelected(false);
                lastWeekTab.setSelected(true);
                thisWeekContent.setVisibility(View.GONE);
                lastWeekContent.setVisibility(View.VISIBLE);
                if (tabSwitchListener != null) {
                    ((ChatCallRankingWeekListener) tabSwitchListener).onWeekSelected(ChatCallRankingFragment.TabWeek.LAST_WEEK);
                }
            }
        });

        // Starts empty and stays empty if anything in the try block throws. The rule view then
        // shows an empty string rather than the text from an earlier bind.
        String ruleText = "";
        try {
            // Builds the period as periodStart, then a decoded separator, then periodEnd, and
            // passes the result as the argument of format string bdo.
            StringBuffer buffer = new StringBuffer().append(this.item.periodStart);
            byte[] encoded = {};
            byte[] key = {72, -116};
            // 循环使用密钥按位异或解码
            for (int i = 0, k = 0; i < 3; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= key[k];
            }
            ruleText = ResourceProvider.getInstance().getFormattedString(R.string.bdo, buffer
                    .append(new String(encoded, StandardCharsets.UTF_8))
                    .append(this.item.periodEnd).toString());
        } catch (Exception e) {

        }

        // Runs after the try block whether or not it succeeded.
        ruleTextView.setAppText(ruleText);
    }
}
