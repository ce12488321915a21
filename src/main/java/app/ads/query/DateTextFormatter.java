/*
 * Turns a Date into display text by comparing a format key with a set of decoded strings, picking
 * a formatter from the match and, in some methods, adding a resource-string label or a second
 * formatted part. The static initializer builds every SimpleDateFormat once from patterns decoded
 * through ChatUtils.codec, then re-applies each localized pattern, so all formatters are ready
 * before any method runs. formatByKey is the shared core: formatWithLabel and formatWeekdayTime
 * put a prefix and a space before its result, while formatMonthDay and formatWithCount do their
 * own key lookup. The formatters are class-wide shared instances, and only formatRelativeDay holds
 * the class lock while using them.
 */
package app.ads.query;

import android.text.TextUtils;
import android.text.format.DateFormat;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.res.ResourceProvider;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTextFormatter {

  public static final SimpleDateFormat timeFormat;
  /**
   * Set from Android's DateFormat.getDateFormat for the application context, so it follows the
   * device's locale and date settings rather than a decoded pattern.
   */
  public static final java.text.DateFormat dateStyleFormat;
  public static final SimpleDateFormat weekdayFormat;
  public static final SimpleDateFormat monthDayFormat;
  public static final SimpleDateFormat yearMonthFormat;
  /**
   * formatByKey and formatWithCount use shortDateFormat for key indexes 0 to 4 and this one for
   * every other index, including unmatched keys.
   */
  public static final SimpleDateFormat fullDateFormat;
  public static final SimpleDateFormat shortDateFormat;
  public static final SimpleDateFormat hourFormat;
  /**
   * fallbackFormat and weekFormat are the only formatters built with Locale.US, so their month and
   * weekday names don't follow the device locale.
   */
  public static final SimpleDateFormat fallbackFormat;
  public static final SimpleDateFormat dayPeriodFormat;
  public static final SimpleDateFormat weekFormat;
  public static final SimpleDateFormat monthFormat;
  public static final SimpleDateFormat yearFormat;
  public static final SimpleDateFormat nearDayFormat;
  public static final SimpleDateFormat farDayFormat;

  static {
    // All patterns come from the shared codec, so decoding must work when the class first loads;
    // an exception anywhere in this block fails class initialization and makes every later use of
    // the class fail too.
    XorCodec decoder = ChatUtils.codec;
    timeFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}));
    dateStyleFormat = DateFormat.getDateFormat(AppManager.application);
    // Built and localized like the others but never stored in a field.
    SimpleDateFormat spareFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}));
    weekdayFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}));
    monthDayFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}));
    yearMonthFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}));
    SimpleDateFormat secondSpareFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}));
    SimpleDateFormat thirdSpareFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}));
    // Locale.getDefault() is read once here, so these formatters keep the locale that was in force
    // when the class loaded, even if the device locale changes later in the process.
    fullDateFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
    shortDateFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
    hourFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
    fallbackFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}), Locale.US);
    dayPeriodFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
    weekFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}), Locale.US);
    monthFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
    yearFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
    nearDayFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
    farDayFormat = new SimpleDateFormat(decoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
    // This runs only after every constructor above, so all fields exist. Each format, including
    // the three unstored ones, is given the text of its own localized pattern as a new standard
    // pattern.
    timeFormat.applyPattern(timeFormat.toLocalizedPattern());
    spareFormat.applyPattern(spareFormat.toLocalizedPattern());
    weekdayFormat.applyPattern(weekdayFormat.toLocalizedPattern());
    monthDayFormat.applyPattern(monthDayFormat.toLocalizedPattern());
    yearMonthFormat.applyPattern(yearMonthFormat.toLocalizedPattern());
    secondSpareFormat.applyPattern(secondSpareFormat.toLocalizedPattern());
    thirdSpareFormat.applyPattern(thirdSpareFormat.toLocalizedPattern());
    fullDateFormat.applyPattern(fullDateFormat.toLocalizedPattern());
    shortDateFormat.applyPattern(shortDateFormat.toLocalizedPattern());
    hourFormat.applyPattern(hourFormat.toLocalizedPattern());
    fallbackFormat.applyPattern(fallbackFormat.toLocalizedPattern());
    dayPeriodFormat.applyPattern(dayPeriodFormat.toLocalizedPattern());
    weekFormat.applyPattern(weekFormat.toLocalizedPattern());
    monthFormat.applyPattern(monthFormat.toLocalizedPattern());
    yearFormat.applyPattern(yearFormat.toLocalizedPattern());
    nearDayFormat.applyPattern(nearDayFormat.toLocalizedPattern());
    farDayFormat.applyPattern(farDayFormat.toLocalizedPattern());
  }

  // XORs the data in place with the repeating key and reads the result as UTF-8.
  private static String xorDecode(byte[] data, byte[] key) {
    // keyIndex wraps to 0 when it reaches key.length, so with a 2-byte key and 5 data bytes the
    // key positions used are 0, 1, 0, 1, 0. The key must be non-empty whenever data is non-empty,
    // or key[0] is read out of bounds. The data array is overwritten in place, so callers can't
    // reuse it expecting the original bytes.
    int keyIndex = 0;
    for (int index = 0; index < data.length; index++, keyIndex++) {
      if (keyIndex >= key.length) {
        keyIndex = 0;
      }
      data[index] ^= key[keyIndex];
    }
    return new String(data, StandardCharsets.UTF_8);
  }

  /**
   * Maps the key to a small index, then formats with shortDateFormat for indexes 0 to 4 and with
   * fullDateFormat for all others. A null or empty key is first replaced by a decoded default,
   * because TextUtils.isEmpty treats both alike.
   */
  public static String formatByKey(String format, Date date) {
    if (TextUtils.isEmpty(format)) {
      format = xorDecode(new byte[]{}, new byte[]{88, 101});
    }
    int index = 0;
    // Each case matches the key's hashCode first and then confirms with equals, since different
    // strings can share a hash. A hash hit whose text differs gives -1, as does any hash not
    // listed.
    switch (format.hashCode()) {
      case 2029807:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-27, 88}))) {
          index = 8;
          break;
        }
        index = -1;
        break;
      case 2029838:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{105, 124}))) {
          index = 3;
          break;
        }
        index = -1;
        break;
      case 2029871:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-58, 60}))) {
          index = 5;
          break;
        }
        index = -1;
        break;
      case 2029887:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{88, 107}))) {
          index = 2;
          break;
        }
        index = -1;
        break;
      case 2029977:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-88, -60}))) {
          index = 4;
          break;
        }
        index = -1;
        break;
      case 2030041:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-71, 93}))) {
          index = 1;
          break;
        }
        index = -1;
        break;
      case 2030051:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{10, -1}))) {
          index = 7;
          break;
        }
        index = -1;
        break;
      // This match assigns nothing and keeps the initial 0, which selects shortDateFormat.
      case 2030084:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-71, 102}))) {
          break;
        }
        index = -1;
        break;
      case 2030397:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-12, 38}))) {
          index = 10;
          break;
        }
        index = -1;
        break;
      case 2030428:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-69, 35}))) {
          index = 6;
          break;
        }
        index = -1;
        break;
      case 2030454:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-115, 126}))) {
          index = 9;
          break;
        }
        index = -1;
        break;
      default:
        index = -1;
        break;
    }
    // A key mapped to 3 formats with shortDateFormat. A key mapped to 8, or any unknown key at -1,
    // formats with fullDateFormat.
    return index != 0 && index != 1 && index != 2 && index != 3 && index != 4
        ? fullDateFormat.format(date)
        : shortDateFormat.format(date);
  }

  /**
   * Label values 1 to 6 each pick their own string resource. 0, negative values and anything above
   * 6 share the default resource. The label text, a single space and formatByKey's output for the
   * same key and date are passed to a_2.l, and its result is returned.
   */
  public static String formatWithLabel(String format, Date date, int label) {
    String prefix;
    switch (label) {
      case 1:
        prefix = ResourceProvider.getInstance().getString(R.string.gbg);
        break;
      case 2:
        prefix = ResourceProvider.getInstance().getString(R.string.kea);
        break;
      case 3:
        prefix = ResourceProvider.getInstance().getString(R.string.kwy);
        break;
      case 4:
        prefix = ResourceProvider.getInstance().getString(R.string.jwb);
        break;
      case 5:
        prefix = ResourceProvider.getInstance().getString(R.string.cwh);
        break;
      case 6:
        prefix = ResourceProvider.getInstance().getString(R.string.iql);
        break;
      default:
        prefix = ResourceProvider.getInstance().getString(R.string.joz);
        break;
    }
    return androidx.appcompat.view.menu.a_2.l(prefix, " ", formatByKey(format, date));
  }

  /**
   * Uses the same hash cases as formatByKey but with its own index numbering, so one key can land
   * in different groups in the two methods. The index picks the prefix formatter, and the key is
   * passed again to formatByKey for the text after the space.
   */
  public static String formatWeekdayTime(String format, Date date) {
    if (TextUtils.isEmpty(format)) {
      format = xorDecode(new byte[]{}, new byte[]{-3, 39});
    }
    // Starts at 2 because the 2030041 match below keeps it without assigning. Any failed or
    // unknown match overwrites it with -1.
    int index = 2;
    switch (format.hashCode()) {
      case 2029807:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-55, -83}))) {
          index = 6;
          break;
        }
        index = -1;
        break;
      case 2029838:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{36, -82}))) {
          index = 3;
          break;
        }
        index = -1;
        break;
      case 2029871:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{112, 44}))) {
          index = 1;
          break;
        }
        index = -1;
        break;
      case 2029887:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-16, -15}))) {
          index = 4;
          break;
        }
        index = -1;
        break;
      case 2029977:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-37, -82}))) {
          index = 5;
          break;
        }
        index = -1;
        break;
      case 2030041:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{71, -128}))) {
          break;
        }
        index = -1;
        break;
      case 2030051:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{17, 34}))) {
          index = 8;
          break;
        }
        index = -1;
        break;
      case 2030084:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-64, -15}))) {
          index = 0;
          break;
        }
        index = -1;
        break;
      case 2030397:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{20, -111}))) {
          index = 10;
          break;
        }
        index = -1;
        break;
      case 2030428:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-42, 16}))) {
          index = 7;
          break;
        }
        index = -1;
        break;
      case 2030454:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{95, -19}))) {
          index = 9;
          break;
        }
        index = -1;
        break;
      default:
        index = -1;
        break;
    }

    String prefix;
    // Indexes 0 and 1 use hourFormat, 2 and 3 use dayPeriodFormat, and 4 to 6 use weekFormat.
    // Indexes 7 to 10 and -1 fall to fallbackFormat, so a key mapped to 8 gets a Locale.US prefix.
    switch (index) {
      case 0:
      case 1:
        prefix = hourFormat.format(date);
        break;
      case 2:
      case 3:
        prefix = dayPeriodFormat.format(date);
        break;
      case 4:
      case 5:
      case 6:
        prefix = weekFormat.format(date);
        break;
      default:
        prefix = fallbackFormat.format(date);
        break;
    }
    return androidx.appcompat.view.menu.a_2.l(prefix, " ", formatByKey(format, date));
  }

  /**
   * Returns one formatted value with no prefix. Indexes 0 and 1 give nearDayFormat, 2 to 6 give
   * farDayFormat, 7 gives monthFormat, and 8 to 10 or an unknown key give yearFormat.
   */
  public static String formatMonthDay(String format, Date date) {
    if (TextUtils.isEmpty(format)) {
      format = xorDecode(new byte[]{}, new byte[]{-82, -66});
    }
    // The initial 2 survives only through the 2030041 match, which lands in the farDayFormat
    // group.
    int index = 2;
    switch (format.hashCode()) {
      case 2029807:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-49, 107}))) {
          index = 1;
          break;
        }
        index = -1;
        break;
      case 2029838:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-46, -35}))) {
          index = 4;
          break;
        }
        index = -1;
        break;
      case 2029871:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-68, 57}))) {
          index = 7;
          break;
        }
        index = -1;
        break;
      case 2029887:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-75, 13}))) {
          index = 3;
          break;
        }
        index = -1;
        break;
      case 2029977:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-38, -61}))) {
          index = 5;
          break;
        }
        index = -1;
        break;
      case 2030041:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-120, 71}))) {
          break;
        }
        index = -1;
        break;
      case 2030051:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{85, 80}))) {
          index = 6;
          break;
        }
        index = -1;
        break;
      case 2030084:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-61, 3}))) {
          index = 0;
          break;
        }
        index = -1;
        break;
      case 2030397:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-50, -46}))) {
          index = 10;
          break;
        }
        index = -1;
        break;
      case 2030428:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-117, -14}))) {
          index = 8;
          break;
        }
        index = -1;
        break;
      case 2030454:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-49, -61}))) {
          index = 9;
          break;
        }
        index = -1;
        break;
      default:
        index = -1;
        break;
    }

    switch (index) {
      case 0:
      case 1:
        return nearDayFormat.format(date);
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        return farDayFormat.format(date);
      case 7:
        return monthFormat.format(date);
      default:
        return yearFormat.format(date);
    }
  }

  /**
   * Uses the same index-to-formatter split as formatByKey, but sets -1 once up front; a case whose
   * equals check fails just breaks and leaves it at -1. The chosen date text is then passed as the
   * argument of the R.string.ejx format resource.
   */
  public static String formatWithCount(String format, Date date) {
    if (TextUtils.isEmpty(format)) {
      format = xorDecode(new byte[]{}, new byte[]{38, 43});
    }
    int index = -1;
    switch (format.hashCode()) {
      case 2029807:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-78, 12}))) {
          index = 8;
        }
        break;
      case 2029838:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-53, 32}))) {
          index = 3;
        }
        break;
      case 2029871:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-33, -112}))) {
          index = 5;
        }
        break;
      case 2029887:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{80, -46}))) {
          index = 2;
        }
        break;
      case 2029977:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{17, -121}))) {
          index = 4;
        }
        break;
      case 2030041:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{74, 14}))) {
          index = 1;
        }
        break;
      case 2030051:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-42, -114}))) {
          index = 7;
        }
        break;
      case 2030084:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-65, 127}))) {
          index = 0;
        }
        break;
      case 2030397:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{125, -94}))) {
          index = 10;
        }
        break;
      case 2030428:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-26, 63}))) {
          index = 6;
        }
        break;
      case 2030454:
        if (format.equals(xorDecode(new byte[]{}, new byte[]{-40, 57}))) {
          index = 9;
        }
        break;
      default:
        break;
    }
    return index != 0 && index != 1 && index != 2 && index != 3 && index != 4
        ? ResourceProvider.getInstance().getFormattedString(R.string.ejx, fullDateFormat.format(date))
        : ResourceProvider.getInstance().getFormattedString(R.string.ejx, shortDateFormat.format(date));
  }

  /**
   * Compares year, month and day of month through the deprecated Date getters, which read both
   * dates in the default time zone. The output always formats cur; target only decides which
   * branch applies. The method holds the class lock, so two calls never use timeFormat or
   * dateStyleFormat at the same time.
   */
  synchronized public static String formatRelativeDay(Date cur, Date target) {
    if (cur.getYear() == target.getYear()
            && cur.getMonth() == target.getMonth()
            && cur.getDate() == target.getDate()) {
      // Both dates fall on the same calendar day, so only cur's time is shown.
      return timeFormat.format(cur);
    } else if (cur.getYear() == target.getYear()
            && cur.getMonth() == target.getMonth()
            && cur.getDate() == target.getDate() - 1) {
      // Reached only when cur is exactly one day before target within the same month and year. For
      // example, cur on the 14th and target on the 15th return this string, but cur on the 31st
      // with target on the 1st of the next month falls through to dateStyleFormat.
      return ResourceProvider.getInstance().getString(R.string.lab);
    }
    // Every other pair, including cur later than target, is shown as a date in the device's date
    // style.
    return dateStyleFormat.format(cur);
  }
}
