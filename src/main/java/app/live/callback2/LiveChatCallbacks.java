/*
 * One callback object serves several chat UI listeners on a live chat fragment. An egg result with
 * a non-empty type is sent as a gift selection, a live code change is stored on the fragment, and
 * a refresh posts DispatchTask2 with mode 10 to the main handler.
 */
package app.live.callback2;

import android.text.TextUtils;

import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.livesdk.GiftSelectedInfo;
import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.first.GarteViaTipsHelper;
import com.galvatix.video.chat.msgcontent.ChatMessageListController;

import app.camera.MemoryStats;
import app.countdown.EggResultDialog;
import app.ui8.BottomDialog;
import app.chat3.RefreshListener;
import app.livechat.AbstractLiveChatFragment;
import app.navigation.Version;
import app.camera2.DispatchTask2;

import java.util.Objects;

public final class LiveChatCallbacks implements EggResultDialog.OnEggResultListener, ChatMessageListController.ChatItemClickListener, BottomDialog.CodeListener, BottomDialog.ClickListener, RefreshListener, GarteViaTipsHelper.DismissListener {
    public final AbstractLiveChatFragment owner;

    public LiveChatCallbacks(AbstractLiveChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int checkinName, String checkinType) {
        final ChatFraSdk chatFragment = this.owner;

        String str = AbstractLiveChatFragment.TAG;
        // requireNonNull throws NullPointerException straight away if the owner is null.
        Objects.requireNonNull(chatFragment);
        // A null or empty type returns before any gift is sent.
        if (TextUtils.isEmpty(checkinType)) {
            return;
        }
        MemoryStats delegate0 = new MemoryStats(1);
        final Version gh = new Version(delegate0);
        // The result's int and string become the selection's two values, tagged as type GIFT, and
        // are sent with a Version built on MemoryStats(1).
        final GiftSelectedInfo blindGiftNumberInfo = new GiftSelectedInfo(GiftSelectedInfo.GiftSelectedType.GIFT, checkinName, checkinType);
        chatFragment.sendGiftSelected(blindGiftNumberInfo, gh);
    }

    @Override
    public void onLiveCodeChanged(String s) {
        this.owner.liveCode = s;
    }

    @Override
    public void refresh() {
        BaseFra baseFragment = this.owner;
        String str = AbstractLiveChatFragment.TAG;
        // Posting queues the work on the main handler instead of running it inside the caller.
        baseFragment.mainHandler.post(new DispatchTask2(baseFragment, 10));
    }
}
