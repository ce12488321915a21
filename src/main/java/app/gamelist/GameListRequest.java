package app.gamelist;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.game2.GameStatus;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The games a live room can start, each with its state; the answer is a GameListResult. */
public class GameListRequest extends ApiClient.BaseRequest {
    public final String fromPage;

    public static class GameListResult {
        public List<GameStatus> games = new ArrayList<>();
    }

    public GameListRequest(ResultCallback callback, String fromPage) {
        super(true);
        this.fromPage = fromPage;
        this.signRequest = true;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            XorCodec codec = CryptoTables.codec;
            JSONObject json = new JSONObject(response);
            if (json.optInt(codec.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            JSONArray array = json.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
            if (array == null) {
                return 2;
            }
            GameListResult result = new GameListResult();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                GameStatus status = new GameStatus();
                status.gameName = item.optString(codec.decode(new byte[]{}, new byte[]{}));
                status.mode = item.optInt(codec.decode(new byte[]{}, new byte[]{}));
                status.rank = item.optInt(codec.decode(new byte[]{}, new byte[]{}), -1);
                status.wins = item.optInt(codec.decode(new byte[]{}, new byte[]{}));
                status.losses = item.optInt(codec.decode(new byte[]{}, new byte[]{}));
                status.enabled = item.optInt(codec.decode(new byte[]{}, new byte[]{}), 1) == 1;
                result.games.add(status);
            }
            this.tag = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        map.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), this.fromPage == null ? "" : this.fromPage);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
