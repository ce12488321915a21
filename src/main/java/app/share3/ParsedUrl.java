package app.share3;

import java.net.MalformedURLException;

/**
 * 网址解析（ActivityHost 的调用名）：拆分网址的各部分和参数，追加参数后重新拼接
 */
public class ParsedUrl extends ActivityHost {

    public ParsedUrl(String url) throws MalformedURLException {
        super(url);
    }

    /**
     * 追加参数值，保留该参数已有的值
     */
    public void addParam(String name, String value) {
        valuesFor(params, name).add(encodeValue(value));
    }
}
