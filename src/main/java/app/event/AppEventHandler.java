/*
 * A single ResultCallback class whose behaviour is chosen by the integer kind fixed at
 * construction, with six shared static instances covering kinds 0 through 5. onResult switches on
 * kind, so each instance runs only its own branch for whatever result id and payload it is handed.
 * Kind 1 turns off the DebugLog settings flag before it looks at the result. Kind 4 sets the
 * current account's loginState to 0 when the result id is 1. Several branches only read static
 * fields or build strings into locals that are not kept.
 */
package app.event;

import app.text.DebugLog;
import app.event.registry.ItemRegistry;
import app.gift.guide.BonusFilter;
import app.livechat.ChatPresenter;
import app.location.LocationScheduler;
import app.media2.ResultCallback;
import app.request8.CacheLookupRequest;
import app.request8.IndexedRequest;
import app.request8.TripleParamRequest;
import app.session.UserManager;

import com.beldetia.apollo.log.PrintMode;

import java.nio.charset.StandardCharsets;

public final class AppEventHandler implements ResultCallback {
    /**
     * Instances hold no state besides kind, so these shared constants can be handed out as
     * callbacks wherever a result needs routing.
     */
    public static final AppEventHandler startupHandler = new AppEventHandler(0);

    public static final AppEventHandler resumeHandler = new AppEventHandler(1);

    public static final AppEventHandler pauseHandler = new AppEventHandler(2);

    public static final AppEventHandler stopHandler = new AppEventHandler(3);
    public static final AppEventHandler networkHandler = new AppEventHandler(4);
    public static final AppEventHandler errorHandler = new AppEventHandler(5);


    /**
     * Selects the branch in onResult; any value not matched by cases 0 to 4, such as 5 for
     * errorHandler, runs the default branch.
     */
    public final int kind;
    public AppEventHandler(int kind) { this.kind = kind; }

    @Override
    public final void onResult(int resultId, Object data) {
        switch (kind) {
            case 0: {
                if (resultId == 1 && data != null && data instanceof TripleParamRequest.Result2) {
                    IndexedRequest.Payload payload = (IndexedRequest.Payload) data;
                }
                break;
            }
            case 1: {
                // Cleared on every kind-1 result, before the id and payload are checked, so even
                // ignored results switch debug logging off.
                DebugLog.Settings.INSTANCE.enabled = false;
                // Continues only for result id 1 with a CacheLookupRequest.Result2 whose value
                // field equals 1; any other id, type or value does nothing more.
                if (resultId == 1 && data != null && data instanceof CacheLookupRequest.Result2
                        && ((CacheLookupRequest.Result2) data).value == 1) {
                    // 异或解码日志文本
                    byte[] text = {};
                    byte[] key = {-94, -6};
                    // k cycles 0,1,0,1, so byte i is XORed with key[i % 2]; byte 3, for example,
                    // uses key[1].
                    for (int i = 0, k = 0; i < 18; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        text[i] ^= key[k];
                    }
                    new String(text, StandardCharsets.UTF_8);
                    String primaryKey = ItemRegistry.primaryKey;
                    PrintMode mode = PrintMode.ARRAY;
                    DebugLog.log(null);
                }

                break;
            }
            case 2: {
                break;
            }
            case 3: {
                int interval = LocationScheduler.DEFAULT_INTERVAL;
                break;
            }
            case 4: {
            	// Read on every kind-4 result, whatever the result id.
            	int filterType = BonusFilter.guideMode;
		        if (resultId == 1) {   
		        	byte[] text = {};
		        	byte[] key = {25, 13};
		        	for (int i = 0, k = 0; i < 22; i++, k++) {
		        		if (k >= 2) {
		        			k = 0;
		        		}
		        		text[i] ^= key[k];
		        	}
		        	new String(text, StandardCharsets.UTF_8);
                    // Result id 1 resets the account's loginState to 0; any other id leaves the
                    // account untouched.
                    UserManager.instance.getAccount().loginState = 0;
		        } else  {
		        	byte[] text = {};
		        	byte[] key = {-97, -86};
		        	for (int i = 0, k = 0; i < 19; i++, k++) {
		        		if (k >= 2) {
		        			k = 0;
		        		}
		        		text[i] ^= key[k];
		        	}
		        	new String(text, StandardCharsets.UTF_8);
		        }
            	break;
            }
            default: {
                String tag = ChatPresenter.currentState;
                break;
            }
        }
    }
}
