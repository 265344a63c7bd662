/*
 * Captures the generic Map<String, String> type so Gson can turn stored JSON back into that map.
 */
package coda;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class ConversionMapType extends TypeToken<Map<String, String>> {
}
