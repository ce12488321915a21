package app.pipeline;

import app.condition.StatusCondition;
import app.condition.Token;
import app.filter.download.ActionRecord;
import app.filter.download.FilterItem;
import app.params.ViewHelper;
import app.util.CryptoTables;
import media.loader.Params;
import media.loader.Task2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HandlerRegistry {
    
    /** 不可注销的配置类型 */
    public static final String NO_CONFIG_KEY;
    /** 不可注销的数据类型 */
    public static final String NO_DATA_KEY;

    static {
        NO_CONFIG_KEY = CryptoTables.tableG.decode(new byte[]{}, new byte[]{});
        NO_DATA_KEY = CryptoTables.tableG.decode(new byte[]{}, new byte[]{});

        // 注册 config
        registerConfig(CryptoTables.tableG.decode(new byte[]{}, new byte[]{}), FallbackConfigHandler.class);

        // 注册 data
        registerData(CryptoTables.tableG.decode(new byte[]{}, new byte[]{}), FallbackDataHandler.class);
    }

    // 配置处理类
    public final Map<String, Class<? extends ConfigHandler>> configClasses = new HashMap<>();
    // 数据处理类
    public final Map<String, Class<? extends DataHandler>> dataClasses = new HashMap<>();

    // 配置处理工厂类
    public final Factory<? extends ConfigHandler> configFactory = new ConfigFactory();
    // 数据处理工厂类
    public final Factory<? extends DataHandler> dataFactory = new DataFactory();

    public Object configLock = new Object();
    public Object dataLock = new Object();

    public boolean configReady = false;
    public boolean dataReady = false;

    public static class RegistryHolder {
        public static final HandlerRegistry INSTANCE = new HandlerRegistry(null);
    }

    public HandlerRegistry(ViewHelper helper) {}

    public static ConfigHandler getConfig(String type) {
        HandlerRegistry instance = RegistryHolder.INSTANCE;
        synchronized (instance.configLock) {
            return instance.configFactory.create(type);
        }
    }

    public static DataHandler getData(String type) {
        HandlerRegistry instance = RegistryHolder.INSTANCE;
        synchronized (instance.dataLock) {
            return instance.dataFactory.create(type);
        }
    }

    public static boolean registerConfig(String type, Class<? extends ConfigHandler> handlerClass) {
        HandlerRegistry instance = RegistryHolder.INSTANCE;
        synchronized (instance.configLock) {
            if (instance.configClasses.containsKey(type)) {
                return false;
            }
            instance.configClasses.put(type, handlerClass);
            return true;
        }
    }

    public static boolean registerData(String type, Class<? extends DataHandler> handlerClass) {
        HandlerRegistry instance = RegistryHolder.INSTANCE;
        synchronized (instance.dataLock) {
            if (instance.dataClasses.containsKey(type)) {
                return false;
            }
            instance.dataClasses.put(type, handlerClass);
            return true;
        }
    }

    public static void unregisterConfig(String type) {
        HandlerRegistry instance = RegistryHolder.INSTANCE;
        synchronized (instance.configLock) {
            if (NO_CONFIG_KEY.equals(type)) return;
            instance.configClasses.remove(type);
            instance.configFactory.evict(type);
        }
    }

    public static void unregisterData(String type) {
        HandlerRegistry instance = RegistryHolder.INSTANCE;
        synchronized (instance.dataLock) {
            if (NO_DATA_KEY.equals(type)) return;
            instance.dataClasses.remove(type);
            instance.dataFactory.evict(type);
        }
    }

    /**
     * 处理器工厂
     */
    public interface Factory<T> {
        /**
         * 创建处理器
         */
        T create(String type);

        void evict(String type);
    }

    /**
     * 配置处理工厂类
     */
    public static class ConfigFactory implements Factory {
        public final Map<String, WeakReference<? extends ConfigHandler>> configCache =
                new HashMap<>();

        @Override
        public void evict(String type) {
            configCache.remove(type);
        }

        @Override
        public Object create(String type) {
            HandlerRegistry instance = RegistryHolder.INSTANCE;
            if (!instance.configClasses.containsKey(type)) {
                // 未注册的类型改用固定类型，按两字节密钥异或还原
                byte[] encoded = {};
                byte[] key = {82, 106};
                for (int i = 0, k = 0; i < 22; i++, k++) {
                    if (k >= 2) k = 0;
                    encoded[i] ^= key[k];
                }
                type = new String(encoded, StandardCharsets.UTF_8);
            }
            WeakReference<? extends ConfigHandler> weakReference = configCache.get(type);
            ConfigHandler handler;
            if (weakReference == null || (handler = weakReference.get()) == null) {
                Class<? extends ConfigHandler> handlerClass = instance.configClasses.get(type);
                handler = null;
                try {
                    Constructor<?> constructor = handlerClass.getConstructor(String.class);
                    handler = (ConfigHandler) constructor.newInstance(type);

                    configCache.put(type, new WeakReference<>(handler));
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (handler == null) {
                byte[] encoded = {};
                byte[] key = {48, 77};
                for (int i = 0, k = 0; i < 22; i++, k++) {
                    if (k >= 2) k = 0;
                    encoded[i] ^= key[k];
                }
                type = new String(encoded, StandardCharsets.UTF_8);
                handler = new FallbackConfigHandler(type);
            }
            return handler;
        }
    }

    /**
     * 内容处理工厂类
     */
    public static class DataFactory implements Factory {
        public final Map<String, WeakReference<? extends DataHandler>> dataCache =
                new HashMap<>();

        @Override
        public void evict(String type) {
            dataCache.remove(type);
        }

        @Override
        public Object create(String type) {
            HandlerRegistry instance = RegistryHolder.INSTANCE;
            if (!instance.dataClasses.containsKey(type)) {
                // 未注册的类型改用固定类型，按两字节密钥异或还原
                byte[] encoded = {};
                byte[] key = {-68, 31};
                for (int i = 0, k = 0; i < 20; i++, k++) {
                    if (k >= 2) k = 0;
                    encoded[i] ^= key[k];
                }
                type = new String(encoded, StandardCharsets.UTF_8);
            }
            WeakReference<? extends DataHandler> weakReference = dataCache.get(type);
            DataHandler handler;
            if (weakReference == null || (handler = weakReference.get()) == null) {
                Class<? extends DataHandler> handlerClass = instance.dataClasses.get(type);
                handler = null;
                try {
                    Constructor<?> constructor = handlerClass.getConstructor(String.class);
                    handler = (DataHandler) constructor.newInstance(type);

                    dataCache.put(type, new WeakReference<>(handler));
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (handler == null) {
                byte[] encoded = {};
                byte[] key = {32, -74};
                for (int i = 0, k = 0; i < 20; i++, k++) {
                    if (k >= 2) k = 0;
                    encoded[i] ^= key[k];
                }
                type = new String(encoded, StandardCharsets.UTF_8);
                handler = new FallbackDataHandler(type);
            }
            return handler;
        }
    }

    /**
     * 内部回退配置类
     * 不执行任何逻辑
     */
    public static class FallbackConfigHandler extends ConfigHandler {

        public FallbackConfigHandler(String type) {
            super(type);
        }

        @Override
        public void execute(Task2 task, Token token, StatusCondition status,
                            app.pipeline.Handler2.Callback2 callback,
                            media.loader.Params[] params) {
            HandlerRegistry instance = RegistryHolder.INSTANCE;
            if (callback != null) callback.onComplete(instance.configReady);
        }

        @Override
        public void shutdown(Task2 task, Token token, StatusCondition status,
                             media.loader.Params[] params) {
        }
    }

    /**
     * 内部回退数据类
     * 不执行任何逻辑
     */
    public static class FallbackDataHandler extends DataHandler {

        public FallbackDataHandler(String type) {
            super(type);
        }

        @Override
        public void execute(Task2 task, ActionRecord config, FilterItem data,
                            Callback2 callback) {
            HandlerRegistry instance = RegistryHolder.INSTANCE;
            if (callback != null) callback.onComplete(instance.dataReady);
        }

        @Override
        public void shutdown(Task2 task, ActionRecord config, FilterItem data) {
        }
    }
}
