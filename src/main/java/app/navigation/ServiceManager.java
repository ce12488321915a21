package app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import account.AccountInfo;

import app.session.ShopInfo;
import app.session.UserManager;
import app.session.UserProfile;
import app.ui8.WebViewActivity;

/** Hands the app's shop service to the pages that open the shop. */
public class ServiceManager {

    /** Opens the shop page. */
    public interface ShopService {
        void openShopItem(Activity host, int requestCode, AccountInfo target, int source);
    }

    /** Opens the signed-in user's shop in the web page, titled with the target user's name. */
    public static class WebShopService implements ShopService {
        @Override
        public void openShopItem(Activity host, int requestCode, AccountInfo target, int source) {
            UserProfile profile = UserManager.instance.getCurrentUser();
            ShopInfo shopInfo = profile == null ? null : profile.shopInfo;
            String url = shopInfo == null ? null : shopInfo.getOwnerShopUrl();
            if (host == null || TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(host, WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_URL, url);
            intent.putExtra(WebViewActivity.EXTRA_TYPE, source);
            if (target != null) {
                intent.putExtra(WebViewActivity.EXTRA_TITLE, target.nickname);
            }
            host.startActivityForResult(intent, requestCode);
        }
    }

    private static final ServiceManager INSTANCE = new ServiceManager();

    public ShopService service = new WebShopService();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }
}
