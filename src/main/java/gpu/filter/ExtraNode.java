package gpu.filter;

/** The effect pipeline's extra pass; as a plain filter it draws its input unchanged. */
public class ExtraNode extends GlFilter {
}
