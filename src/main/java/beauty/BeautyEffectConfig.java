package beauty;

// 特效美颜路径的配置，随渲染消息 31/32/33 交给渲染线程
public class BeautyEffectConfig {
}
