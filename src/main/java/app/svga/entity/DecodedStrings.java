/*
 * Holds one static set of strings built once when the class is loaded. Each element comes from a
 * call to CryptoTables.tableI.decode with a one-byte array and a second array that is either empty
 * or two bytes long. SetUtils.setOf then gathers the results of the twenty calls into the set.
 */
package app.svga.entity;

import app.collections.SetUtils;
import app.util.CryptoTables;

import java.util.Set;

public final class DecodedStrings {
    /**
     * Two calls that decode to the same string collapse into one element, so the set can hold
     * fewer than twenty entries. Whether the set can be modified is decided by SetUtils.setOf.
     */
    public static final Set<String> strings = SetUtils.setOf(new String[]{CryptoTables.tableI.decode(new byte[]{122}, new byte[0]), CryptoTables.tableI.decode(new byte[]{-62}, new byte[]{-114, -108}), CryptoTables.tableI.decode(new byte[]{62}, new byte[0]), CryptoTables.tableI.decode(new byte[]{-89}, new byte[]{-15, 2}), CryptoTables.tableI.decode(new byte[]{-95}, new byte[]{-30, -18}), CryptoTables.tableI.decode(new byte[]{40}, new byte[0]), CryptoTables.tableI.decode(new byte[]{-84}, new byte[0]), CryptoTables.tableI.decode(new byte[]{-2}, new byte[]{-84, 126}), CryptoTables.tableI.decode(new byte[]{-93}, new byte[]{-30, 67}), CryptoTables.tableI.decode(new byte[]{-77}, new byte[0]), CryptoTables.tableI.decode(new byte[]{18}, new byte[0]), CryptoTables.tableI.decode(new byte[]{36}, new byte[0]), CryptoTables.tableI.decode(new byte[]{112}, new byte[0]), CryptoTables.tableI.decode(new byte[]{44}, new byte[0]), CryptoTables.tableI.decode(new byte[]{81}, new byte[0]), CryptoTables.tableI.decode(new byte[]{-79}, new byte[]{-62, 121}), CryptoTables.tableI.decode(new byte[]{-52}, new byte[]{-67, -58}), CryptoTables.tableI.decode(new byte[]{-119}, new byte[]{-5, 36}), CryptoTables.tableI.decode(new byte[]{74}, new byte[0]), CryptoTables.tableI.decode(new byte[]{21}, new byte[0])});
}
