package app.ui5;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.nio.charset.StandardCharsets;

/**
 * Shows the text read from the QR code of a customer-service picture; the image popup's detail
 * button opens it with the text under the same extra key. Web links in the text can be opened.
 */
public class XZ extends FragmentActivity {
    public static final String EXTRA_TEXT;

    static {
        byte[] data = {};
        byte[] key = {-109, -128};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        EXTRA_TEXT = new String(data, StandardCharsets.UTF_8);
    }

    public TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        textView.setTextIsSelectable(true);
        setContentView(textView);
        String text = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_TEXT);
        textView.setText(text == null ? "" : text);
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
