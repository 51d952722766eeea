/*
 * Makes a SparseArray serializable by writing its contents as an array of two-element key/value
 * arrays and rebuilding the array from them.
 */
package com.norsarel.pcr.pulse.utils;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Provide a way to serialise and de-serialise a SparseArray object
 **/

public class SerializableSparseArray<E> extends SparseArray<E> implements
    Serializable
{

    private static final long serialVersionUID = 1L;

    public SerializableSparseArray(int size)
    {
        super(size);
    }

    public SerializableSparseArray()
    {
        super();
    }

    /**
     * SparseArray is not Serializable, so deserialization runs its no-argument constructor,
     * leaving the array empty before these pairs are appended.
     */
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException
    {
        Object[] pairs;
        pairs = (Object[]) in.readObject();
        // Pairs are taken last to first; append falls back to an ordinary put when a key is not
        // larger than the existing ones, so the keys stay sorted.
        for (int i = pairs.length - 1; i >= 0; i--)
        {
            Object[] pair = (Object[]) pairs[i];
            append((Integer) pair[0], (E) pair[1]);
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        int size = size();

        Object[] pairs = new Object[size];
        for (int i = size - 1; i >= 0; i--)
        {
            pairs[i] = new Object[] {
                keyAt(i),
                valueAt(i)
            };
        }

        out.writeObject(pairs);

    }
}
