/*
 * Turns a score list carried in a URI query parameter into a match-result dialog. The callback
 * must be a MatchResultActivity, because handleUri casts it. The parameter is URL-decoded and
 * parsed as a JSON array. A string field of each entry is compared with matchData's
 * selfInfo.userId: the matching entry supplies myScore, and each non-matching entry before it
 * overwrites opponentScore. A missing or empty parameter shows the dialog with 1 and 0. JSON and
 * encoding errors are only printed, and no dialog is shown.
 */
package app.game;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.beldetia.game.match.message.GameMatchConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatUtils;

public class MatchUrlHandler {
    public final WebView webView;
    public final MatchCallback callback;
    public static final String keyName7 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String keyName8 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String keyName4 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String keyName3 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String keyName5 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String keyName1 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String keyName6 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static final String keyName2 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});

    public MatchUrlHandler(WebView webView, MatchCallback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    public void handleUri(Uri data, GameMatchConstants.MatchSuccessBean matchData) {
        try {
            String scoresJson = data.getQueryParameter(ChatUtils.decoderE.decode(new byte[]{-84, 86, -83, 70, -78, 71, -83}, new byte[]{-34, 51}));
            // Both cases take the early path, which marks the activity to finish on back and shows
            // the dialog with 1 and 0.
            if (TextUtils.isEmpty(scoresJson) || scoresJson.equals(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
                ((MatchResultActivity) this.callback).finishOnBack = true;
                ((MatchResultActivity) this.callback).showResultDialog(1, 0);
                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                return;
            }

            scoresJson = URLDecoder.decode(scoresJson, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            JSONArray scoresArray = new JSONArray(scoresJson);
            int myScore = 0;
            int opponentScore = 0;
            String myUserId = matchData.selfInfo.userId;

            // The scan stops at the self entry, so entries after it are never read. If nothing
            // matches, opponentScore ends as the last entry's score and myScore stays 0.
            for (int i = 0; i < scoresArray.length(); i++) {
                JSONObject item = scoresArray.getJSONObject(i);
                String tempUserId = item.getString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-47, -63}));
                if (tempUserId.equals(myUserId)) {
                    myScore = Integer.valueOf(scoresArray.getJSONObject(i).getString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})));
                    break;
                }
                opponentScore = Integer.valueOf(scoresArray.getJSONObject(i).getString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})));
            }

            ((MatchResultActivity) callback).finishOnBack = true;
            ((MatchResultActivity) callback).showResultDialog(-myScore, opponentScore);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Declares no methods; handleUri relies on the implementation being a MatchResultActivity.
     */
    public static interface MatchCallback {
    }
}
