/*
 * Kept at run time; value defaults to an empty array, so a bare use declares no namespace.
 */
package serialize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds several namespace declarations.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Namespaces {
    Namespace[] value() default {};
}
