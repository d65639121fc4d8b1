/*
 * Converts objects to JSON text and back through one shared Jackson ObjectMapper. Jackson's
 * checked processing errors are rethrown as unchecked IllegalArgumentException, so callers need no
 * try blocks.
 */
package cn.com.pc.recommend.starter.parent.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String obj2String(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> T jsonToObj(String json, TypeReference<T> type) {
        try {
            // The TypeReference keeps the generic arguments, so a Map<ContentType,Set<String>>
            // comes back with enum keys and string sets.
            return MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

}
