/*
 * Turns an android.media.Image into a CanonicalizedYuvImage: a format code, size, row stride and
 * direct byte buffer that native code can read as one block. canonicalizeImage hands YUV_420_888
 * images to canonicalizeYuv420_888 and wraps any other format's first plane as it is. For
 * YUV_420_888, the planes' native addresses, row strides and chroma pixel stride decide whether
 * the camera buffer is reused directly or copied by a native fill or convert routine into a newly
 * allocated buffer. The static block loads the native library behind the native methods when the
 * class is initialized.
 */
package sg.lorbenix.facesdk;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;
import java.util.Objects;

public class Utils {

    static
    {
        System.loadLibrary("");
    }

    /**
     * Result holder. format can be negative for semi-planar data with U before V, and stride can
     * be 0 in the planar cases.
     */
    public static class CanonicalizedYuvImage {
        public int format;
        public int width;
        public int height;
        public int stride;
        public int buffer_size;
        public ByteBuffer buffer;
    }

    /**
     * The addresses it returns are only compared with each other, to detect planes that sit back
     * to back in memory.
     */
    public static native long getDirectByteBufferAddress(ByteBuffer buffer);
    public static native void   fill420sp(int width, int height, ByteBuffer y, int y_stride,
                                                 ByteBuffer vu, int vu_stride, ByteBuffer buffer);
    public static native void   fill420p(int width, int height, ByteBuffer y, int y_stride,
                                              ByteBuffer u, int u_stride,ByteBuffer v, int v_stride,ByteBuffer buffer);
    public static native void   convertNV21(int width, int height, ByteBuffer y, int y_stride,
                                              ByteBuffer u, int u_stride,ByteBuffer v, int v_stride,ByteBuffer buffer);

