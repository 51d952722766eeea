/*
 * Declares an abstract class with no members, so it cannot be instantiated directly.
 */
package com.norsarel.pcr.pulse.utils;

public abstract class FileUtils {
}
