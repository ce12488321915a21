package com.beldetia.apollo.ext.processor.condition;

import app.condition.StatusCondition;
import app.condition.Token;
import app.pipeline.ConfigHandler;
import app.pipeline.Handler2;
import media.loader.Params;
import media.loader.Task2;

/** Met when the message's status condition is on. */
public class MessageCheckConditionProcessor extends ConfigHandler {

    public MessageCheckConditionProcessor(String type) {
        super(type);
    }

    @Override
    public void execute(Task2 task, Token token, StatusCondition status, Handler2.Callback2 callback, Params... params) {
        if (callback != null) {
            callback.onComplete(status != null && status.isEnable());
        }
    }

    @Override
    public void shutdown(Task2 task, Token token, StatusCondition status, Params... params) {
    }
}
