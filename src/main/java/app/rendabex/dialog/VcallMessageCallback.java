/*
 * Handles the toggle reply for RankDialog. On error it flips the item's isDefault and sends
 * message what=2 carrying the item to the dialog's handler. Success is ignored.
 */
package app.rendabex.dialog;

import android.os.Message;

import app.dialog20.ValueCallback2;
import app.request16.ItemListRequest.ItemInfo;

import rendabex.RankDialog;

/**
 * PK消息回调类
 */
public class VcallMessageCallback implements ValueCallback2 {
    public final RankDialog rankDialog;
    public final ItemInfo itemInfo;
    public VcallMessageCallback(RankDialog rankDialog, ItemInfo itemInfo) {
    this.rankDialog = rankDialog;
    this.itemInfo = itemInfo;
  }

  @Override
  public void onError(Object arg, boolean flag) {
    itemInfo.isDefault = itemInfo.isDefault == true ? false : true;
    Message message = rankDialog.handler.obtainMessage();
    message.what = 2;
    message.obj = itemInfo;
    rankDialog.handler.sendMessage(message);
  }

  @Override
  public void onSuccess(Object arg, boolean flag) {

  }
}
