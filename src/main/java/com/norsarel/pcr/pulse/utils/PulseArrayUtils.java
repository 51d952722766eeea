/*
 * Declares an empty utility class with no fields or methods.
 */
package com.norsarel.pcr.pulse.utils;

public class PulseArrayUtils {
}
