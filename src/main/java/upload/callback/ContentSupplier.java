package upload.callback;

import java.io.IOException;

/**
 * 内容提供者接口
 */
public interface ContentSupplier {
    /** 生成/读取文本内容 */
    String readText() throws IOException;
}
