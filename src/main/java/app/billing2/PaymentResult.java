/*
 * Carries a status code and an optional payload from billing calls to callers; the helpers compare
 * against the constants, and query and purchase outcomes share the values 3 and 4.
 */
package app.billing2;

public class PaymentResult {

    /** 等待中（查询/购买中） */
    public static final int STATUS_PRODUCT_QUERY_LOADING = 2;

    /** 商品查询成功 */
    public static final int STATUS_PRODUCT_QUERY_SUCCESS = 3;

    /** 商品查询失败 */
    public static final int STATUS_PRODUCT_QUERY_FAILURE = 4;

    /** 购买完成 */
    public static final int STATUS_PURCHASE_SUCCESS = 3;

    /** 购买失败 */
    public static final int STATUS_PURCHASE_FAILURE = 4;

    /** 用户取消购买 */
    public static final int STATUS_PURCHASE_CANCELED = 5;

    /** 状态码，初始为 1，其余见 STATUS_* 常量 */
    public int status = 1;

    /** 成功时携带的数据 */
    public Object payload;

    /**
     * Because the value 3 is shared, a product query success also makes isSuccess true.
     */
    public boolean isSuccess()   { return status == STATUS_PURCHASE_SUCCESS; }
    /**
     * Cancellation (5) counts as failure, so a canceled purchase gives isFailure true.
     */
    public boolean isFailure()   { return status == STATUS_PURCHASE_FAILURE || status == STATUS_PURCHASE_CANCELED; }
    public boolean isPending()   { return status == STATUS_PRODUCT_QUERY_LOADING; }
}
