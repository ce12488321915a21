/*
 * Posts a StatusRequest result to PkRankViewHolder's handler as message what=3, with the status in
 * arg1. obj carries the ItemInfo captured at construction, not the response object, which is
 * dropped.
 */
package app.rendabex.dialog;

import android.os.Message;

import app.media2.ResultCallback;
import app.request16.ItemListRequest.ItemInfo;

/**
 * PK 消息转发器类
 */
public class PkMessageForwarder implements ResultCallback {
    public final PkRankViewHolder pkRankViewHolder;
    public final ItemInfo itemInfo;
  public PkMessageForwarder(PkRankViewHolder holder, ItemInfo info) {
    this.pkRankViewHolder = holder;
    this.itemInfo = info;
  }

  @Override
  public void onResult(int arg, Object arg1) {
      Message message = pkRankViewHolder.handler.obtainMessage();
    message.what = 3;
    message.arg1 = arg;
    message.obj = itemInfo;
      pkRankViewHolder.handler.sendMessage(message);
  }
}
