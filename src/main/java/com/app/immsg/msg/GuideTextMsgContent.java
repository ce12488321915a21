/*
 * Guide message with a text, a start image resource and one of four type codes. The constructor
 * stores type and then chooses the button text from string resources based on it. reportShow sends
 * a metrics event for types 1 and 3, carrying the user token and the caller's string, and sends
 * nothing for any other type.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import app.session.UserManager;

import com.app.immsg.msg.base.AbsBaseMsgContent;
import com.plusme.live.R;

import app.stream.MetricsReporter;

import app.chatstyle.CmMessageTagged;

import org.json.JSONObject;

import app.util.CryptoTables;

import app.res.ResourceProvider;

import app.crypto.XorCodec;

@SuppressLint("ParcelCreator")
public class GuideTextMsgContent extends AbsBaseMsgContent implements CmMessageTagged {

    /**
     * The "" default is what getBtnText returns for any type outside 1 to 4, because
     * setMessageContent then assigns nothing.
     */
    private CharSequence text = "";
    private CharSequence btnText = "";
    private int type;
    private int startImageResource = 0;
    private JSONObject extra = null;

    /**
     * Values of type. They select both the button text and whether reportShow sends an event.
     */
    public static final int TYPE_NOSCREEN_PK_END = 1;
    public static final int TYPE_LIVE_START_RULES = 2;
    public static final int TYPE_LIVE_VERIFY_FAIELD = 3;
    public static final int TYPE_PRIVATE_LIVE = 4;

    /**
     * type must be assigned before setMessageContent runs, because that method switches on it.
     */
    public GuideTextMsgContent(CharSequence text, int type, int startImageResource) {
        this.text = text;
        this.type = type;
        this.startImageResource = startImageResource;
        setMessageContent();
    }

    private void setMessageContent() {
        // Types 2 and 3 share the same resource. A type with no matching case leaves btnText at
        // "".
        switch (type) {

            case TYPE_NOSCREEN_PK_END:
                btnText = ResourceProvider.getInstance().getString(R.string.his);
                break;
            case TYPE_LIVE_START_RULES:
                btnText = ResourceProvider.getInstance().getString(R.string.han);
                break;
            case TYPE_LIVE_VERIFY_FAIELD:
                btnText = ResourceProvider.getInstance().getString(R.string.han);
                break;
            case TYPE_PRIVATE_LIVE:
                btnText = ResourceProvider.getInstance().getString(R.string.rx);
                break;
        }
    }

    public CharSequence getBtnText() {
        return btnText;
    }

    public int getStartImageResource() {
        return startImageResource;
    }

    public CharSequence getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getCMMessageTag() {
        return null;
    }


    /**
     * The parameter type hides the field, so this.type picks the branch while type is the caller's
     * string written into the report. For example, field type 1 sends an event with the number 13,
     * and field type 3 sends the same event shape with 14.
     */
    public void reportShow(String type){
        switch (this.type){
            case TYPE_NOSCREEN_PK_END: {
                XorCodec codec = CryptoTables.codec;
                MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
                String tokenKey = codec.decode(new byte[]{}, new byte[]{});
                String token = UserManager.INSTANCE.getToken();
                // A null token becomes "", so putValue always receives a non-null string. The same
                // applies to the caller's string on the next line.
                reporter.putValue(tokenKey, token == null ? "" : token);
                reporter.putValue(codec.decode(new byte[]{}, new byte[]{}), type == null ? "" : type);
                // These integers go straight into reporter.params instead of through putValue. The
                // two reporting branches differ only in this value.
                reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(13));
                reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
                reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
                // Runs only after every value and param has been set, so all of them go into the
                // same event.
                reporter.report();
                break;
            }
            // Types 2 and 4, and any unlisted value, return without reporting.
            case TYPE_LIVE_START_RULES:
                break;
            case TYPE_LIVE_VERIFY_FAIELD: {
                XorCodec codec = CryptoTables.codec;
                MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
                String tokenKey = codec.decode(new byte[]{}, new byte[]{});
                String token = UserManager.INSTANCE.getToken();
                reporter.putValue(tokenKey, token == null ? "" : token);
                reporter.putValue(codec.decode(new byte[]{}, new byte[]{}), type == null ? "" : type);
                reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(14));
                reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
                reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
                reporter.report();
                break;
            }
            case TYPE_PRIVATE_LIVE:
                break;
            default:
                break;
        }
    }
}
