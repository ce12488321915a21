/*
 * Compares two Integer values by subtraction and treats a null on either side as equal; the
 * SettingsMenu passed to the constructor is ignored.
 */
package app.click4;

import java.util.Comparator;

public class IntegerComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        Integer num = (Integer) obj;
        Integer num2 = (Integer) obj2;
        if (num == null || num2 == null) {
            return 0;
        }
        // For 3 and 7 this returns -4, so 3 sorts before 7.
        return num.intValue() - num2.intValue();
    }

    public IntegerComparator(SettingsMenu settingsMenu) {
    }
}
