package minidump;

/**
 * The native exception read from a minidump that a crash.CrashReport holds. No member of it is
 * used yet.
 */
public class NativeFrame {
}
