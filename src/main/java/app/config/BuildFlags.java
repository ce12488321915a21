package app.config;

// 构建时确定的开关
public class BuildFlags {
    // 分享渠道，0 为默认
    public static int channel = 0;
}
