/*
 * Combines Kotlin's KClassifier with Annotated, so a classifier can also report its annotations.
 */
package app.reflect2;

import kotlin.reflect.KClassifier;

public interface Declaration<T> extends KClassifier, Annotated {
}
