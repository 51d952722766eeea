/*
 * A marker annotation with no members, kept at run time so it can be read reflectively.
 */
package serialize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TextContent {
}
