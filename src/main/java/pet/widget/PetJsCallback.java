/*
 * Bridges callbacks from a page's JS interface to the pet dialog. Some events close the dialog at
 * once, and others are posted to the main handler as runnables built with this callback and a
 * small integer code. taskFinish updates follow state when its task kind matches a string rebuilt
 * with a two-byte XOR key. The shared state it touches lives in PetDialogFragment, the event
 * dispatcher and the home-page data holder.
 */
package pet.widget;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.livesdk.JsInterfaceBase;

import java.nio.charset.StandardCharsets;

import app.async.MainHandler;
import app.battle.IndexedRunnable;
import app.camera2.DispatchTask2;
import app.core3.AppManager;
import dispatch.DispatchRunnable;
import events.EventDispatcher;
import sync.PageDiffer;
import user.list.UserTag;

public class PetJsCallback extends JsInterfaceBase.Callback2 {
    public final PetDialogFragment dialog;

    public PetJsCallback(PetDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onIndexedEvent(int type, String line, String val) {
        // handleJsEvent judges the line and value; only a true result dismisses the dialog, and
        // type is ignored.
        if (PetDialogFragment.handleJsEvent(dialog, line, val)) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSubtitleEvent(String text) {
        // Handed to the main handler, so the work runs there and not on the calling thread.
        MainHandler.post2(new DispatchRunnable(this, text, 24));
    }

    @Override
    public void onReset() {
        MainHandler.post2(new DispatchTask2(this, 11));
    }

    @Override
    public void onLiveEventDetail(int eventId, String textsum, String liveid, String liveinfo, String extend, PageDiffer footer) {
        // Only textsum, liveid and eventId are forwarded; liveinfo, extend and footer are dropped.
        MainHandler.post2(new IndexedRunnable(this, textsum, liveid, eventId, 7));
    }

    @Override
    public void onTripleIntEvent(int gid, int num, int eventId) {
        dialog.dismiss();
    }

    @Override
    public void openSendGifts2(String uid, String uname, String giftid) {

    }

    @Override
    public void taskFinish(String taskKind, String targetId) {
        byte[] key = new byte[]{(byte) 0xe9, (byte) 0x86};
        // On a match, the target is marked as followed in three places: an event posted to
        // listeners, the home-page refresh flag and the follow update sent through the app
        // service.
        if (new String(xorDecode(new byte[]{}, key), StandardCharsets.UTF_8).equals(taskKind)) {
            UserTag item = new UserTag();
            item.userId = targetId;
            item.isFollowed = true;
            EventDispatcher.getInstance().post(item);
            String tag = HomePageDataMgr.TAG;
            HomePageDataMgr.DataMgrHolder.INSTANCE.needRefresh = true;
            AppManager.service.updateFollow(targetId, true);
        }
    }

    // Decodes the obfuscated bytes in place with a repeating XOR key.
    private static byte[] xorDecode(byte[] data, byte[] key) {
        for (int i = 0, keyIndex = 0; i < data.length; i
                += 1, keyIndex += 1) {
            // The key index wraps at the key's length, and the passed array is overwritten in
            // place and returned.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] = (byte) (data[i] ^ key[keyIndex]);
        }
        return data;
    }
}
