/*
 * Builds a countdown entry from JSON and works out how many whole seconds are left. fromJson fills
 * the fields and stamps startTime with the device uptime clock, so getRemainingSeconds counts from
 * the moment of parsing, not from any time carried in the JSON.
 */
package app.countdown3;

import android.os.SystemClock;

import org.json.JSONObject;

import app.chat.util.ChatUtils;

/**
 * 倒计时数据项实体类
 */
public class CountdownItem {


  public String desc;

  public long startTime;

  public int status;

  public long duration; // 时长，-1 表示不限

  /**
   * Returns -1 for an unlimited duration, 0 if never started, otherwise duration minus whole
   * elapsed seconds clamped at 0; e.g. duration 60 with 12.9 s elapsed gives 60 - 12 = 48.
   */
  public long getRemainingSeconds() {
    if (duration == -1) return duration;
    if (startTime == 0) return 0;
    long currentTime = SystemClock.uptimeMillis();
    long elapsed = (currentTime - startTime) / 1000;
    long remaining = duration - elapsed;
    return remaining < 0 ? 0 : remaining;
  }

  public String icon; // 图标

  public String name; // 名称

  public static CountdownItem fromJson(JSONObject json) {
    CountdownItem item = new CountdownItem();

    // optInt yields 0 for an absent key, so a missing duration counts as already finished rather
    // than unlimited.
    item.duration = json.optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));

    // 读取但不保存
    json.optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));

    item.icon = json.optString(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));
    item.name = json.optString(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));

    // 读取但不保存
    json.optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));

    item.status = json.optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));
    item.desc = json.optString(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));

    // Uptime stops during deep sleep, so the countdown does not advance while the device sleeps.
    item.startTime = SystemClock.uptimeMillis();
    return item;
  }

}
