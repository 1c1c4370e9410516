/*
 * Implements the b interface; the constructor accepts a b delegate but holds no reference.
 */
package com.lib.loader.core.loaders;

public final class LoaderProxy implements android.support.v4.b.b {
    public LoaderProxy(android.support.v4.b.b delegate) {
    }
}
