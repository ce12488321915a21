/*
 * Handles a week-tab switch on the call ranking list. It writes the chosen week and a switched
 * flag straight into the fragment's fields, builds a week label and an event name, and sends them
 * to ReportHelper.reportCoded. It then calls requestRanking, so the fragment reloads after its
 * state has been updated.
 */
package com.misatec.fragment;

import com.misatec.adapter.ChatCallRankingListAdapter;

import java.nio.charset.StandardCharsets;

import app.banner6.ReportHelper;

/**
 * Holds no state of its own and acts only through the fragment it was given.
 */
public class ChatCallRankingWeekListener implements ChatCallRankingListAdapter.TabSwitchListener {

    public final ChatCallRankingFragment fragment;

    public ChatCallRankingWeekListener( ChatCallRankingFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onWeekSelected( ChatCallRankingFragment.TabWeek week ) {
        // Both fields are written before requestRanking is called at the end of this method.
        fragment.weekSwitched = true;
        fragment.selectedWeek = week;
        String weekLabel;
        // Only LAST_WEEK and THIS_WEEK build a label, and each uses its own key. Any other value
        // is reported with an empty label.
        switch ( week ) {
            case LAST_WEEK: {
                byte[] bs = {};
                byte[] key = { 94, 82 };
                int i = 0;
                int j = 0;
                // The key index j goes back to 0 when it reaches 2, so the key bytes alternate:
                // byte 0 uses key[0], byte 1 uses key[1], byte 2 uses key[0] again.
                while ( i < 9 ) {
                    if ( j >= 2 ) {
                        j = 0;
                    }
                    bs[i] ^= key[j];
                    i++;
                    j++;
                }
                weekLabel = new String( bs, StandardCharsets.UTF_8 );
                break;
            }
            case THIS_WEEK: {
                byte[] bs = {};
                byte[] key = { 99, -65 };
                int i = 0;
                int j = 0;
                while ( i < 9 ) {
                    if ( j >= 2 ) {
                        j = 0;
                    }
                    bs[i] ^= key[j];
                    i++;
                    j++;
                }
                weekLabel = new String( bs, StandardCharsets.UTF_8 );
                break;
            }
            default:
                weekLabel = "";
                break;
        }
        // The event name is built with the same alternating XOR but a different key. It is then
        // reported with the week label and the fixed value 2.
        byte[] bs = {};
        byte[] key = { -17, 44 };
        int i = 0;
        int j = 0;
        while ( i < 12 ) {
            if ( j >= 2 ) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        ReportHelper.reportCoded( new String( bs, StandardCharsets.UTF_8 ), weekLabel, 2, "" );
        // The reload comes last, after the report, and uses the week stored above.
        fragment.requestRanking();
    }
}
