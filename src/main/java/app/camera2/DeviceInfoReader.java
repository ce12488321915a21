/*
 * Reads one text file line by line in the constructor and fills three public fields: a count of
 * matching lines, a feature bit mask and a hardware string. Each line is tried against eight
 * compiled patterns in a fixed order, and only the first pattern that matches acts on that line.
 * Several branches compute a value and keep nothing. So only coreCount, featureFlags and hardware
 * change. parseVersion and parseFeatures are called from the constructor's loop. Any read failure
 * stops the scan, and the fields keep whatever was gathered up to that point.
 */
package app.camera2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import crypto.StringCipher;
import app.crypto.Strings;

public class DeviceInfoReader {
    /**
     * A static slot for one shared reader; nothing in this class assigns it.
     */
    public static DeviceInfoReader instance;

    /**
     * Incremented once per line that reaches and matches processorPattern; stays 0 if the file
     * cannot be opened.
     */
    public int coreCount = 0;
    /**
     * Bits 0x1 through 0x400 are ORed in by parseFeatures, so several matching lines accumulate
     * and no bit is ever cleared.
     */
    public int featureFlags = 0;
    /**
     * The last line matching hardwarePattern wins; stays empty if none matches or reading fails.
     */
    public String hardware = "";


    public DeviceInfoReader() {
        File file = new File(Strings.DECODER.decode(new byte[]{},
                new byte[]{}));
        InputStreamReader inReader = null;
        BufferedReader bufferedReader = null;
        FileInputStream instream = null;
        // A missing file raises FileNotFoundException, an IOException, so it lands in the catch
        // below with all fields unchanged.
        try {
            instream = new FileInputStream(file);
            inReader = new InputStreamReader(instream);
            bufferedReader = new BufferedReader(inReader);
            Pattern versionPattern = Pattern.compile(Strings.DECODER.decode(new byte[]{}, new byte[]{}));
            Pattern secondVersionPattern = Pattern.compile(Strings.DECODER.decode(new byte[]{}, new byte[]{}));
            Pattern processorPattern = Pattern.compile(Strings.DECODER.decode(new byte[]{}, new byte[]{}));
            Pattern ignoredPattern = Pattern.compile(Strings.DECODER.decode(new byte[]{}, new byte[]{}));
            Pattern featuresPattern = Pattern.compile(Strings.DECODER.decode(new byte[]{}, new byte[]{}));
            Pattern numericPattern = Pattern.compile(Strings.DECODER.decode(new byte[]{},
                    new byte[]{}));
            Pattern flagPattern = Pattern.compile(Strings.DECODER.decode(new byte[]{},
                    new byte[]{}));
            Pattern hardwarePattern = Pattern.compile(Strings.DECODER.decode(new byte[]{}, new byte[]{}));

            while (true) {
                // readLine returns null at end of file, which is the loop's only normal exit.
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Order matters: a line matching both versionPattern and hardwarePattern goes only
                // to parseVersion, so hardware is not updated from it.
                Matcher matchedPattern = versionPattern.matcher(line);
                if (matchedPattern.find()) {
                    parseVersion(matchedPattern.group(1));
                } else {
                    Matcher matchedPattern2 = secondVersionPattern.matcher(line);
                    if (matchedPattern2.find()) {
                        parseVersion(matchedPattern2.group(1));
                    } else if (processorPattern.matcher(line).find()) {
                        // Counted on the match alone; no group is read, so any matching line adds
                        // one.
                        coreCount++;
                    } else {
                        Matcher matchedPattern3 = ignoredPattern.matcher(line);
                        if (matchedPattern3.find()) {
                            // The group is read and dropped, but the line is still consumed, so
                            // later patterns are not tried on it.
                            matchedPattern3.group(1);
                        } else {
                            Matcher matchedPattern4 = featuresPattern.matcher(line);
                            if (matchedPattern4.find()) {
                                parseFeatures(matchedPattern4.group(1));
                            } else {
                                Matcher matchedPattern5 = numericPattern.matcher(line);
                                if (matchedPattern5.find()) {
                                    String feature = matchedPattern5.group(1);
                                    try {
                                        // The parsed number is discarded; a NumberFormatException
                                        // is printed and the scan goes on with the next line.
                                        Integer.valueOf(feature).intValue();
                                    } catch (NumberFormatException e4) {
                                        e4.printStackTrace();
                                    }
                                } else {
                                    Matcher matchedPattern6 = flagPattern.matcher(line);
                                    if (matchedPattern6.find()) {
                                        String feature2 = matchedPattern6.group(1);
                                        try {
                                            feature2.equalsIgnoreCase(Strings.DECODER.decode(new byte[]{}, new byte[]{}));
                                        } catch (NumberFormatException e5) {
                                            e5.printStackTrace();
                                        }
                                    } else {
                                        Matcher matchedPattern7 = hardwarePattern.matcher(line);
                                        if (matchedPattern7.find()) {
                                            // Overwrites any earlier value, keeping group 1 of the
                                            // latest match.
                                            hardware = matchedPattern7.group(1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the reader and stream it wraps, so the later
            // closes act on closed objects; an IOException from the first close skips the other
            // two.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inReader != null) {
                    inReader.close();
                }
                if (instream != null) {
                    instream.close();
                }
            } catch (IOException e9) {
                e9.printStackTrace();
            }
        }
    }


    /**
     * Cuts the text at its first space when that space is past position 0 and then tests it with
     * contains. Neither result is stored, so no field changes. For example, "abc def" would yield
     * "abc", which is not kept.
     */
    public final void parseVersion(String cpuInfo) {
        if (cpuInfo != null) {
            int spaceIndex = cpuInfo.indexOf(" ");
            if (spaceIndex > 0) {
                cpuInfo.substring(0, spaceIndex);
            }
        }
        cpuInfo.contains(decode(new byte[]{}, new byte[]{19, -18}));
    }

    /**
     * Each of the eleven checks sets its own bit when its decoded substring occurs in features.
     * For example, if only the second and fifth match, featureFlags gains 0x2 | 0x10 = 0x12.
     */
    public final void parseFeatures(String features) {
        // The shared cipher decodes a fresh search string for every check on every call.
        StringCipher cipher = Strings.cipher;

        if (features.contains(cipher.decode(new byte[]{}, new byte[]{}))) {
            this.featureFlags |= 0x1;
        }

        if (features.contains(cipher.decode(new byte[]{}, new byte[]{}))) {
            this.featureFlags |= 0x2;
        }

        if (features.contains(cipher.decode(new byte[]{}, new byte[]{}))) {
            this.featureFlags |= 0x4;
        }

        if (features.contains(cipher.decode(new byte[]{}, new byte[]{}))) {
            this.featureFlags |= 0x8;
        }

        if (features.contains(cipher.decode(new byte[]{}, new byte[]{}))) {
            this.featureFlags |= 0x10;
        }

        if (features.contains(cipher.decode(new byte[]{}, new byte[]{}))) {
            this.featureFlags |= 0x20;
        }

        if (features.contains(cipher.decode(new byte[]{}, new byte[]{}))) {
            this.featureFlags |= 0x40;
        }

        if (features.contains(cipher.decode(new byte[]{}, new byte[]{}))) {
            this.featureFlags |= 0x80;
        }

        if (features.contains(cipher.decode(new byte[]{}, new byte[]{}))) {
            this.featureFlags |= 0x100;
        }

        if (features.contains(cipher.decode(new byte[]{}, new byte[]{}))) {
            this.featureFlags |= 0x200;
        }

        if (features.contains(cipher.decode(new byte[]{}, new byte[]{}))) {
            this.featureFlags |= 0x400;
        }

    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps to 0 at the key's end, so the key repeats across the data.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }


}
