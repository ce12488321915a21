/*
 * Single-method callback that is passed one int when a selection is made.
 */
package app.config11;

/**
 * 选择监听接口类
 */
public interface SelectionListener {
    void onSelected(int i);
}
