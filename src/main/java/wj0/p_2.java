/*
 * Represents a fixed, random-access list of ByteString options together with an int trie encoded
 * from them, the form g_2.G accepts. The nested a_2 builds that trie: a writes one node for a
 * range of options into an e_2 buffer through V, recursing for child nodes that it collects in a
 * separate buffer and appends afterward, and b turns a buffer's size into the int-entry offsets
 * the trie uses. Branch counting compares neighbouring options, so the range is expected to be
 * sorted. Searches accept only ByteString elements.
 */
package wj0;

import java.util.List;
import java.util.RandomAccess;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;

public final class p_2 extends bi0.c_2 implements RandomAccess {

    @NotNull
    public static final p_2.a_2 e = new p_2.a_2(null);
    @NotNull
    public final ByteString[] c;
    @NotNull
    public final int[] d;

    public p_2(ByteString[] byteStrings, int[] trie, oi0.d_2 marker) {
        this.c = byteStrings;
        this.d = trie;
    }

    public static final class a_2 {
        public a_2(oi0.d_2 marker) {
        }

        // Writes the trie node for list[fromIndex, toIndex) starting at bytesOffset, recursing into child nodes
        public final void a(long finalBytesPerCursor, e_2 trieBytes, int bytesOffset, List<? extends ByteString> list, int fromIndex, int toIndex, List<Integer> indexes) {
            try {
                // An empty range is rejected: each node must cover at least one option.
                if (!(fromIndex < toIndex)) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                for (int i = fromIndex; i < toIndex; i++) {
                    // Every option must be at least bytesOffset long, because bytesOffset counts
                    // the prefix already matched by parent nodes.
                    if (!(list.get(i).size() >= bytesOffset)) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                }
                ByteString from = list.get(fromIndex);
                ByteString to = list.get(toIndex - 1);
                int mark = -1;
                // If the first option ends exactly here, its index becomes this node's mark and it
                // leaves the range; for "a","ab" at offset 1 the mark is the index of "a" and only
                // "ab" continues.
                if (bytesOffset == from.size()) {
                    mark = indexes.get(fromIndex++).intValue();
                    from = list.get(fromIndex);
                }
                // Differing bytes between the first and last option mean the range splits here, so
                // a select node is written; otherwise a scan node over the shared prefix follows.
                if (from.getByte(bytesOffset) != to.getByte(bytesOffset)) {
                    int branchTypeCount = 1;
                    // Counts distinct bytes at this offset by counting changes between neighbours;
                    // bytes a,a,b,c give 3.
                    for (int i = fromIndex + 1; i < toIndex; i++) {
                        if (list.get(i - 1).getByte(bytesOffset) != list.get(i).getByte(bytesOffset)) {
                            branchTypeCount++;
                        }
                    }
                    // Children start after the ints already written, the base offset, 2 header
                    // ints and one byte plus one target per branch; base 0, empty buffer and 3
                    // branches give 0+0+2+6 = 8.
                    long childNodesOffset = b(trieBytes) + finalBytesPerCursor + 2 + (branchTypeCount * 2);
                    // Header is the branch count, positive so it marks a select node, then the
                    // mark, which stays -1 when no option ends here.
                    trieBytes.V(branchTypeCount);
                    trieBytes.V(mark);
                    // Writes each distinct byte once, as a value in 0..255, in list order.
                    for (int i = fromIndex; i < toIndex; i++) {
                        int currentByte = list.get(i).getByte(bytesOffset) & 255;
                        if (i == fromIndex || currentByte != (list.get(i - 1).getByte(bytesOffset) & 255)) {
                            trieBytes.V(currentByte);
                        }
                    }
                    // Child nodes go to their own buffer so their offsets are known before they
                    // are appended after all targets.
                    e_2 childBuffer = new e_2();
                    int rangeStart = fromIndex;
                    // Walks runs of options sharing the byte at this offset; each run gets exactly
                    // one target entry.
                    while (rangeStart < toIndex) {
                        int rangeByte = list.get(rangeStart).getByte(bytesOffset);
                        int rangeEnd = toIndex;
                        int byteCountUntilValue = 1;
                        int i = rangeStart + 1;
                        while (true) {
                            if (i >= toIndex) {
                                break;
                            } else if (rangeByte != list.get(i).getByte(bytesOffset)) {
                                rangeEnd = i;
                                break;
                            } else {
                                byteCountUntilValue++;
                                i++;
                            }
                        }
                        // A run of one option that ends right after this byte maps straight to
                        // that option's index; every other run gets a negated child offset and a
                        // recursive node one byte further.
                        if (byteCountUntilValue == 1 && bytesOffset + 1 == list.get(rangeStart).size()) {
                            trieBytes.V(indexes.get(rangeStart).intValue());
                        } else {
                            // The target is minus (childNodesOffset plus ints already in
                            // childBuffer); with 8 and 0 it is -8, keeping it apart from
                            // non-negative option indexes.
                            trieBytes.V((int) ((b(childBuffer) + childNodesOffset) * ((long) -1)));
                            a(childNodesOffset, childBuffer, bytesOffset + 1, list, rangeStart, rangeEnd, indexes);
                        }
                        rangeStart = rangeEnd;
                    }
                    // Appends the child nodes after this node's targets, where the offsets
                    // computed above expect them.
                    trieBytes.u(childBuffer);
                    return;
                }
                // Counts bytes from bytesOffset on which the first and last option agree; in a
                // sorted range every option between them shares these bytes too.
                int prefixLength = 0;
                int limit = Math.min(from.size(), to.size());
                for (int i = bytesOffset; i < limit && from.getByte(i) == to.getByte(i); i++) {
                    prefixLength++;
                }
                // The child starts after the ints already written, the base offset, 2 header ints,
                // prefixLength byte ints and one target int.
                long childNodesOffset = b(trieBytes) + finalBytesPerCursor + 2 + ((long) prefixLength) + 1;
                // A negative count marks a scan node, telling it apart from a select node's
                // positive branch count.
                trieBytes.V(-prefixLength);
                trieBytes.V(mark);
                int prefixEnd = bytesOffset + prefixLength;
                for (int i = bytesOffset; i < prefixEnd; i++) {
                    trieBytes.V(from.getByte(i) & 255);
                }
                // With one option left, the prefix must reach its end and the target is its index;
                // any other length fails the check.
                if (fromIndex + 1 == toIndex) {
                    if (prefixEnd == list.get(fromIndex).size()) {
                        trieBytes.V(indexes.get(fromIndex).intValue());
                        return;
                    }
                    throw new IllegalStateException("Check failed.".toString());
                }
                e_2 childBuffer2 = new e_2();
                // Otherwise one negated child offset follows, and the child node continues
                // matching from prefixEnd.
                trieBytes.V((int) ((b(childBuffer2) + childNodesOffset) * ((long) -1)));
                a(childNodesOffset, childBuffer2, prefixEnd, list, fromIndex, toIndex, indexes);
                trieBytes.u(childBuffer2);
            } catch (Throwable thrown) {
                // Rethrows the caught throwable unchanged, checked or not, without wrapping it.
                throw sneakyThrow(thrown);
            }
        }

        public final long b(e_2 buffer) {
            // Returns d / 4, the unit every trie offset here is counted in; d = 32 gives 8.
            return buffer.d / 4;
        }

        // Rethrows checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to the type variable is erased at runtime, so any Throwable is thrown as is
            // while the method still declares no checked exception.
            throw (T) thrown;
        }
    }

    @Override
    public int d() {
        // The list size is the number of options.
        return this.c.length;
    }

    @Override
    public Object get(int index) {
        return this.c[index];
    }

    @Override
    public final boolean contains(Object element) {
        // A non-ByteString can never be in the list, so it returns false without searching.
        if (element instanceof ByteString) {
            return super.contains((ByteString) element);
        }
        return false;
    }

    @Override
    public final int indexOf(Object element) {
        // A non-ByteString yields -1 without a search.
        if (element instanceof ByteString) {
            return super.indexOf((ByteString) element);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        // A non-ByteString yields -1 without a search.
        if (element instanceof ByteString) {
            return super.lastIndexOf((ByteString) element);
        }
        return -1;
    }
}
