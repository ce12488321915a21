package ads.api;

import java.util.List;

/**
 * 数据转换接口
 */
public interface Converter<T> {

    /**
     * 转换单个对象
     */
    T convert(T source);

    /**
     * 批量转换
     */
    List<T> convertAll(List<T> sourceList);
}
