package serialize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Both name lists default to empty arrays. Kept at runtime for reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ElementSpec {

    /**
     * @return the attribute names
     */
    String[] attributes() default {};

    /**
     * @return the element names
     */
    String[] elements() default {};
}
