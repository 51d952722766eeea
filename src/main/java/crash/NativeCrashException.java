/*
 * An unchecked exception whose message is always the same, naming a native exception read from a
 * minidump.
 */
package crash;

public class NativeCrashException extends RuntimeException {
    public NativeCrashException() {
        super("Native exception read from a minidump file");
    }
}
