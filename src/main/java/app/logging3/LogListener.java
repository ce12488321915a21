/*
 * Callback contract for receiving log messages, each tagged with an integer type.
 */
package app.logging3;

// 一般用于日志报告
public interface LogListener {
  void log(int type, String msg);
}
