/*
 * Stand-in for the Tencent COS SDK's result base (package vb0, a shrunk name of the SDK), which no
 * registry serves: the headers the storage answered with (c) and the address of the stored object (d).
 */
package vb0;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class b_2 {
    public Map<String, List<String>> c = new LinkedHashMap<>();
    public String d;
}
