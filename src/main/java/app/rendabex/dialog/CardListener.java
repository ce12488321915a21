/*
 * Handles the reply to a toggle request for one ItemInfo. On error it flips the item's isDefault
 * and sends message what=2 carrying the item to the PkRankViewHolder's handler, so the change is
 * handled on that handler's thread. Success is ignored.
 */
package app.rendabex.dialog;

import android.os.Message;

import app.dialog20.ValueCallback2;
import app.request16.ItemListRequest.ItemInfo;

/**
 * 卡片监听器
 */
public class CardListener implements ValueCallback2 {
   public final PkRankViewHolder pkRankViewHolder;
   public final ItemInfo itemInfo;
  public CardListener(PkRankViewHolder holder, ItemInfo info) {
    this.pkRankViewHolder=holder;
    this.itemInfo = info;
  }

  @Override
  public void onError(Object arg, boolean flag) {
    itemInfo.isDefault = itemInfo.isDefault == true ? false : true;
    Message message = pkRankViewHolder.handler.obtainMessage();
    message.what = 2;
    message.obj = itemInfo;
    pkRankViewHolder.handler.sendMessage(message);
  }

  @Override
  public void onSuccess(Object arg, boolean flag) {

  }
}
