/*
 * Measures how many bytes Java serialization produces for an object by writing it into an
 * in-memory buffer.
 */
package com.norsarel.pcr.pulse.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SerializeUtils
{
    /** Return the expected size of the object, in bytes **/
    public static long serializationSize(Object o)
    {
        int size = 0;

        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;

        try
        {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);

            oos.writeObject(o);

            size = baos.size();
        }
        catch (IOException ex)
        {
        }
        finally
        {
            SimpleIOUtils.getInstance()
                         .close(oos, baos);
        }

        // Returns 0 when writing fails, for example for an object that is not Serializable,
        // because the size keeps its initial value.
        return size;
    }
}
