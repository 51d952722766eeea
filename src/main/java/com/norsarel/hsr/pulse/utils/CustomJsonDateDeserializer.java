/*
 * Converts JSON text holding a millisecond count in parentheses, optionally followed by a signed
 * hhmm offset, into a Date by adding the offset to the count.
 */
package com.norsarel.hsr.pulse.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

public class CustomJsonDateDeserializer extends JsonDeserializer<Date> {
    @Override
    public Date deserialize(final JsonParser jsonparser, final DeserializationContext context) throws IOException {

        String date = jsonparser.getText();
        int begin = date.indexOf("(") + 1;
        int end = date.indexOf(")");
        // strip off header and trailer
        date = date.substring(begin, end);
        boolean neg = false;
        // The leading minus is removed so the split below sees only the offset sign, then restored
        // on the millisecond part.
        if (date.startsWith("-")) {
            neg = true;
            date = date.substring(1);
        }
        String[] split = date.split("\\+|\\-");
        long time;
        int seconds = 0;
        if (split.length == 2) {
            int tens = Integer.valueOf(split[1]);
            // Example: 1000+0200 splits into 1000 and 0200; 200 times 36000 gives 7200000, two
            // hours in milliseconds, so the Date is 7201000.
            seconds = tens * 60 * 10 * 60;
            if (date.contains("-")) {
                // currently not handling +1030 (for example) only support for
                // full hours
                seconds *= -1;
            }
        }
        if (neg) {
            split[0] = "-" + split[0];
        }
        time = Long.valueOf(split[0]);
        return new Date(time + seconds);
    }
}
