package com.norsarel.pcr.pulse.utils;

import com.norsarel.pcr.pulse.exceptions.PulseException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import v1.StringMatchUtils;

public class ReflectionUtils
{
    private static final String TAG = ReflectionUtils.class.getName();
    private static final boolean DEBUG = false;

    /**
     * Get the Field object with the fieldName from the given class
     * 
     * @param fieldName
     *            the name of the field to use
     * @param clazz
     *            the class to get the field from
     * @return the Field from the clazz
     * @throws PulseException
     *             if the field is not found
     **/
    public static Field getField(String fieldName, Class clazz)
        throws PulseException
    {
        try
        {
            // getDeclaredField finds only fields declared on this exact class, not inherited ones.
            return clazz.getDeclaredField(fieldName);
        }
        catch (NoSuchFieldException e)
        {
            throw new PulseException("Error", e);
        }
    }

    /**
     * Get the Method for with matching name and arguments. Will return the first
     * method signature which matches the arguments and the name.
     * 
     * @param methodName
     *            the name of the method to find
     * @param clazz
     *            the Class to search in, including the superclass if the method
     *            is not found straight away
     * @param classes
     *            the Class array which should match the arguments of the method
     *            to find
     * @return the first Method object in the class with the matching name and
     *         arguments
     */
    public static Method getMethod(String methodName, Class clazz, Class... classes)
    {
        // getDeclaredMethods covers every access level but leaves out inherited methods, which the
        // recursion below handles.
        Method[] methods = clazz.getDeclaredMethods();
        Method reuse = null;

        // search for the given method in the list of methods if it exists
        if ((methods != null) && (methods.length > 0))
        {
            // iterate over all of them, until we get a reasonable match
            for (Method method : methods)
            {
                // only consider methods with a matching name
                if (StringMatchUtils.isEqual(methodName, method.getName()))
                {
                    // check the parameter lists
                    Class[] cls = method.getParameterTypes();

                    // if they are even the same size
                    if (cls.length == classes.length)
                    {
                        boolean match = true;

                        // i and k always move together, so both index the same position.
                        for (int i = 0, k = 0; (i < classes.length)
                                && (i < cls.length); i++, k++)
                        {
                            Class c1 = classes[i];

                            // Types must be identical; a subclass or a boxed and primitive pair
                            // does not match.
                            if (cls[k] != c1)
                            {
                                match = false;
                                break;
                            }
                        }

                        // if there was a match then we can quit looking at this
                        // point because we found a match
                        if (match)
                        {
                            reuse = method;
                            break;
                        }
                    }
                }
            }
        }

        // if no method was found on this object (and there is a superclass) -
        // must search the super class for the appropriate methods.
        if ((reuse == null) && (clazz.getSuperclass() != null))
        {
            // look at the super class
            Method superMethod = getMethod(methodName, clazz.getSuperclass(),
                    classes);

            reuse = superMethod;
        }
        return reuse;
    }
}
