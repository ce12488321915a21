/*
 * Routes log messages to the reporter held by the DialogManager singleton. logOrThrow consults
 * that singleton's debug flag to either rethrow a runtime exception or turn it into a level 3
 * message through log. log returns quietly when no reporter is set and catches any Exception the
 * reporter throws, so a failing reporter does not reach the caller.
 */
package app.logging3;

import com.lorbenix.lmdialogcomponent.DialogManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Logger2 {
  static {
    // XOR-decodes an obfuscated string; the result is discarded
    byte[] data = {};
    byte[] key = {37, 29};
    int index = 0;
    int keyIndex = 0;
    while (index < 8) {
      if (keyIndex >= 2) {
        keyIndex = 0;
      }
      data[index] ^= key[keyIndex];
      index++;
      keyIndex++;
    }
    Charset charset = StandardCharsets.UTF_8;
    new String(data, charset);
  }

  // 针对debug的异常可以在这里t出来
  public static void logOrThrow(RuntimeException e) {
    // With debugEnabled set the caller's exception propagates unchanged; otherwise only its
    // message is logged and execution continues, and a null message is passed on as null.
    if (DialogManager.SingletonHolder.instance.debugEnabled) {
      throw e;
    } else {
      Logger2.log(3, e.getMessage());
    }
  }

  public static void log(int level, String msg) {
    // The reporter is read afresh on each call, so setting or clearing it later takes effect from
    // the next message.
    LogListener listener = DialogManager.SingletonHolder.instance.reporter;
    if (listener == null) {
      return;
    }
    try {
      listener.log(level, msg);
    } catch (Exception e) {
      // XOR-decodes an obfuscated string; the result is discarded
      byte[] data = {};
      byte[] key = {-27, -100};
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
      new String(data, charset);
      e.toString();
    }
  }


}
