package app.pipeline;

import media.loader.Params;
import media.loader.Task2;

/**
 * 处理器接口
 */
public interface Handler2<Config, Data> {
    /**
     * 执行处理器
     *
     * @param config 任务配置
     * @param data 任务数据
     */
    void execute(Task2 task, Config config, Data data, Callback2 callback, Params... params);

    /**
     * 销毁
     */
    void shutdown(Task2 task, Config config, Data data, Params... params);

    /**
     * 处理器结果回调接口
     */
    interface Callback2 {
        void onComplete(boolean success);
    }
}
