package com.solvara.coloringbook.config;

/**
 * Mutable statics shared app-wide. baseUrl starts null until assigned.
 */
public final class Constants {
    public static String appVersion = "";
    public static String baseUrl;
    public static String storeSuffix = "";
}
