/*
 * Turns a Map, or an object's declared fields, into parameter text. The result is a '?'-prefixed
 * query string, an '&'-joined form body or a JSON object string. The string forms emit name=value
 * pairs with values URL-encoded in UTF-8. The JSON forms keep raw values and replace null with "".
 * Reflection reads every field declared by the object's own class, private and static ones
 * included, but no inherited fields.
 */
package com.solberia.ccinstall.network;

import android.support.annotation.NonNull;

import com.solberia.ccinstall.SDKUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsHelp {

    /**
     * Example: {a=1, b=x y} gives "?a=1&b=x+y". Pairs follow the map's iteration order, and an
     * empty map yields null.
     */
    public static String toGetRequestParams(@NonNull Map<String, String> map){
        return getStringParams("?", "&", "=", map);
    }

    public static String toGetRequestParams(@NonNull Object object){
        return getStringParams("?", "&", "=", object);
    }

    /**
     * The query form without the '?', e.g. "a=1&b=2".
     */
    public static String toPostBodyParams(@NonNull Object object){
        return getStringParams(null, "&", "=", object);
    }

    public static String toPostBodyParams(@NonNull Map<String, String> map){
        return getStringParams(null, "&", "=", map);
    }

    /**
     * Fields come in the order getDeclaredFields returns, which is unspecified; a class with no
     * declared fields yields null.
     */
    private static String getStringParams(String head, String split, String equals, @NonNull Object object){
        Field[] fields = object.getClass().getDeclaredFields();
        StringBuffer buffer = null;
        if (fields.length > 0){
            for (Field field : fields) {
                // The first field opens the buffer with the head, and each later field is preceded
                // by the separator.
                if (buffer == null){
                    buffer = new StringBuffer();
                    if (!SDKUtils.isEmpty(head)){
                        buffer.append(head);
                    }
                }else {
                    if (!SDKUtils.isEmpty(split)){
                        buffer.append(split);
                    }
                }
                // If reading the field fails, its name and '=' are still written with no value
                // after them.
                field.setAccessible(true);
                buffer.append(field.getName());
                if (!SDKUtils.isEmpty(equals)){
                    buffer.append(equals);
                }
                try {
                    Object object1 = field.get(object);
                    // Values are URL-encoded, and a null field is written as the text "null".
                    buffer.append(encode(object1));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return buffer.toString();
        }
        return null;
    }

    /**
     * An empty map yields null rather than an empty string.
     */
    private static String getStringParams(String head, String split, String equals, @NonNull Map<String, String> map){
        String key;
        String value;
        StringBuffer buffer = null;
        for (Map.Entry<String, String> item : map.entrySet()) {
            key = item.getKey();
            value = item.getValue();
            if (buffer == null){
                buffer = new StringBuffer();
                if (!SDKUtils.isEmpty(head)){
                    buffer.append(head);
                }
            }else {
                buffer.append(split);
            }
            buffer.append(key);
            if (!SDKUtils.isEmpty(equals)){
                buffer.append("=");
            }
            // A null value is written as the text "null", so {k=null} gives "k=null".
            buffer.append(encode(value));
        }
        return buffer != null ? buffer.toString() : null;
    }

    /**
     * UTF-8 is a charset every JVM must support, so the IllegalStateException branch should not
     * occur.
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null values become "" so that every key still appears, e.g. {a=null} gives {"a":""}; an
     * entry whose put throws is printed and left out.
     */
    public static String toJsonParams(@NonNull Map<String, String> map){
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        JSONObject object = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            try {
                String value = next.getValue();
                String key = next.getKey();
                object.put(key, value == null ? "": value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object.toString();
    }

    /**
     * Values are put as their own objects, so numbers and booleans stay typed in the JSON. A null
     * field becomes "", and a field whose read or put throws is printed and skipped.
     */
    public static String toJsonParams(@NonNull Object object){
        JSONObject object1 = new JSONObject();
        Field[] fields = object.getClass().getDeclaredFields();
        Object o;
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                 o = field.get(object);
                 String name = field.getName();
                object1.put(name, o == null ? "": o);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return object1.toString();
    }

}
