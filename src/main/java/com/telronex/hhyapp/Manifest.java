/*
 * Holds the name of the app's custom update-result permission as a string constant.
 */
package com.telronex.hhyapp;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String ACCESS_UPDATE_RESULT="com.telronex.hhyapp.ACCESS_UPDATE_RESULT";
    }
}
