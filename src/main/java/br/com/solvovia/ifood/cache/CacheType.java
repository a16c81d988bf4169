/*
 * Keys for CacheRegistry; each constant gets its own map.
 */
package br.com.solvovia.ifood.cache;

public enum CacheType {
    RESTAURANT_MENU_LIST
}
