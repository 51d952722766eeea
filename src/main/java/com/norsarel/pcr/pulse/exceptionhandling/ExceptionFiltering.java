package com.norsarel.pcr.pulse.exceptionhandling;

import android.util.Log;

import v1.StringMatchUtils;

public class ExceptionFiltering {
    private final static String TAG = ExceptionFiltering.class.getName();

    public enum Type {
        NONE, MESSAGE, CLASS
    }

    // ---------- convenience cases -----------

    public boolean filterException(Throwable throwable, Class c) {
        return filterException(throwable, c.getName(), Type.CLASS);
    }

    // ---------- core functionality -----------

    /**
     * @param throwable whose type/message are compared against the specified type and description
     * @param description
     * @param type either message or class name, depending on whether the type is message or class name
     * @return boolean true if the throwable is an exception type matching the specified type and description
     */
    public boolean filterException(Throwable throwable, String description, Type type) {
        String lhs;
        switch (type) {
            case CLASS:
                lhs = throwable.getClass().getName();
                break;
            default:
                lhs = throwable.getMessage();
                break;
        }
        boolean result;
        // Matching is left to StringMatchUtils.matches; only a match is logged, in filterLog.
        result = StringMatchUtils.matches(lhs, description);
        filterLog(throwable, result,null,description, type);
        return result;
    }

    /**
     * Both the class name and the message must match for a true result.
     */
    public boolean filterException(Throwable throwable, String className, String message) {
        boolean result;
        if (StringMatchUtils.matches(throwable.getClass().getName(), className) && StringMatchUtils.matches(throwable.getMessage(), message))
            result = true;
        else
            result = false;
        filterLog(throwable, result,className,message, Type.NONE);
        return result;
    }

    /**
     * For CLASS or MESSAGE the enum name is logged; for NONE the passed class name is logged
     * instead, since that overload has no enum of its own.
     */
    private void filterLog(Throwable throwable, boolean result, String type, String description, Type typeEnum) {
        if (result) {
            StringBuffer sb = new StringBuffer();
            sb.append("Throwable caught and not rethrown: (");
            switch (typeEnum) {
                case CLASS:
                case MESSAGE:
                    sb.append(typeEnum);
                    break;
                default:
                    sb.append(type);
                    break;
            }
            sb.append(" / ").append(description).append(")");
            // Logged at error level with the throwable so the stack trace is kept even though it
            // is swallowed.
            Log.e(TAG, sb.toString(), throwable);
        }
    }
}
