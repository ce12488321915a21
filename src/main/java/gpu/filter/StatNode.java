package gpu.filter;

/** The effect pipeline's last pass, where frame statistics are taken; it draws its input unchanged. */
public class StatNode extends GlFilter {
}
