/*
 * Holds the app's maps receive permission name as a compile-time String constant.
 */
package com.lorvelio.caseschimbro;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE = "com.lorvelio.caseschimbro.permission.MAPS_RECEIVE";
    }
}
