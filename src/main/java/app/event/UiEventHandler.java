/*
 * A ResultCallback with eight shared instances holding kinds 0 to 7; onResult runs only the branch
 * matching the instance's kind. Kind 1 posts a0_2.e to MainThread.mainHandler. Kind 6 writes one
 * or two Logger2 lines, depending on whether the result id is 1. The default branch, reached by
 * fileHandler, refreshes cached files from a ConfigListRequest.ConfigData payload. ReportSender
 * passes initHandler as the callback of every report request it builds.
 */
package app.event;

import app.text.DebugLog;
import app.bag.BagGoodsFragment;
import app.battle.Logger2;
import app.battle.MainThread;
import app.battle.RendaBexDissmissLiveControl;
import app.main.MainActivity;
import app.media2.ResultCallback;
import app.net.request9.ConfigListRequest;
import app.request8.TripleParamRequest;
import app.share3.AppConstants;
import app.text.CacheUrls;

import com.applovin.impl.sdk.a0_2;
import com.beldetia.letter.view.fragment.MsgFragment;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class UiEventHandler implements ResultCallback {
    public static final UiEventHandler initHandler = new UiEventHandler(0);

    public static final UiEventHandler mainPostHandler = new UiEventHandler(1);

    public static final UiEventHandler emptyHandler = new UiEventHandler(2);

    public static final UiEventHandler titleHandler = new UiEventHandler(3);
    public static final UiEventHandler loginHandler = new UiEventHandler(4);
    public static final UiEventHandler logoutHandler = new UiEventHandler(5);
    public static final UiEventHandler sendHandler = new UiEventHandler(6);

    public static final UiEventHandler fileHandler = new UiEventHandler(7);



    /**
     * Kind 7 and any value outside 0 to 6 use the default branch.
     */
    public final int kind;
    public UiEventHandler(int kind) { this.kind = kind; }

    @Override
    public final void onResult(int resultId, Object data) {
        switch (kind) {
            case 0: {
                // Logs only for result id 1 with a TripleParamRequest.Result2 whose value is 1.
                if (resultId == 1 && data != null && data instanceof TripleParamRequest.Result2
                        && ((TripleParamRequest.Result2) data).value == 1) {
                    DebugLog.log(null);
                }
                break;
            }
            case 1: {
                // Runs on every kind-1 result, ignoring both the id and the payload.
                MainThread.mainHandler.post(a0_2.e);
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                String tag = MsgFragment.LOG_TAG;
                break;
            }
            case 4: {
                break;
            }
            case 5: {
            	final String p = BagGoodsFragment.argKey;
                break;
            }
            case 6: {
                // The first line is logged on every kind-6 result, and the second is added only
                // when the result id is 1.
                final String p = RendaBexDissmissLiveControl.logPrefix;
                // 异或解码日志文本
                byte[] text = {};
                byte[] key = {76, 72};
                for (int i = 0, k = 0; i < 21; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    text[i] ^= key[k];
                }
                Logger2.log(p, new String(text, StandardCharsets.UTF_8));
                if (resultId == 1) {
                    final String n = RendaBexDissmissLiveControl.logPrefix;
                    byte[] text2 = {};
                    byte[] key2 = {-72, 8};
                    for (int i = 0, k = 0; i < 25; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        text2[i] ^= key2[k];
                    }
                    Logger2.log(n, new String(text2, StandardCharsets.UTF_8));
                }
                break;
            }
            default: {
                final String tag = MainActivity.LOG_TAG;
                // Any other payload type, including null, is ignored.
                if(data instanceof ConfigListRequest.ConfigData) {
                	ConfigListRequest.ConfigData configData = (ConfigListRequest.ConfigData)data;
                	// Every listed name is cleared before any pair is fetched.
                	for(String name : configData.names) {
                		CacheUrls.clearCachedFile(name);
                	}

                	List<ConfigListRequest.ConfigData.KeyValuePair> pairs = configData.pairs;
                	for(ConfigListRequest.ConfigData.KeyValuePair pair : pairs ) {
                        // The prefix is prepended to each pair's value, so a value "x.png" is
                        // passed as getPrefix() + "x.png" together with the pair's key.
                        CacheUrls.cacheAndFetch(pair.key, AppConstants.getPrefix() + pair.value);
                	}

                }

                break;
            }
        }
    }
}
