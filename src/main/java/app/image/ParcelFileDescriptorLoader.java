/*
 * Declares a ParcelFileDescriptor model loader with one shared, empty Factory.
 */
package app.image;

import android.os.ParcelFileDescriptor;

public class ParcelFileDescriptorLoader implements ModelLoader<ParcelFileDescriptor> {

    public static final Factory factory = new Factory();

    public static class Factory {}
}
