package serialize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the revision of a class structure.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Version {
    /**
     * @return the revision number
     */
    double revision() default 1.0;
}
