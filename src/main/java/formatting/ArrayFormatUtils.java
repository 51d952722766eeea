/*
 * Turns any object into one line of text for logs: null as "null", arrays through the nested
 * Style's array detail, strings, enums and primitive wrappers by their own toString(), and
 * anything else field by field through reflection. All calls share the single Style instance.
 */
package formatting;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Text form of an object for toString() and logs: "ClassName[field=value,...]" read by reflection
 * (commons-lang3 {@link ReflectionToStringBuilder}), arrays as "[a, b]", and plain values (strings,
 * numbers, enums ...) as themselves.
 */
public final class ArrayFormatUtils {

    private static final Style STYLE = new Style();

    private ArrayFormatUtils() {
    }

    public static String format(Object object) {
        if (object == null) {
            // The cast picks String.valueOf(Object), which gives "null"; the char[] overload would
            // throw on null.
            return String.valueOf((Object) null);
        }
        Class<?> type = object.getClass();
        if (type.isArray()) {
            return STYLE.array(object);
        }
        // Plain values skip reflection, which would otherwise print their private fields instead
        // of the value.
        if (object instanceof CharSequence || object instanceof Enum || ClassUtils.isPrimitiveWrapper(type)) {
            return object.toString();
        }
        return ReflectionToStringBuilder.toString(object, STYLE);
    }

    private static final class Style extends ToStringStyle {
        private static final long serialVersionUID = 1L;

        /**
         * The short class name drops the package, and with no identity hash two objects with equal
         * fields give equal text.
         */
        Style() {
            setUseShortClassName(true);
            setUseIdentityHashCode(false);
            setArrayStart("[");
            setArrayEnd("]");
            setArraySeparator(", ");
        }

        String array(Object array) {
            StringBuffer buffer = new StringBuffer();
            // With a null field name only the array detail is written: start, elements joined by
            // ", ", end; new int[]{1, 2} gives "[1, 2]".
            reflectionAppendArrayDetail(buffer, null, array);
            return buffer.toString();
        }
    }
}
