/*
 * The contract for writing an object to a Writer. Besides I/O, write may throw serialization,
 * parse and reflection exceptions, and callers must handle all of them.
 */
package serialize;

import parse.ParseException;
import serialization.SerializationException;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;

public interface Serializer {
    void write(Object object, Writer writer) throws SerializationException, ParseException, IOException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
