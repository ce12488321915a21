/*
 * Starts a share from a plain fragment. It builds a MessageTextProvider.MessageSpec from the item,
 * mode and code and hands it to a lazily created ShareController, which also receives this
 * fragment's activity results.
 */
package app.share;

import android.content.Intent;

import com.beldetia.user.fra.BaseFra;

import app.main.GameItem;

import app.share3.ShareController;

public class SharePanelFragment extends BaseFra
{
    public ShareController shareHelper = null;

    public void startShare(GameItem info, int mode, int code) {

        if (this.shareHelper == null) {
            this.shareHelper = new ShareController(this, code);
        }
        MessageTextProvider.MessageSpec spec = new MessageTextProvider.MessageSpec();
        spec.info = info;
        spec.code = code;
        spec.subType = mode;
        // sourceType is 3 only for code 200 and 4 otherwise. messageType is 0 for a null item,
        // then 2 for type two, 5 for type eight and 1 for anything else, checked in that order.
        // For example, code 200 with a type-two item gives 3 and 2.
        int sourceType = 200 == code ? 3 : 4;
        spec.sourceType = sourceType;
        int messageType = info == null ? 0 : info.isTypeTwo() ? 2 : info.isTypeEight() ? 5 : 1;

        spec.messageType = messageType;
        if (this.shareHelper == null) {
            this.shareHelper = new ShareController(this, spec.code);
        }

        this.shareHelper.setRequest(spec);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects startShare to have run first, since shareHelper is created only there.
        this.shareHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
