/*
 * Wraps a WordSource and adds joined forms of short words to its output. Each source word is first
 * returned unchanged and recorded. After the source returns null, runs of words no longer than
 * minLength are grouped, and each group is framed by the word before it and the long word after
 * it. Each group is then expanded, by counting through bit masks, into strings that join
 * neighbouring words; these are queued in pending and handed out one per call until null is
 * returned. The flags inputDone, groupsBuilt and exhausted make each phase run once, in that
 * order.
 */
package text.sensitive;

import android.text.TextUtils;

import app.text.TextBuilder;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedList;
import java.util.Queue;

public class WordCombinations implements WordSource {

    /**
     * A run of short words plus the word before it (prefix) and the long word that ended it
     * (suffix); both stay empty when absent.
     */
    public static class WordGroup {
        public String prefix;
        public String suffix;
        public ArrayList<String> words;

        public WordGroup() {
            this.prefix = "";
            this.suffix = "";
            this.words = new ArrayList();
        }
    }

    public ArrayList<String> inputWords = new ArrayList<>();
    public ArrayList<WordGroup> groups = new ArrayList<>();
    public boolean inputDone = false;
    public boolean exhausted = false;
    public boolean groupsBuilt = false;
    public WordSource source;
    /**
     * Words whose length is at most this count as short.
     */
    public int minLength;
    /**
     * A group is closed after this many positions even if the run of short words continues.
     */
    public int maxGroupSize;
    public Queue<String> pending = new LinkedList<>();
    /**
     * Next group to expand; it is advanced past groups that have no words.
     */
    public int groupIndex;

    public WordCombinations(WordSource source) {
        this.source = source;
        this.minLength = 2;
        this.maxGroupSize = 10;
    }

    @Override
    public String next() {
        String s;
        if (!this.inputDone && this.source != null) {
            s = this.source.next();
            if (s != null) {
                this.inputWords.add(s);
            }
        } else {
            s = null;
        }
        if (s != null) {
            return s;
        }
        // Once set, the source is never called again, even if it could return more.
        this.inputDone = true;
        if (!this.groupsBuilt) {
            this.groupsBuilt = true;
            // Runs of short words form groups, framed by the neighbouring longer words
            int size = this.inputWords.size();
            WordGroup currentGroup = null;
            int count = 0;
            boolean active = false;
            // Runs one step past the end with an empty sentinel, which counts as short: it closes
            // a still-open group through the pastEnd branch, while a group opened by the sentinel
            // itself is never added. Example: hello, a, b, world gives prefix hello, words [a, b],
            // suffix world.
            for (int i = 0; i <= size; i++) {
                boolean pastEnd = i >= size;
                String current = pastEnd ? "" : this.inputWords.get(i);
                boolean isShort = current.length() <= this.minLength;
                if (isShort) {
                    if (!active) {
                        WordGroup newGroup = new WordGroup();
                        if (i > 0) {
                            newGroup.prefix = this.inputWords.get(i - 1);
                        }
                        // An empty word still counts toward the group size but is not stored in
                        // the group.
                        if (!TextUtils.isEmpty(current)) {
                            newGroup.words.add(current);
                        }
                        currentGroup = newGroup;
                        active = true;
                        count = 1;
                    } else {
                        if (!TextUtils.isEmpty(current)) {
                            currentGroup.words.add(current);
                        }
                        count++;
                        // A group closed here by size has an empty suffix, and the next short word
                        // opens a new group whose prefix is the previous short word.
                        if (count >= this.maxGroupSize || pastEnd) {
                            if (currentGroup != null) {
                                this.groups.add(currentGroup);
                            }
                            active = false;
                            currentGroup = null;
                            count = 0;
                        }
                    }
                } else if (active) {
                    currentGroup.suffix = current;
                    this.groups.add(currentGroup);
                    active = false;
                    currentGroup = null;
                    count = 0;
                }
            }
            this.groupIndex = 0;
        }
        // Expands at most one group per pass and stops as soon as something is queued, so pending
        // is filled lazily.
        while (this.pending.isEmpty() && !this.exhausted) {
            if (!this.exhausted) {
                int groupSize = this.groups.size();
                if (this.groupIndex >= groupSize) {
                    this.exhausted = true;
                } else {
                    WordGroup group = null;
                    // Skips groups with no words; if none is left, the source is marked exhausted.
                    while (true) {
                        if ((group != null && group.words.size() != 0) || this.groupIndex >= groupSize) {
                            break;
                        }
                        ArrayList<WordGroup> arrayList = this.groups;
                        int i2 = this.groupIndex;
                        this.groupIndex = i2 + 1;
                        group = (WordGroup) arrayList.get(i2);
                    }
                    if (group == null || group.words.size() == 0) {
                        this.exhausted = true;
                    } else {
                        // each bit mask chooses which neighbouring words are joined together
                        long maxMask = (1 << Math.min(group.words.size() + 1, 11)) - 1;
                        for (long mask = 1; mask <= maxMask; mask++) {
                            BitSet bits = new BitSet();
                            long value = mask;
                            int bitPos = 0;
                            while (value != 0) {
                                if (value % 2 != 0) {
                                    bits.set(bitPos);
                                }
                                value >>>= 1;
                                bitPos++;
                            }
                            // length is one past the highest set bit, so positions above it are
                            // not visited.
                            int length = bits.length();
                            boolean joinedPrev = true;
                            String sentence = group.prefix;
                            for (int idx = 0; idx < length; idx++) {
                                String word = idx < group.words.size() ? (String) group.words.get(idx) : group.suffix;
                                // A set bit joins this word onto the running sentence, which
                                // starts as the prefix; a clear bit flushes a sentence that was
                                // still being joined and starts a new one with this word. With
                                // prefix hello, words [a, b] and suffix world, mask 1 queues
                                // hello+a, mask 2 queues a+b, mask 4 queues b+world and mask 5
                                // queues hello+a then b+world, so masks 1 and 5 queue the same
                                // string.
                                if (bits.get(idx)) {
                                    sentence = TextBuilder.concatStrings(sentence, word);
                                    if (idx >= group.words.size() || idx >= length - 1) {
                                        this.pending.add(sentence);
                                    }
                                    joinedPrev = true;
                                } else {
                                    // idx > 0 keeps the bare prefix from being queued when the
                                    // first bit is clear.
                                    if (joinedPrev && idx > 0) {
                                        this.pending.add(sentence);
                                    }
                                    sentence = word;
                                    joinedPrev = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns null once every group is expanded and pending is empty, since s is null here.
        return this.pending.size() > 0 ? this.pending.poll() : s;
    }
}
