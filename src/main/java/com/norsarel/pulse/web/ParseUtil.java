package com.norsarel.pulse.web;

import org.simpleframework.xml.Serializer;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.norsarel.pcr.pulse.utils.PulseLog;

import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;

/**
 * JSON/XML parsing utility
 */
public class ParseUtil {
	/**
	 * Tag for logging purpose
	 */
	private static final String TAG = ParseUtil.class.getName();

	/**
	 * Parses the passed JSON bytes into an object of the given class
	 * @param classType Class type in which the input is going to be parsed
	 * @param responseBytes array containing the JSON data
	 * @return T new expected object, or null otherwise
	 */
    public static <T> T parse(Class<T> classType, byte[] responseBytes) {
    	// A null classType throws here, before the try block, so null is not returned in that
    	// case.
    	PulseLog.getInstance().enter(TAG, String.format("class = %s", classType.getSimpleName()));

    	ObjectMapper mapper;
        T value = null;

        mapper = new ObjectMapper();
        // Unknown JSON fields are ignored instead of failing, so added server fields do not break
        // parsing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
        	// Any parse failure, including null or malformed bytes, is logged and yields null.
        	value = mapper.readValue(responseBytes, classType);
        } catch (Exception e) {
        	PulseLog.getInstance().e(TAG, "Error parsing", e);
            e.printStackTrace();
        } finally {
        	PulseLog.getInstance().exit(TAG);
        }

        return value;
    }

    /**
     * Parses the passed object into a JSON String
     * @param entity Object to be parsed
     * @return JSON String, or null otherwise
     */
    public static String toJson(Object entity) {
    	// A null entity throws here rather than returning null.
    	PulseLog.getInstance().enter(TAG, String.format("class = %s", entity.getClass().getSimpleName()));

    	String json = null;

        ObjectMapper mapper = new ObjectMapper();
        // Objects with no serializable properties produce "{}" instead of an exception.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // Null fields are omitted from the output JSON.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        StringWriter writer = new StringWriter();
        try {
            mapper.writeValue(writer, entity);
            json = writer.getBuffer().toString();

        } catch (Exception e) {
        	PulseLog.getInstance().e(TAG, "Error", e);
            e.printStackTrace();
        } finally {
        	PulseLog.getInstance().exit(TAG);
        }

        return json;

    }

    /**
     * Converts the objects passed in into an XML
     * @param obj Object to be converted
     * @return XML representing the object, or empty string otherwise
     */
    public static String toXML(Object obj) {

        Serializer xmlSerializer = new Persister();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.write(obj, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure this returns whatever was written before the exception, possibly an empty
        // string.
        return writer.getBuffer().toString();
    }
}
