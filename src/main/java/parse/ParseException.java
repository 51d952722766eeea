package parse;

/**
 * Thrown by a serialize.Serializer when the object it writes cannot be read as the mapping expects.
 */
public class ParseException extends Exception {
}
