/*
 * Sends the week as an encoded parameter to the ranking endpoint and turns the JSON reply into
 * cards. parseStatus returns 1 and stores the cards in tag only when the reply's code is 200 and
 * it has a data object. Every other case returns 2 and leaves tag as it was.
 */
package com.misatec.fragment;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.ranking.Inventory;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.misatec.adapter.ChatCallRankingListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the call ranking of one week (0 this week, 1 last week); its tag is the list of cards:
 * the week card with the period, then the gold, silver and copper ranks.
 */
public class ChatCallRankingRequest extends ApiClient.BaseRequest {
    public final int week;

    public ChatCallRankingRequest(int week, ResultCallback callback) {
        super(true);
        this.week = week;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        // A null or empty body, a code other than 200, a missing data object and a JSON parse
        // error all give status 2.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(response);
            JSONObject data = root.optJSONObject("data");
            if (root.optInt("code") != 200 || data == null) {
                return 2;
            }
            List<ChatCallRankingListAdapter.CardItem> cards = new ArrayList<>();
            // The top card is always added, even when no rank is present; each date is null when
            // its key is missing.
            ChatCallRankingListAdapter.CardItem top = new ChatCallRankingListAdapter.CardItem(ChatCallRankingListAdapter.CardType.TOP);
            top.periodStart = data.optString("start_date", null);
            top.periodEnd = data.optString("end_date", null);
            cards.add(top);
            // A rank card is added only when Inventory.parse returns non-null, so the list may
            // hold just the top card; the order is always gold, silver, copper.
            addCard(cards, ChatCallRankingListAdapter.CardType.GOLD_RANK, data.optJSONObject("gold"));
            addCard(cards, ChatCallRankingListAdapter.CardType.SILVER_RANK, data.optJSONObject("silver"));
            addCard(cards, ChatCallRankingListAdapter.CardType.COPPER_RANK, data.optJSONObject("copper"));
            tag = cards;
            return 1;
        } catch (JSONException e) {
            return 2;
        }
    }

    public static void addCard(List<ChatCallRankingListAdapter.CardItem> cards, ChatCallRankingListAdapter.CardType type, JSONObject json) {
        Inventory inventory = Inventory.parse(json);
        if (inventory != null) {
            ChatCallRankingListAdapter.CardItem card = new ChatCallRankingListAdapter.CardItem(type);
            card.inventory = inventory;
            cards.add(card);
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "chatcall/ranking";
    }

    /**
     * The week goes out as a string, for example {"week":"1"} for last week, encoded by
     * ParamEncoder.
     */
    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("week", String.valueOf(week));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
