/*
 * Shows a WebView page whose address is built from two intent extras, a fresh random token and
 * fixed decoded pieces. onCreate reads the extras under the two static keys, generates a
 * 10-character token, enables JavaScript, installs an AuthRedirectClient that is given this
 * activity, and then loads the assembled URL. The extras, token and parameter name are kept in
 * public fields, where that client and other holders of the activity can read them.
 */
package web;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import app.ads.query.Logger2;
import app.crypto.XorCodec;
import app.model13.AuthRedirectClient;

public class WebViewActivity extends AppCompatActivity {

    /**
     * These keys for getStringExtra are decoded once, when the class loads, and are shared by all
     * instances.
     */
    public static String firstExtraKey = decode(new byte[] {}, new byte[] { -16, -99 });
    public static String secondExtraKey = decode(new byte[] {}, new byte[] { 9, -4 });
    public String firstExtra;
    public String secondExtra;
    public String paramName;
    public WebView webView;
    public String randomToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 在这里设置布局或执行其他操作
        setContentView(R.layout.fh);

        Intent intent = getIntent();
         // A missing extra gives null, and StringBuilder.append later writes it as the text
         // "null".
         firstExtra = intent.getStringExtra(firstExtraKey);
         secondExtra = intent.getStringExtra(secondExtraKey);

        // 创建 WebView 并加载 URL
         webView = findViewById(R.id.mju);
        // 创建包含大小写字母和数字的字符列表
        List<Character> characters = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            characters.add(c);
        }
        for (char c = 'a'; c <= 'z'; c++) {
            characters.add(c);
        }
        for (char c = '0'; c <= '9'; c++) {
            characters.add(c);
        }

        // 生成随机字符串
        StringBuilder randomString = new StringBuilder();
        SecureRandom random = new SecureRandom();
        // Makes ten draws from SecureRandom, each uniform over the 62 entries; for example, index
        // 0 gives 'A', index 26 gives 'a' and index 61 gives '9'.
        for (int i = 1; i <= 10; i++) {
            int index = random.nextInt(characters.size());
            char randomChar = characters.get(index);
            randomString.append(randomChar);
        }
         randomToken = randomString.toString();
        paramName = decode(new byte[] {}, new byte[] { -127, 81 }, 9);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is attached before loadUrl, so it also sees the first navigation.
        webView.setWebViewClient(new AuthRedirectClient(this));

        List<String> urlparts = new ArrayList<String>();
        urlparts.add(decode(new byte[] {}, new byte[] { 123, -56 }, 10));
        urlparts.add(decode(new byte[] {}, new byte[] { -43, -22 }, 10));

        StringBuilder sn = new StringBuilder();
        // The delimiter goes only between entries, so two pieces yield first, delimiter, second.
        for(int i=0; i < urlparts.size(); i++) {
            sn.append(urlparts.get(i));
            if(i != (urlparts.size()-1)) {// append delimiter, except last
                sn.append(decode(new byte[] {}, new byte[] { 30, 99 }, 3));
            }
        }

        // The URL is assembled in a fixed order: a fragment, the first extra, three fragments, the
        // second extra, three fragments, the random token, three fragments, the parameter name,
        // one fragment and finally the joined pieces.
        XorCodec keyTypeD = Logger2.codec;
        StringBuilder sb = new StringBuilder();
        sb.append(keyTypeD.decode(new byte[] {}, new byte[] {}));
        sb.append(firstExtra);
        sb.append(keyTypeD.decode(new byte[] {}, new byte[] {}));
        sb.append(keyTypeD.decode(new byte[] {}, new byte[] {}));
        sb.append(keyTypeD.decode(new byte[] {}, new byte[] {}));
        sb.append(secondExtra);
        sb.append(keyTypeD.decode(new byte[] {}, new byte[] {}));
        sb.append(keyTypeD.decode(new byte[] {}, new byte[] {}));
        sb.append(keyTypeD.decode(new byte[] {}, new byte[] {}));
        sb.append(randomToken);
        sb.append(keyTypeD.decode(new byte[] {}, new byte[] {}));
        sb.append(keyTypeD.decode(new byte[] {}, new byte[] {}));
        sb.append(keyTypeD.decode(new byte[] {}, new byte[] {}));
        sb.append(paramName);
        sb.append(keyTypeD.decode(new byte[] {}, new byte[] {}));
        sb.append(sn);
        webView.loadUrl(sb.toString());
        // The analytics hook receives the same string that was just passed to loadUrl.
        JSHookAop.loadUrl(webView, sb.toString());
    }

    private static String decode(byte[] data, byte[] key) {
        // Uses the full length of data as the number of bytes to transform.
        return decode(data, key, data.length);
    }

    // XORs the first count bytes of data in place with the repeating key
    private static String decode(byte[] data, byte[] key, int count) {
        // k wraps to zero at the end of the key, so with a two-byte key, even positions use key[0]
        // and odd positions use key[1].
        int k = 0;
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
