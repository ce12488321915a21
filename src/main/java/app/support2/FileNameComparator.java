package app.support2;

import java.io.File;
import java.util.Comparator;

/**
 * File name comparator.
 *
 */
public class FileNameComparator implements Comparator {

    public final boolean invert;

    public FileNameComparator(boolean invert) {
        this.invert = invert;
    }

    /**
     * Compares its two arguments for order.  Returns a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater than the second.<p>
     *
     * The implementor must ensure that {@code sgn(compare(x, y)) == -sgn(compare(y, x))} for all {@code x} and {@code y}.  (This implies that {@code compare(x, y)} must throw an exception if and only
     * if {@code compare(y, x)} throws an exception.)<p>
     *
     * The implementor must also ensure that the relation is transitive: {@code ((compare(x, y)>0) && (compare(y, z)>0))} implies {@code compare(x, z)>0}.<p>
     *
     * Finally, the implementor must ensure that {@code compare(x, y)==0} implies that {@code sgn(compare(x, z))==sgn(compare(y, z))} for all {@code z}.<p>
     *
     * It is generally the case, but <i>not</i> strictly required that {@code (compare(x, y)==0) == (x.equals(y))}.  Generally speaking, any comparator that violates this condition should clearly indicate
     * this fact.  The recommended language is "Note: this comparator imposes orderings that are inconsistent with equals."
     *
     * @param arg0 the first object to be compared.
     * @param arg1 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater than the second.
     * @throws ClassCastException if the arguments' types prevent them from being compared by this comparator.
     */
    @Override
    public int compare(Object arg0, Object arg1) {
        File left;
        File right;
        if (this.invert) {
            left = (File) arg1;
            right = (File) arg0;
        } else {
            left = (File) arg0;
            right = (File) arg1;
        }
        String leftName = left.getName();
        String rightName = right.getName();
        int res = leftName.compareTo(rightName);
        return res;
    }

}
