package com.norsarel.pcr.pulse.todo;

/** POJO */
public class EmptyPOJO
{
}
