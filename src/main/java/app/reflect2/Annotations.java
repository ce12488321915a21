/*
 * Marker interface that adds nothing beyond Annotated's list of annotations.
 */
package app.reflect2;

public interface Annotations extends Annotated {
}