    public static CanonicalizedYuvImage canonicalizeImage(Image image) {
        // A null image throws NullPointerException here.
        Objects.requireNonNull(image);

        if (image.getFormat() == ImageFormat.YUV_420_888) {
            return canonicalizeYuv420_888(image);
        }

        CanonicalizedYuvImage yuv = new CanonicalizedYuvImage();
        yuv.format = image.getFormat();
        yuv.width = image.getWidth();
        yuv.height = image.getHeight();
        // Any format other than YUV_420_888 is described by plane 0 alone, and buffer_size is that
        // plane's capacity, so further planes are not included.
        yuv.stride = image.getPlanes()[0].getRowStride();
        yuv.buffer = image.getPlanes()[0].getBuffer();
        yuv.buffer_size = yuv.buffer.capacity();

        return yuv;
    }
    public static CanonicalizedYuvImage canonicalizeYuv420_888(Image image) {
        CanonicalizedYuvImage yuv = new CanonicalizedYuvImage();

        yuv.width  = image.getWidth();
        yuv.height = image.getHeight();

        if (image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("image format is not yuv420_888");
        }

        int NUMBER_OF_PLANES = 3;
        Image.Plane[] planes = image.getPlanes();
        if (planes.length != NUMBER_OF_PLANES) {
            throw new IllegalArgumentException(
                    "image planes count is " + planes.length + " != " + NUMBER_OF_PLANES);
        }

        int Y_PLANE       = 0;
        int Y_PIXEL_DEPTH = 1;

        Image.Plane Y = planes[Y_PLANE];
        ByteBuffer Y_buffer   = Y.getBuffer();
        long       Y_address  = getDirectByteBufferAddress(Y_buffer);
        int        Y_stride   = Y.getRowStride();

        // The size is height * stride * 3 / 2, the 4:2:0 size. For 480 rows with a 640-byte stride
        // this is 480 * 640 * 3 / 2 = 460800 bytes: 307200 for luma and 153600 for chroma.
        yuv.buffer_size = yuv.height * Y_stride * (Y_PIXEL_DEPTH + 2) / 2;

        int UV_1 = 1; /* U */
        int UV_2 = 2; /* V */

        Image.Plane U        = planes[UV_1];
        ByteBuffer   U_buffer = U.getBuffer();
        long         U_address= getDirectByteBufferAddress(U_buffer);
        int          U_stride = U.getRowStride();

        ByteBuffer   V_buffer   = planes[UV_2].getBuffer();
        long         V_address  = getDirectByteBufferAddress(V_buffer);
        // The V row stride is taken from the U plane
        int         V_stride    = U.getRowStride();

        // The chroma pixel stride picks the layout: 2 means U and V are interleaved in one area, 1
        // means separate planar rows, and any other value goes to the generic NV21 conversion.
        int pixel_stride = U.getPixelStride();
        boolean VU_is_one_byte_per_pixel = pixel_stride == 1;
        boolean VU_is_two_bytes_per_pixel = pixel_stride == 2;
        // Interleaved chroma with V stored before U (NV21 order)
        boolean swap_UV = VU_is_two_bytes_per_pixel && V_address < U_address;

        if (VU_is_two_bytes_per_pixel) {
            // When V precedes U, the interleaved area starts at the V buffer, so that buffer is
            // the source; otherwise the U buffer is.
            ByteBuffer VU_buffer = swap_UV ? V_buffer : U_buffer;
            long VU_address = swap_UV ? V_address : U_address;
            // Contiguous means chroma starts right after the last luma row. For example, with luma
            // at address A and 480 rows of 640 bytes, chroma must start at A + 307200.
            boolean is_contiguous = Y_address + yuv.height * Y_stride == VU_address;
            // A negative format marks U stored before V
            yuv.format = (swap_UV ? 1 : -1) * ImageFormat.NV21;
            yuv.stride = Y_stride;
            // Reuse also needs the luma and chroma row strides to be equal, because the result
            // records only one stride.
            if (is_contiguous && Y_stride == U_stride) {
                // Y and chroma already form one buffer
                yuv.buffer = Y_buffer;
            } else {
                // Otherwise a direct buffer of buffer_size bytes is allocated, and native code
                // repacks the luma rows and interleaved chroma into it.
                yuv.buffer = ByteBuffer.allocateDirect(yuv.buffer_size);
                fill420sp(yuv.width, yuv.height,
                        Y_buffer, Y_stride,
                        VU_buffer, U_stride,
                        yuv.buffer);
            }
        }
        else if (VU_is_one_byte_per_pixel) {
            // Y, U and V planes laid out back to back in memory
            boolean is_one_array =
                Y_address + Y_stride * yuv.height == U_address
                && U_address + U_stride * yuv.height/2 == V_address;

            // Planar data keeps the YUV_420_888 format code in the result.
            yuv.format = ImageFormat.YUV_420_888;
            if (is_one_array) {
                // && binds tighter than ||. The camera buffer is reused when rows are tightly
                // packed (luma stride equals width and chroma stride is half of it) or when luma
                // and chroma strides match. stride is then the shared value, or 0 in the tightly
                // packed case.
                if (Y_stride == yuv.width && V_stride == Y_stride/2
                         || Y_stride == V_stride) {
                    yuv.stride = (Y_stride == V_stride) ? Y_stride : 0;
                    yuv.buffer = Y_buffer;
                }
                else {
                    // Here the planes are copied into one new direct buffer, and stride is
                    // reported as 0.
                    yuv.stride = 0;
                    yuv.buffer = ByteBuffer.allocateDirect(yuv.buffer_size);
                    fill420p(yuv.width, yuv.height,
                            Y_buffer, Y_stride,
                            U_buffer, U_stride,
                            V_buffer, V_stride,
                            yuv.buffer);
                }
            }
        }
        else {
            // Any other chroma pixel stride is converted natively to NV21, keeping the luma
            // stride.
            yuv.format = ImageFormat.NV21;
            yuv.stride = Y_stride;
            yuv.buffer = ByteBuffer.allocateDirect(yuv.buffer_size);
            convertNV21(yuv.width, yuv.height,
                    Y_buffer, Y_stride,
                    U_buffer, U_stride,
                    V_buffer, V_stride,
                    yuv.buffer);
        }
        return yuv;
    }
}
