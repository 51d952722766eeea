package serialize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Both members default to the empty string. Kept at runtime for reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Namespace {
    /**
     * @return the namespace prefix
     */
    String prefix() default "";
    /**
     * @return the namespace reference
     */
    String reference() default "";
}
