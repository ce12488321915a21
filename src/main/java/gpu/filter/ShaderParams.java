package gpu.filter;

// 高级美颜滤镜的参数：磨皮、美白、红润、锐化四档强度
public class ShaderParams extends GlFilter {
    public float smoothLevel;
    public float whiteLevel;
    public float ruddyLevel;
    public float sharpLevel;
}
