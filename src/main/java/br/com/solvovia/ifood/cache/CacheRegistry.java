/*
 * Keeps one String-keyed map per CacheType in a static EnumMap, each created on first request, so
 * every caller asking for the same type shares one map for the life of the process.
 */
package br.com.solvovia.ifood.cache;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * In-memory caches, one map per type, kept while the app runs.
 */
public class CacheRegistry {

    private static final Map<CacheType, Map<String, Object>> caches = new EnumMap<CacheType, Map<String, Object>>(CacheType.class);

    /**
     * Synchronized so two first calls for one type cannot each create and store a different map.
     */
    public static synchronized Map<String, Object> getCache(CacheType type) {
        Map<String, Object> cache = caches.get(type);
        if (cache == null) {
            cache = new HashMap<String, Object>();
            caches.put(type, cache);
        }
        return cache;
    }
}
