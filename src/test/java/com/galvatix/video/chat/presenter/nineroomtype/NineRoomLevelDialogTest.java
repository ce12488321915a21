package com.galvatix.video.chat.presenter.nineroomtype;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import app.click.CallbackDispatcher;
import app.core3.AppManager;
import app.session.UserProfile;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The nine-seat room's level dialog: the room detail answer (CallbackDispatcher kind 22, d_2 case
 * 15) ends the loading and fills the head with the owner's name and shown id (the user id where
 * there is none); a failed answer only ends the loading.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NineRoomLevelDialogTest {

    @Test
    public void detailAnswerFillsTheHead() {
        AppManager.application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        NineRoomLevelDialog dialog = new NineRoomLevelDialog();
        // the head's views, as onCreate finds them in the dialog's layout
        dialog.loadingBar = new ProgressBar(activity);
        dialog.avatarIcon = new ShapeImageView(activity, null);
        dialog.roomNameText = new LMAppCompatTextView(activity);
        dialog.roomIdText = new LMAppCompatTextView(activity);

        new CallbackDispatcher(dialog, 22).onResult(0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.loadingBar.getVisibility());
        assertEquals("", dialog.roomNameText.getText().toString());

        UserProfile owner = new UserProfile();
        owner.nickname = "Mia";
        owner.userId = "u42";
        owner.displayId = "";
        new CallbackDispatcher(dialog, 22).onResult(1, owner);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mia", dialog.roomNameText.getText().toString());
        assertEquals("u42", dialog.roomIdText.getText().toString());

        owner.displayId = "8888";
        new CallbackDispatcher(dialog, 22).onResult(1, owner);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8888", dialog.roomIdText.getText().toString());
    }
}
