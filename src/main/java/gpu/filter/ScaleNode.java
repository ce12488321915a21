package gpu.filter;

// 缩放滤镜：按给定比例缩放画面
public class ScaleNode extends GlFilter {
    public float scale;

    public ScaleNode(float scale) {
        this.scale = scale;
    }
}
