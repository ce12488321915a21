package app.pipeline;

import app.filter.download.ActionRecord;
import app.filter.download.FilterItem;
import media.loader.Params;
import media.loader.Task2;

/**
 * 内容处理器基类。
 */
public abstract class DataHandler implements Handler2<ActionRecord, FilterItem> {

    private final String type;

    public DataHandler(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public final void execute(Task2 task, ActionRecord config, FilterItem data,
                        Callback2 callback, Params... params) {
        // 忽略可变参数，交给子类实现
        execute(task, config, data, callback);
    }

    @Override
    public final void shutdown(Task2 task, ActionRecord config, FilterItem data, Params... params) {
        shutdown(task, config, data);
    }

    /**
     * 由子类所实现
     */
    public abstract void execute(Task2 task, ActionRecord config, FilterItem data,
                         Callback2 callback);

    /**
     * 由子类所实现
     */
    public abstract void shutdown(Task2 task, ActionRecord config, FilterItem data);

}
