/*
 * Callbacks from the web page's bridge into an H5Dialog: opening a chat for a URL, passing gift
 * parameters on to the dialog's callback, and closing the dialog. Each posts its work through
 * MainHandler.post2 rather than running it on the calling thread, and reads dialog.listener only
 * when the posted task runs.
 */
package live.widgets;

import android.text.TextUtils;

import com.beldetia.livesdk.JsInterfaceBase;

import app.async.MainHandler;
import app.home2.ChatLauncher;
import core.AppNavigator;
import navigation.Navigator;
import navigation.NavigatorHolder;

import java.util.Objects;

public class WebJsBridge extends JsInterfaceBase.Callback2 {

        public final H5Dialog dialog;

        public WebJsBridge(H5Dialog dialog) {
            this.dialog = dialog;
        }



        @Override
        public void openBoZhuPage2(final String url) {
            // Null or empty URLs return before anything is posted.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            MainHandler.post2(new Runnable() {

                @Override
                public void run() {
                    Navigator navigator = NavigatorHolder.getInstance().navigator;
                    // Throws NullPointerException if no navigator is set, or ClassCastException if
                    // it is not an AppNavigator, before the chat is launched.
                    Objects.requireNonNull((AppNavigator) navigator);
                    ChatLauncher.launch(dialog.context, url, null, 0, true);

                }
            });
        }

        @Override
        public void openSendGifts2(final String giftsId, final String phone, final String species) {
            MainHandler.post2(new Runnable() {

                @Override
                public void run() {
                    // 把送礼参数交给回调
                    H5Dialog.Callback listener = dialog.listener;
                    // With no callback set, the gift request is dropped.
                    if (listener != null) {
                        listener.onGiftsSent(giftsId, phone, species);

                    }
                }
            });
        }

        @Override
        public void closePage2(String roomId) {
            MainHandler.post2(new Runnable() {

                @Override
                public void run() {
                    // Same close path as the dialog's back button once history runs out.
                    dialog.dismiss();
                    H5Dialog.Callback listener = dialog.listener;
                    if (listener != null) {
                        listener.onDismissed();

                    }
                }
            });
        }

    }
