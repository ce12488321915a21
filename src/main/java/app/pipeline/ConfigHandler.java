package app.pipeline;

import app.condition.StatusCondition;
import app.condition.Token;

/**
 * 配置处理器基类。
 */
public abstract class ConfigHandler implements Handler2<Token, StatusCondition> {

    private final String type;

    public ConfigHandler(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
