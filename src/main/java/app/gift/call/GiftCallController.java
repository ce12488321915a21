/*
 * Declares what a gift-in-call screen supplies to its collaborators: timer display, gift listener,
 * handler, hang-up, presenter and gift count updates.
 */
package app.gift.call;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import app.chatcall.ui.CallActions;

import com.misatec.manager.room.gift.CallGiftManager;

public interface GiftCallController {
    void showTimer(int timeSeconds);
    CallGiftManager.GiftListener getListener();
    Handler getHandler();
    void hangUp();
    CallActions getPresenter();
    void setGiftCount(int count);
    FragmentActivity getActivity();
}
