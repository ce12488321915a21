package app.unity.bridge;

/**
 * @name: InputResult
 * @desc: Unity 输入事件结果（触摸/按键）
 */
public final class InputResult {
    public boolean handled; // 是否已处理

    public InputResult(boolean ignoredParam, boolean handled, boolean ignoredParam2) {
        this.handled = handled;
    }
}
