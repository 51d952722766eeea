/*
 * Holds the details of one crash: its name, path, signature, start and end times, and the native
 * frame of the exception. Each field is set through its own setter with no checks, so any of them
 * may stay null.
 */
package crash;

import minidump.NativeFrame;

import java.util.Date;

public class CrashReport  {

    private String name;
    private String path;
    private String signature;
    private Date startTime;
    private Date endTime;
    /**
     * This is the only field that can be read back.
     */
    private  NativeFrame exception;

    public NativeFrame getException() {
        return exception;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setException(NativeFrame exception) {
        this.exception = exception;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
