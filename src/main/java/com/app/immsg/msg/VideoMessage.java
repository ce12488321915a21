/*
 * Wraps another MessageContent in the msg field without serializing it: encode always returns a
 * one-byte zero array and the Parcel constructor reads nothing, so msg exists only in memory on
 * the side that set it.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VideoMessage extends MessageContent {


  public static final String MESSAGE_TAG;

  static {
    // XOR-decode the message tag
    byte[] data = {};
    byte[] key = {-106, -63};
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
    Charset charset = StandardCharsets.UTF_8;
    MESSAGE_TAG = new String(data, charset);
  }

  private MessageContent msg;

  public MessageContent getMsg() {
    return msg;
  }

  public void setMsg(MessageContent msg) {
    this.msg = msg;
  }

  @Override
  public byte[] encode() {
    return new byte[1];
  }

  public VideoMessage() {
  }

  public VideoMessage(Parcel in) {
  }


}
