package app.camera3;

// 一帧相机数据的描述：尺寸、旋转角度与像素格式
public class BufferInfo {
    public int width;
    public int height;
    // 旋转角度
    public int format;
    // 像素格式，如 ImageFormat.NV21
    public int rowBytes;
}
