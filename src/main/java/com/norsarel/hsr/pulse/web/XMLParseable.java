/*
 * Declares an empty interface with no members, for types to implement.
 */
package com.norsarel.hsr.pulse.web;

public interface XMLParseable
{
}
