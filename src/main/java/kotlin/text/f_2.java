/*
 * Collection of MatchGroup values that also allows lookup by integer index.
 */
package kotlin.text;

import java.util.Collection;

public interface f_2 extends Collection<MatchGroup>, kotlin.jvm.internal.markers.KMappedMarker {
    MatchGroup get(int index);
}
