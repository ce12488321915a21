/*
 * Holds two ViewStubs with slots for the views they inflate, a list of BadgeProgressBinder items,
 * and the SDK and listener shared with them. The constructor sets only the layout, stubs, SDK and
 * listener. The dialog, data and inflated views start null, and loaded starts false as an atomic
 * flag that is safe to read across threads.
 */
package app.anim;

import android.view.View;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.main.GameItem;

import chat.presenter.listeners.LiveData2;

import com.beldetia.livesdk.ChatFraSdk;

import java.util.concurrent.atomic.AtomicBoolean;

public class LiveStubHolder {
    public java.util.List<BadgeProgressBinder> items = new java.util.ArrayList<>();
    public GameItem dialog = null;
    public ChatFraSdk sdk = null;
    public AtomicBoolean loaded = new AtomicBoolean(false);
    public BadgeProgressBinder.BinderListener listener = null;
    public ViewStub topStub = null;
    public View topView = null;
    public ViewStub bottomStub = null;
    public View bottomView = null;
    public ConstraintLayout layout = null;
    public LiveData2 info = null;

    public LiveStubHolder(ConstraintLayout layout,
                          ViewStub topStub,
                          ViewStub bottomStub,
                          ChatFraSdk sdk,
                          BadgeProgressBinder.BinderListener listener) {
        this.sdk = sdk;
        this.listener = listener;
        this.topStub = topStub;
        this.bottomStub = bottomStub;
        this.layout = layout;
    }
}
