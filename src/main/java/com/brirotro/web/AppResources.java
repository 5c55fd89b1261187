/*
 * Holds a fixed integer resource id for the application name string.
 */
package com.brirotro.web;

public final class AppResources {

    public static final class StringResources {
        public static final int app_name = 2131623994;
    }

}
