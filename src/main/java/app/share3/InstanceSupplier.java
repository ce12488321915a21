/*
 * A Supplier whose get calls MediaUtils.getStorageFile with null each time, with nothing cached.
 */
package app.share3;

import app.media2.MediaUtils;

import com.facebook.common.internal.Supplier;

public class InstanceSupplier implements Supplier {
    @Override
    public Object get() {
        return MediaUtils.getStorageFile(null);
    }
}
