package serialization;

/**
 * Thrown by a serialize.Serializer when the object cannot be written.
 */
public class SerializationException extends Exception {
}
