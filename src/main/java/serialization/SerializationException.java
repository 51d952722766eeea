package serialization;

/**
 * Checked failure of writing an object (see serialize.Serializer).
 */
public class SerializationException extends Exception {
    /**
     * Fixed so that the serialized form of the exception stays the same.
     */
    private static final long serialVersionUID = 1L;
}
