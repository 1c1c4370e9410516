/*
 * Empty options type; the constructor takes a boolean and stores nothing.
 */
package com.lib.loader.core.cache;

public class CacheOptions {

    public CacheOptions(boolean usedIn) {
    }

}
