/*
 * Runs one of two jobs for the attribute fragment, chosen by an action code. Action 0 builds a
 * top-contributor request from the API host, a decoded path, the user token and two fixed values,
 * and sends it through the HTTP manager. Replies go to the fragment's handler. Any other code
 * copies three nobility tags from NobilityManager's loaded map onto the current user, then posts a
 * DispatchRunnable with id 0 so the adapter stores the map and refreshes its footer row.
 */
package app.attribute;

import android.os.Handler;

import app.dratanix.ui.NobilityManager;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.live.model.LiveMessage;
import app.messaging.HandlerMessenger;
import app.session.LiveApi;
import app.session.UserManager;
import app.util.CryptoTables;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.Fragment.MyAttributeFragmentNew;
import com.beldetia.user.personal.fragment.MyAttributeBaseFragment;
import com.galvatix.video.chat.request.param.RequestTopContributeList;

import java.util.Map;

public final class MyAttributeRunnable implements Runnable {
    /**
     * 0 sends the request; every other value runs the nobility refresh.
     */
    public final int action;
    public final MyAttributeFragmentNew fragment;

    public MyAttributeRunnable(MyAttributeFragmentNew myAttributeFragmentNew, int i) {
        this.action = i;
        this.fragment = myAttributeFragmentNew;
    }

    @Override
    public final void run() {
        MyAttributeFragmentNew myAttributeFragmentNew;
        switch (this.action) {
            case 0: {
                MyAttributeBaseFragment baseFragment = this.fragment;
                String token = UserManager.instance.getToken();
                Handler handler = baseFragment.handler;
                // Replies reach the fragment's handler as message code 203, so that handler must
                // recognise 203 to get the result.
                HandlerMessenger messenger = new HandlerMessenger(handler, 203);
                String apiHost = LiveApi.getApiHost();
                XorCodec decoder = CryptoTables.decoder;
                // The path and the three parameter names come from the shared decoder, and the
                // path is appended to the host.
                String url = apiHost + decoder.decode(new byte[0], new byte[0]);
                RequestTopContributeList requestTopContributeList = new RequestTopContributeList(url, messenger);
                requestTopContributeList.params.put(decoder.decode(new byte[0], new byte[0]), token);
                requestTopContributeList.params.put(decoder.decode(new byte[0], new byte[0]), "1");
                requestTopContributeList.params.put(decoder.decode(new byte[0], new byte[0]), "10");
                // Common parameters are added before send, so the request goes out carrying both
                // its own and the common parameters.
                requestTopContributeList.executeWithCommonParams();
                HttpManager.getInstance().send(requestTopContributeList);
                return;
            }
            default: {
                myAttributeFragmentNew = this.fragment;
                Map<String, LiveMessage> nobilityByName = NobilityManager.getInstance().loadedInfos;
                // A null map means nothing has been loaded; no tag changes and nothing is posted.
                if (nobilityByName != null) {
                    XorCodec decoder = ChatUtils.decoderE;
                    LiveMessage liveMessage = nobilityByName.get(decoder.decode(new byte[]{(byte) -76, (byte) 22}, new byte[0]));
                    // The first tag is cleared to "" when its entry is missing, but set only when
                    // the entry's type is 4903; any other type keeps the previous tag.
                    if (liveMessage == null) {
                        UserManager.instance.getCurrentUser().primaryNobilityTag = "";
                    } else if (liveMessage.type == 4903) {
                        UserManager.instance.getCurrentUser().primaryNobilityTag = liveMessage.getTagAt(0);
                    }
                    // The second and third tags take the entry's first tag when the entry exists
                    // and are cleared to "" otherwise.
                    liveMessage = nobilityByName.get(decoder.decode(new byte[0], new byte[0]));
                    if (liveMessage == null) {
                        UserManager.instance.getCurrentUser().secondaryNobilityTag = "";
                    } else {
                        UserManager.instance.getCurrentUser().secondaryNobilityTag = liveMessage.getTagAt(0);
                    }
                    liveMessage = nobilityByName.get(decoder.decode(new byte[0], new byte[0]));
                    if (liveMessage == null) {
                        UserManager.instance.getCurrentUser().tertiaryNobilityTag = "";
                    } else {
                        UserManager.instance.getCurrentUser().tertiaryNobilityTag = liveMessage.getTagAt(0);
                    }
                    // No update is posted while the adapter is null, because case 0 of
                    // DispatchRunnable writes into the adapter.
                    if (myAttributeFragmentNew.adapter != null) {
                        myAttributeFragmentNew.handler.post(new DispatchRunnable(myAttributeFragmentNew, nobilityByName, 0));
                    }
                }
                return;
            }
        }
    }
}
