/*
 * Declares streaming JSON output into any Appendable, which may throw IOException.
 */
package json2;

import java.io.IOException;

public interface JSONStreamAware {
    void writeJSONString(Appendable out) throws IOException;
}
