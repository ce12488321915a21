package com.beldetia.apollo.ext.processor;

import com.beldetia.apollo.ext.dispacher.UICallback;
import com.beldetia.apollo.ext.dispacher.UIDispatcher;

import app.pipeline.ConfigHandler;
import app.pipeline.DataHandler;
import app.pipeline.HandlerRegistry;

/**
 * Registers the condition and handler processors by type in the HandlerRegistry, and the UI callbacks
 * of a handler type with the UIDispatcher.
 */
public class ProcessorManager {

    public void registerConditionProcessor(String type, Class<? extends ConfigHandler> cls) {
        HandlerRegistry.registerConfig(type, cls);
    }

    public void registerHandlerProcessor(String type, Class<? extends DataHandler> cls) {
        HandlerRegistry.registerData(type, cls);
    }

    public void registerHandlerProcessor(String type, Class<? extends DataHandler> cls, UICallback callback) {
        HandlerRegistry.registerData(type, cls);
        UIDispatcher.Holder.INSTANCE.register(type, callback);
    }

    public void unRegisterHandlerProcessor(String type, UICallback callback) {
        UIDispatcher.Holder.INSTANCE.unregister(type, callback);
    }
}
