/*
 * Reacts to match messages on the result screen and drives MatchResultActivity through the
 * presenter field, which is always cast to that activity. Type 10005 marks the match as failed
 * and, when the dialog is showing, updates its flags and status text. Type 10006 sends a
 * NameRequest for the match id. Type 10007 dismisses the dialog, stores the match id and loads the
 * game URL into the activity's web view. Null messages and all other types are ignored.
 */
package match;

import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.media2.ResultCallback;

import com.app.immsg.msg.GameMatchMessage;
import com.beldetia.common.http.HttpManager;
import com.beldetia.game.match.message.GameMatchConstants;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import app.game.MatchResultActivity;
import app.game.MatchResultDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import request5.NameRequest;

import app.webview.RoundWebView;

public class MatchEventListener extends MatchEventSubscriber {
    /**
     * Typed as the empty MatchFragmentView interface, but every use casts it to
     * MatchResultActivity.
     */
    public final MatchFragmentView presenter;

    static {
        byte[] data = {-65, 91, -107, 95, -88, 86, -103, 67, -88, 72, -99, 73, -99, 84, -116, 95, -118};
        byte[] mask = {-8, 58};
        int i = 0;
        int j = 0;
        while (i < 17) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * super(handler) stores the handler and registers this listener before presenter is assigned.
     */
    public MatchEventListener(MatchFragmentView presenter, Handler handler) {
        super(handler);
        this.presenter = presenter;
    }

    public interface MatchFragmentView {
    }

    @Override
    public void onEventMainThread(GameMatchMessage message) {
        // A null message is dropped, and no branch below runs.
        if (message == null) {
            byte[] data = {-41, 82, -3, 74, -35, 82, -52, 28, -1, 93, -43, 89, -11, 93, -52, 95, -48, 110, -35, 79,
                    -51, 80, -52, 113, -35, 79, -53, 93, -33, 89, -104, 82, -51, 80, -44};
            byte[] mask = {-72, 60};
            int length = data.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                data[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            return;
        }
        // Any type other than 10005, 10006 or 10007 falls through every branch and does nothing.
        int type = message.getType();
        if (type == 10005) {
            MatchResultActivity activity = (MatchResultActivity) presenter;
            // matchFailed is set even when no dialog is showing. The dialog-related flags below
            // change only if matchDialog exists and is visible.
            activity.matchFailed = true;
            Fragment fragment = activity.matchDialog;
            if (fragment != null && fragment.isVisible()) {
                activity.waiting = false;
                activity.failShown = true;
                MatchResultDialog dialog = activity.matchDialog;
                LMTextView statusText = dialog.actionView;
                // Guards against a dialog whose status text view has not been created yet. Without
                // it, the text and background would not be updated.
                if (statusText != null) {
                    statusText.setAppText(R.string.fuk);
                    dialog.actionView.setBackgroundResource(R.drawable.csd);
                }
            }
        } else if (type == 10006) {
            // For type 10006, the match id from the message is sent in a NameRequest.
            GameMatchConstants.MatchBean imgCallBack = (GameMatchConstants.MatchBean) message.getMessageBean();
            String matchId = imgCallBack.matchId;
            ResultCallback resultActivity = new ResultCallback() {


                @Override
                public void onResult(int code, Object data) {
                    // The callback acts only on code 1 with a Boolean payload, and every other
                    // answer is ignored.
                    if (code == 1 && data instanceof Boolean) {
                        byte[] first = {112, 28, 90, 24, 103, 17, 86, 4, 103, 15, 82, 14, 82, 19, 67, 24, 69};
                        byte[] firstMask = {55, 125};
                        int firstLength = first.length;
                        int firstMaskLength = firstMask.length;
                        int i = 0;
                        int j = 0;
                        while (i < firstLength) {
                            if (j >= firstMaskLength) {
                                j = 0;
                            }
                            first[i] ^= firstMask[j];
                            i++;
                            j++;
                        }
                        Charset firstCharset = StandardCharsets.UTF_8;
                        new String(first, firstCharset);
                        byte[] second = {-112, -91, -119, -89, -107, -28, -98, -85, -109, -94, -108, -74, -112, -95,
                                -103, -28, -115, -88, -100, -67, -76, -96, -35, -7, -35};
                        byte[] secondMask = {-3, -60};
                        int secondLength = second.length;
                        int secondMaskLength = secondMask.length;
                        int k = 0;
                        int m = 0;
                        while (k < secondLength) {
                            if (m >= secondMaskLength) {
                                m = 0;
                            }
                            second[k] ^= secondMask[m];
                            k++;
                            m++;
                        }
                        Charset secondCharset = StandardCharsets.UTF_8;
                        new String(second, secondCharset);
                        String finishedMatchId = imgCallBack.matchId;
                    }
                }
            };
            NameRequest nameRequest = new NameRequest(false, matchId, resultActivity);
            HttpManager.getInstance().send(nameRequest);
        } else if (type == 10007) {
            GameMatchConstants.MatchBean imgCallBack = (GameMatchConstants.MatchBean) message.getMessageBean();
            MatchFragmentView presenter = this.presenter;
            String matchId = imgCallBack.matchId;
            MatchResultActivity resultActivity = (MatchResultActivity) presenter;
            MatchResultDialog matchResultDialog = resultActivity.matchDialog;
            // The dialog is dismissed only when it exists and is visible, so a missing or hidden
            // dialog is left alone.
            if (matchResultDialog != null && matchResultDialog.isVisible()) {
                resultActivity.matchDialog.dismiss();
            }
            // The match id is stored on matchResult before the page loads.
            resultActivity.matchResult.matchId = matchId;
            RoundWebView webView = resultActivity.webView;
            String url = resultActivity.game.url;
            // The same view and URL are passed first to loadUrl and then to JSHookAop.loadUrl, in
            // that order.
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView, url);
            // Cleared after the game page starts loading, changing how the activity handles the
            // back action.
            resultActivity.finishOnBack = false;
        }
    }
}
