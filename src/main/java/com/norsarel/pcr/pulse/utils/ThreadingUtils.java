/*
 * Reads the current thread's stack trace and turns frames into ThreadingData records of class,
 * method, file and line, either for one frame chosen by depth or for the whole stack.
 * ThreadingData is an inner class, so each record is created through a ThreadingUtils instance by
 * createThreadingData, which fills it using chained setters. It also offers a sleep measured in
 * seconds that logs instead of throwing when interrupted.
 */
package com.norsarel.pcr.pulse.utils;

import java.util.LinkedList;
import java.util.List;

public final class ThreadingUtils
{
    private static final String TAG = ThreadingUtils.class.getName();

    /**
     * return the ThreadingData of the method which called this
     * getCallerInformation method
     **/
    public synchronized ThreadingData getCallerInformation()
    {
        // The index 4 counts from the top of the stack array, whose first entries are the
        // stack-reading calls, this method and the overload it calls among them.
        return getCallerInformation(4);
    }

    /**
     * return the ThreadingData of the method in the level above our current
     * position
     **/
    protected ThreadingData getCallerInformation(int level)
    {
        StackTraceElement[] stackTraces =
            Thread.currentThread()
                  .getStackTrace();

        // the array index for the calling function
        // i.e. 2 means next function up
        ThreadingData dataToReturn = null;

        // If the stack is too shallow, for example three frames for level 4, a placeholder with
        // line -1 is returned, so the result is never null.
        if ((stackTraces != null) && (stackTraces.length > level))
        {
            dataToReturn = createThreadingData(stackTraces[level].getClassName(),
                    stackTraces[level].getMethodName(),
                    stackTraces[level].getLineNumber(),
                    stackTraces[level].getFileName());
        }
        else
        {
            dataToReturn = createThreadingData("Unknown classname",
                    "Unknown methodname",
                    -1,
                    "Unknown filename");
        }

        return dataToReturn;
    }

    public ThreadingData getCallerInformation(List<ThreadingData> data,
            int level)
    {
        ThreadingData dataToReturn = null;

        if (data != null)
        {
            // Levels past the end are clamped to the last entry, so level 9 on a five-entry list
            // reads index 4; an empty list yields index -1, which List.get rejects with
            // IndexOutOfBoundsException, and a null list returns null.
            int adjustedLevel =
                (level >= data.size()) ? (data.size() - 1) : level;

            dataToReturn = data.get(adjustedLevel);
        }

        return dataToReturn;
    }

    private ThreadingData createThreadingData(String className,
            String methodName,
            int lineNumber,
            String fileName)
    {
        ThreadingData data =
            new ThreadingData().setClassName(className)
                               .setMethodName(methodName)
                               .setLineNumber(lineNumber)
                               .setFileName(fileName);

        return data;
    }

    /**
     * return a list of all the ThreadingData of the method in the order which
     * getAllCallerInformation was called
     **/
    public synchronized List<ThreadingData> getAllCallerInformation()
    {
        StackTraceElement[] stackTraces =
            Thread.currentThread()
                  .getStackTrace();

        List<ThreadingData> output = new LinkedList<ThreadingData>();

        // Entries keep the array's order, so the first record is the top of the stack, the
        // stack-reading calls included, and the last is the thread's outermost frame.
        for (StackTraceElement e : stackTraces)
        {
            output.add(createThreadingData(e.getClassName(),
                    e.getMethodName(),
                    e.getLineNumber(),
                    e.getFileName()));
        }

        return output;
    }

    /** sleep the current thread for a given amount of time **/
    public void sleep(int time)
    {
        try
        {
            // The argument is in seconds: sleep(3) waits 3000 milliseconds.
            Thread.sleep(time * 1000);
        }
        catch (InterruptedException e)
        {
            // do nothing, but let the person know about this
            PulseLog.getInstance()
                    .w(TAG, "Thread interrupted", e);
        }
    }

    /**
     * Not static, so instances exist only through an enclosing ThreadingUtils; the setters return
     * the record itself so createThreadingData can chain them.
     */
    public class ThreadingData
    {
        private String className;
        private String methodName;
        private String fileName;
        private int lineNumber;

        public String getClassName()
        {
            return className;
        }

        public String getFileName()
        {
            return fileName;
        }

        public int getLineNumber()
        {
            return lineNumber;
        }

        public String getMethodName()
        {
            return methodName;
        }

        public String getString()
        {
            // Produces file:class:method():#line, for example Main.java:app.Main:run():#42.
            return new StringBuffer().append(getFileName())
                                     .append(":")
                                     .append(getClassName())
                                     .append(":")
                                     .append(getMethodName())
                                     .append("():#")
                                     .append(getLineNumber())
                                     .toString();
        }

        public ThreadingData setClassName(String className)
        {
            this.className = className;
            return this;
        }

        public ThreadingData setFileName(String fileName)
        {
            this.fileName = fileName;
            return this;
        }

        public ThreadingData setLineNumber(int lineNumber)
        {
            this.lineNumber = lineNumber;
            return this;
        }

        public ThreadingData setMethodName(String methodName)
        {
            this.methodName = methodName;
            return this;
        }
    }
}
