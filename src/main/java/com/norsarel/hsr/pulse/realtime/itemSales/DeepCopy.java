/*
 * Produces a deep copy of an object by serializing it with Java object streams into an in-memory
 * byte array and reading it back, so the object and everything it references must be Serializable.
 */
package com.norsarel.hsr.pulse.realtime.itemSales;

import com.norsarel.pcr.pulse.utils.PulseLog;
import com.norsarel.pcr.pulse.utils.SimpleIOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DeepCopy {
    private static final String TAG = DeepCopy.class.getName();

    /**
     * Any IOException, including one from a non-serializable member, or any ClassNotFoundException
     * is logged and swallowed, and the method then returns null; the cast to T is unchecked.
     */
    public static <T> T copy(T object) {
        T result = null;
        ObjectOutputStream objectOutputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            //setup streams
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            //write object
            objectOutputStream.writeObject(object);
            //setup input stream
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            //read object
            result = (T) objectInputStream.readObject();
        } catch (ClassNotFoundException | IOException ex) {
            PulseLog.getInstance().e(TAG, "Error in de/serializing object");
        } finally {
            SimpleIOUtils.getInstance().close(objectOutputStream, objectInputStream);
        }

        return result;
    }


}
