/*
 * Declares a single mapping from an input to a non-null output.
 */
package tracking.api;

import android.support.annotation.NonNull;

public interface Converter<In, Out> {

    @NonNull
    Out apply(In data);

}
