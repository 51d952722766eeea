package serialize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Defaults are an empty name and strict. Retained so reflection can read it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RootElement {
    /**
     * @return the name of the element.
     */
    String name() default "";

    /**
     * @return true if this root element is strict
     */
    boolean strict() default true;
}
