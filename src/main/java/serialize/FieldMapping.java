package serialize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so reflection can read it. Defaults to field access, required.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldMapping {

    /**
     * Which kind of member is mapped.
     */
    AccessMode value() default AccessMode.FIELD;

    /**
     * Whether the mapping is required.
     */
    boolean required() default true;
}
