/*
 * Plain data holder with public key, value, label, title, text, token, size, countdown, episode
 * and type fields, and no logic of its own.
 */
package app.countdown3;

/**
 * 倒计时额外数据类
 */
public class CountdownExtra {
  public String key;
  public String value;
  public int width;
  public String label;
  public int height;
  public String title;
  public int countdown;
  public String episodeKey;
  public String text;
  public String token;
  public int type;

}
