/*
 * Lets Fresco register and unregister its memory trimmables by storing them in
 * FrescoInitializer.trimmables, which init creates before it builds the pipeline config that
 * installs this registry.
 */
package app.share3;

import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

public class TrimmableRegistry implements MemoryTrimmableRegistry {
    /**
     * 添加内存清理监听器
     */
    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        FrescoInitializer.trimmables.add(trimmable);
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        FrescoInitializer.trimmables.remove(trimmable);
    }
}
