package parse;

/**
 * Checked failure of reading a value while an object is serialized (see serialize.Serializer).
 */
public class ParseException extends Exception {
    /**
     * Fixed so that the serialized form of the exception stays the same.
     */
    private static final long serialVersionUID = 1L;
}
