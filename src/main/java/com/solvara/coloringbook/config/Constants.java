package com.solvara.coloringbook.config;

/**
 * Mutable statics shared app-wide. userPassword starts null until assigned.
 */
public final class Constants {
    public static String userEmail = "";
    public static String userPassword;
    public static String signInToken = "";
}
