/*
 * Declares one capability: giving a non-null list of the annotations attached to an element.
 */
package app.reflect2;

import java.lang.annotation.Annotation;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Annotated {
   @NotNull List<Annotation> getAnnotations();
}
