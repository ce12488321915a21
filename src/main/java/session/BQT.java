/*
 * Holds a single static check on relationship type codes.
 */
package session;

// 会话关系类型
public class BQT {

    // 50001 与 50008 是不计入会话人数上限的关系类型
    public static boolean isSpecialType(int type) {
        return type == 50001 || type == 50008;
    }
}
