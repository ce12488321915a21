package app.dialog20;

/**
 * 标记接口。
 */
public interface DialogMarker {
}
