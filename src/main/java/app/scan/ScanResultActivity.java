/*
 * Hosts a scan fragment and handles each scan result it delivers through resultCallback. The
 * callback takes one result at a time: accepting is cleared on entry and set back only when the
 * result is rejected or onResume runs, so results that arrive while a new screen opens are
 * ignored. A result is tried first as an in-app QR link, then as a URL whose scheme matches one of
 * two values; URLs containing the app prefix either open a chat with a value read from the query
 * or open a web page, and other URLs open a web page unless their host contains one of three
 * values. Everything else shows a toast and restarts the preview after one second.
 */
package app.scan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.home2.ChatLauncher;
import app.image.callback.BitmapLoadListener;
import app.live.room.BaseActivity;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share3.AppConstants;
import app.share3.ParsedUrl;
import app.ui8.WebViewActivity;
import app.util.CryptoTables;
import app.util3.ToastUtils;
import app.widget.BitmapGuardImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import velritia.qr.QrLinkUtils;

public class ScanResultActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Kept so the callback can restart the camera preview after a rejected result.
     */
    public ScanFragment pageFragment = null;
    /**
     * True while a new scan result may be handled.
     */
    public boolean accepting = true;

    @SensorsDataInstrumented
	@Override
    public void onClick(View view) {
        int id = view.getId();
		// Only this view closes the screen; every click is still passed to the tracking helper
		// afterwards.
		if(id == R.id.hwi) {
            finishWithTransition();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gm);
		BitmapGuardImageView img =  findViewById(R.id.hwi);
        img.setOnClickListener(this);
		
        pageFragment = new ScanFragment();
        // The callback is set before the transaction is committed, so the fragment has a receiver
        // from the start.
        pageFragment.resultCallback = resultCallback;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.chr, pageFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen, for example from an opened web page, re-enables handling of
        // the next scan.
        accepting = true;
    }

    public static final int DEFAULT_VALUE;

    static
    {
        DEFAULT_VALUE = 0;
        // XOR-decodes the bytes with the repeating key; the result is not used
        byte[] bs = {42, -100};
        byte[] key = {110, -60};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while(i < length) {
            if(k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
    }

    public BitmapLoadListener resultCallback = new BitmapLoadListener() 
	{
        @Override
        public void onBitmapLoaded(Bitmap bitmap, String result) 
		{
            // A result that arrives while another is being handled is dropped.
            if(!accepting)
                return;
            accepting = false;
            if(result != null) 
			{
                try 
				{
                    // The link is parsed twice: the boolean of the first call decides, and the
                    // second call supplies the target passed on.
                    if(QrLinkUtils.parseQueryParam(result).first) 
					{
                        QrLinkUtils.startResultActivity(ScanResultActivity.this, QrLinkUtils.parseQueryParam(result).second);
                        finishWithTransition();
                        return;
                    }
				
                    // Trimmed before parsing so surrounding whitespace does not change the scheme
                    // or host.
                    String trimmed = result.trim();
                    ParsedUrl uri = new ParsedUrl(trimmed);
                    String scheme = uri.scheme;
                    String host = uri.host;
                    // A null host becomes empty so the contains checks below return false instead
                    // of throwing.
                    if(host == null) {
                        host = "";
                    }
					
					XorCodec codec = CryptoTables.tableI;
					codec.decode(new byte[]{49, 65}, new byte[]{117, 25});
					codec.decode(new byte[]{}, new byte[]{});
					uri.toString();
					codec.decode(new byte[]{}, new byte[]{});
					codec.decode(new byte[]{}, new byte[]{});
					
                    if(TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), scheme)
                            || TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), scheme)) {
						if(uri.toString().contains(AppConstants.getPrefix())) {
							String query = uri.query;
                            // A null query becomes empty so replace and matches below cannot
                            // throw.
                            if(query == null) {
                                query = "";
                            }
							codec.decode(new byte[]{}, new byte[]{});
							codec.decode(new byte[]{}, new byte[]{});
							
                            // All three must hold: the URL contains uploadUrl, the query parameter
                            // exists, and the query with one substring removed matches a pattern;
                            // otherwise the URL opens in the web view.
                            if(uri.toString().contains(AppConstants.uploadUrl)
                                    && uri.getValue(codec.decode(new byte[]{}, new byte[]{})) != null
                                    && query.replace(codec.decode(new byte[]{}, new byte[]{}), "")
                                    .matches(codec.decode(new byte[]{}, new byte[]{}))) 
							{
                                String username = uri.getValue(codec.decode(new byte[]{}, new byte[]{}));
								codec.decode(new byte[]{}, new byte[]{});
								codec.decode(new byte[]{}, new byte[]{});
                                // When the value equals the current token the screen just closes;
                                // otherwise a chat is started with it before closing.
                                if(UserManager.instance.getToken().equals(username)) {
                                    finishWithTransition();
                                    return;
                                }
                                ChatLauncher.start(ScanResultActivity.this, username, null, 0, true);
                                finishWithTransition();
                                return;
                            }
                            // The screen is not finished here, so it stays under the web view and
                            // accepting stays false until onResume.
                            WebViewActivity.startWithFlag(ScanResultActivity.this, result, false);
                            return;
                        } 
						// A host containing none of the three values opens in the web view; a host
						// containing any of them is rejected with a toast.
						if( (!host.contains(codec.decode(new byte[]{}, new byte[]{})))
                                && (!host.contains(codec.decode(new byte[]{}, new byte[]{})))
                                && (!host.contains(codec.decode(new byte[]{}, new byte[]{})))  ) {
                            WebViewActivity.startWithFlag(ScanResultActivity.this, result, false);
                            return;
                        }
                        // Re-armed before the preview restarts, so the next scan result is
                        // accepted.
                        accepting = true;
                        pageFragment.restartPreviewAfterDelay(1000L);
                        ToastUtils.showToastText(AppManager.application.getApplicationContext(), ResourceProvider.getInstance().getString(R.string.irn), 0);
                        return;
                    }
					codec.decode(new byte[]{}, new byte[]{});
					codec.decode(new byte[]{}, new byte[]{});
                } catch(Exception e) {
                    byte[] bs = {89, -64};
                    byte[] key = {29, -104};
                    int i = 0;
                    int k = 0;
                    while(i < 2) {
                        if(k >= 2) {
                            k = 0;
                        }
                        bs[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(bs, charset);
                    byte[] bs2 = {};
                    byte[] key2 = {-52, -112};
                    int i2 = 0;
                    int k2 = 0;
                    while(i2 < 34) {
                        if(k2 >= 2) {
                            k2 = 0;
                        }
                        bs2[i2] ^= key2[k2];
                        i2++;
                        k2++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    new String(bs2, charset2);
                    e.printStackTrace();
                }
            }
            // Reached for a null result, a scheme matching neither value, and any caught
            // exception; each shows the same message and re-arms scanning.
            androidx.appcompat.view.menu.a_2.x(R.string.irn, AppManager.application.getApplicationContext(), 0);
            accepting = true;
			
            pageFragment.restartPreviewAfterDelay(1000L);
        }
    };
}
