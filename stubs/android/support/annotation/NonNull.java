// Stand-in for the Android support annotations, which the registries reached here don't serve.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The annotated method never returns null. */
@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
