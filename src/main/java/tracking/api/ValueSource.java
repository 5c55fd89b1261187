/*
 * Declares name lookup, per-index minimum, maximum and length, and string validation.
 */
package tracking.api;

public interface ValueSource {
    String[] getNames();

    int getMin(int index);

    int getMax(int index);

    boolean isValid(String value);

    int getLength(int index);


}
