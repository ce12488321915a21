/*
 * Reads a text file line by line in the constructor and fills the public fields from it, testing
 * each line against a fixed sequence of compiled regular expressions where the first pattern that
 * matches handles the line. Model text goes through parseModel, lines matching the processor
 * pattern are counted, feature text is folded into a bitmask by parseFeatures, and hardware takes
 * the captured text of a matching line. getInstance builds one shared instance on first use, so
 * the file is read once per process unless the constructor is called directly.
 */
package app.audio4;

import android.os.Build;

import app.common.CommonHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CpuInfoReader {
    public static CpuInfoReader instance;
    /**
     * Number of lines that matched the processor pattern; four matching lines give 4.
     */
    public int processors;
    /**
     * Bitmask built by parseFeatures from bits 1 through 1024; bits are only ever set, never
     * cleared.
     */
    public int features;
    public int coreCount;
    public int maxFrequency;
    /**
     * Empty until a hardware line matches; a later matching line overwrites an earlier one, so the
     * last match wins.
     */
    public String hardware;
    public String model;

    public CpuInfoReader() {
        processors = 0;
        features = 0;
        hardware = "";
        model = "";
        File file = new File(CommonHelper.decodeText(new byte[]{}, new byte[]{}));
        FileInputStream stream = null;
        InputStreamReader fr = null;
        BufferedReader br = null;
        try {
            stream = new FileInputStream(file);
            fr = new InputStreamReader(stream);
            br = new BufferedReader(fr);
            // Patterns are compiled once before the loop so every line reuses them; each must
            // define at least one capture group, because group(1) on a pattern without one throws
            // and the outer catch then ends the whole parse.
            Pattern modelPattern = Pattern.compile(CommonHelper.decodeText(new byte[]{}, new byte[]{}));
            Pattern altModelPattern = Pattern.compile(CommonHelper.decodeText(new byte[]{}, new byte[]{}));
            Pattern processorPattern = Pattern.compile(CommonHelper.decodeText(new byte[]{}, new byte[]{}));
            Pattern skippedPattern = Pattern.compile(CommonHelper.decodeText(new byte[]{}, new byte[]{}));
            Pattern featuresPattern = Pattern.compile(CommonHelper.decodeText(new byte[]{}, new byte[]{}));
            Pattern numberPattern = Pattern.compile(CommonHelper.decodeText(new byte[]{}, new byte[]{}));
            Pattern comparePattern = Pattern.compile(CommonHelper.decodeText(new byte[]{}, new byte[]{}));
            Pattern hardwarePattern = Pattern.compile(CommonHelper.decodeText(new byte[]{}, new byte[]{}));
            // Every branch ends in continue, so order decides precedence: a line matching the
            // model pattern is never tested against the processor, features or hardware patterns.
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }

                Matcher modelMatcher = modelPattern.matcher(line);
                if (modelMatcher.find()) {
                    // parseModel keeps only the text before the first space; both model patterns
                    // write the same field, so the last matching line decides it.
                    this.parseModel(modelMatcher.group(1));
                    continue;
                }

                Matcher altModelMatcher = altModelPattern.matcher(line);
                if (altModelMatcher.find()) {
                    this.parseModel(altModelMatcher.group(1));
                    continue;
                }

                Matcher processorMatcher = processorPattern.matcher(line);
                if (processorMatcher.find()) {
                    this.processors = (this.processors + 1);
                    continue;
                }

                Matcher skippedMatcher = skippedPattern.matcher(line);
                if (skippedMatcher.find()) {
                    skippedMatcher.group(1);
                    continue;
                }

                Matcher featuresMatcher = featuresPattern.matcher(line);
                if (featuresMatcher.find()) {
                    this.parseFeatures(featuresMatcher.group(1));
                    continue;
                }

                Matcher numberMatcher = numberPattern.matcher(line);
                if (numberMatcher.find()) {
                    String value = numberMatcher.group(1);
                    try {
                        Integer.valueOf(value).intValue();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        continue;
                    }

                    continue;
                }

                Matcher compareMatcher = comparePattern.matcher(line);
                if (compareMatcher.find()) {
                    String value = compareMatcher.group(1);
                    try {
                        value.equalsIgnoreCase(CommonHelper.decodeText(new byte[]{-22, 74, -39, 104, -61, 61, -97}, new byte[]{-85, 11}));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        continue;
                    }

                    continue;
                }

                Matcher hardwareMatcher = hardwarePattern.matcher(line);
                if (hardwareMatcher.find()) {
                    // Last check in the chain, so it needs no continue; reading stops only when
                    // readLine returns null at end of file.
                    this.hardware = hardwareMatcher.group(1);
                }
            }
            // Fall back to the build's hardware name when none was read
            if (this.hardware.isEmpty()) {
                this.hardware = Build.HARDWARE;
            }
        } catch (Exception e) {
            // Any failure, such as a missing file or an invalid pattern, is logged and leaves the
            // fields with whatever was read before it; the Build.HARDWARE fallback sits inside the
            // try and is skipped in that case.
            e.printStackTrace();
        } finally {
            // Each reader layer is closed in its own try so a failure closing one still lets the
            // others be closed.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * synchronized so two threads calling at the same time cannot each build an instance; the
     * first call does file I/O and can be slow.
     */
    public static synchronized CpuInfoReader getInstance() {
        if (CpuInfoReader.instance == null) {
            CpuInfoReader.instance = new CpuInfoReader();
        }
        return CpuInfoReader.instance;
    }

    /**
     * Keeps the text up to the first space: "ABC 123" gives "ABC"; a leading space makes indexOf
     * return 0, which fails the > 0 test, so the whole text is kept.
     */
    public final void parseModel(String text) {
        if (text != null) {
            int spaceIndex = text.indexOf(" ");
            if (spaceIndex > 0) {
                this.model = text.substring(0, spaceIndex);
            } else {
                this.model = text;
            }
        }

        // XOR-decode the text to look for
        byte[] data = {};
        byte[] key = {-94, -77};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // Cycles through the key by resetting j when it reaches the key length, so byte i is XORed
        // with key[i % keyLength]; with this two-byte key, even positions use the first key byte
        // and odd positions the second.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        text.contains(new String(data, StandardCharsets.UTF_8));
    }

    /**
     * Sets one bit for each of eleven substrings the text contains, ORing into the existing mask;
     * text holding only the first and third substrings adds 1 | 4 = 5. Bits from earlier calls are
     * kept.
     */
    public final void parseFeatures(String text) {
        if (text.contains(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}))) {
            this.features = (this.features | 1);
        }

        if (text.contains(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}))) {
            this.features = (this.features | 2);
        }

        if (text.contains(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}))) {
            this.features = (this.features | 4);
        }

        if (text.contains(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}))) {
            this.features = (this.features | 8);
        }

        if (text.contains(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}))) {
            this.features = (this.features | 16);
        }

        if (text.contains(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}))) {
            this.features = (this.features | 32);
        }

        if (text.contains(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}))) {
            this.features = (this.features | 64);
        }

        if (text.contains(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}))) {
            this.features = (this.features | 128);
        }

        if (text.contains(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}))) {
            this.features = (this.features | 256);
        }

        if (text.contains(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}))) {
            this.features = (this.features | 512);
        }

        if (text.contains(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}))) {
            this.features = (this.features | 1024);
        }
    }
}
