/*
 * Holds the four strength values as plain public fields on GlFilter.
 */
package gpu.filter;

// 美颜滤镜：磨皮、美白、红润、锐化四档强度
public class BeautyFilter extends GlFilter {
    public float smoothLevel;
    public float whitenLevel;
    public float ruddyLevel;
    public float sharpenLevel;
}
