package dialog;

import android.app.Activity;

import com.beldetia.livesdk.JsInterfaceBase;

import app.async.MainHandler;
import app.ui8.JsHostBridge;
import app.ui8.WebDialog2;
import callbacks.AsyncActionTask;

/**
 * The web dialog whose page may ask to toggle its content: the page's toggle script is answered
 * in the dialog's web view, then the dialog's callback, if one is set, is told of the toggle.
 */
public class WebDialog extends WebDialog2 {
    public JsInterfaceBase.Callback2 callback;

    public WebDialog(Activity activity, String toggleScript) {
        super(activity);
        if (jsInterface != null) {
            jsInterface.callback = new ToggleHandler(this, toggleScript);
        }
    }

    public static class ToggleHandler extends JsHostBridge {
        public final WebDialog outer;
        public final String toggleScript;

        public ToggleHandler(WebDialog outer, String toggleScript) {
            super(outer);
            this.outer = outer;
            this.toggleScript = toggleScript;
        }

        @Override
        public void onToggleEvent(boolean showContent, String eventData, String eventType) {
            MainHandler.post(new AsyncActionTask(this, toggleScript, showContent, eventData, eventType));
        }
    }
}
