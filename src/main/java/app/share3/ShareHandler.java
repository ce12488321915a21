/*
 * The contract for the object that does sharing on behalf of a fragment. It covers showing and
 * dismissing share dialogs, starting shares of game items and bitmaps, uploading and saving
 * images, and sending messages. It also reports state such as ready, sharing, loading, visible or
 * attached. Most methods take the attaching fragment, so one implementation can serve several
 * screens. It also receives activity results and the host's destruction through onActivityResult
 * and onDestroy.
 */
package app.share3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.main.GameItem;
import app.navigation.SuccessCallback;
import app.share.MessageTextProvider;

import com.beldetia.user.snsUtils.SnsBaseFragment;

public interface ShareHandler {

    void showShareDialog(MessageTextProvider.EmptyPlaceholder dialog, Fragment attachFragment, GameItem item, ShareOption option, int type, boolean flag);

    boolean isSharing(Fragment attachFragment);

    boolean isVisible(Fragment attachFragment);

    Bitmap getBitmap(Fragment attachFragment);

    boolean isReady();

    boolean isEnabled();

    void release();

    void reset();

    void startShare(Activity context, GameItem item, ShareCallback callback);

    void prepareFragment(Fragment attachFragment);

    void updateProgress(GameItem item, Fragment attachFragment, int progress, int total);

    void onShareStart(MessageTextProvider.EmptyPlaceholder dialog, MessageTextProvider.MessageSpec spec, String message);

    void bindSnsCallback(Fragment fragmentTag, SnsBaseFragment.SnsCallback callback);

    void dismissDialog(Fragment fragmentTag);

    boolean isLoading();

    void openEditor(Fragment attachFragment, GameItem showInMarketItem, int anInt, String url, String target);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    boolean isAlive(Fragment attachFragment);

    void shareItem(final GameItem item, final Fragment attachFragment, final GameItem sourceItem, final ShareOption option, final String path, final String channelId);

    boolean checkItem(GameItem sourceItem, final Fragment attachFragment);

    boolean isAttached(Fragment attachFragment);

    void shareBitmap(final GameItem item, final Bitmap bitmap, final FragmentManager fragmentManager, final Fragment attachFragment, final MessageTextProvider.ResultCallback callback, final String path, final String channelId);

    boolean isPaused(Fragment attachFragment);

    void onItemClicked(GameItem item, Fragment attachFragment);

    void saveImage(final Fragment attachFragment, final String path, final String channelId);

    boolean canShare(Fragment attachFragment);

    /**
     * FragmentImageListener calls this with the request's requestTag as text, the item's share
     * text as url, and the prepared image's URI.
     */
    void shareToPlus(Fragment attachFragment, String text, String url, Uri imageUri);

    Bitmap getShareBitmap(Fragment attachFragment);

    String encodeBitmap(Bitmap shareBitmap);

    void uploadImage(Fragment attachFragment, String text, Uri imageUri, String channelId);

    void sendMessage(GameItem item, Fragment attachFragment, MessageTextProvider.MessageSpec spec, String text, int spannableSpec, SuccessCallback callback);

    boolean onShareStart2();

    String getAccessToken();


    /**
     * It declares no methods and serves only as a parameter type in startShare.
     */
    interface ShareCallback {
    }

    /**
     * It declares no methods and serves only as a parameter type for the share dialog and
     * shareItem.
     */
    interface ShareOption {
    }
}
