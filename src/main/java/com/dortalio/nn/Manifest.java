/*
 * Holds the same JPUSH_MESSAGE permission constant, namespaced under the nn package instead.
 */
package com.dortalio.nn;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dortalio.nn.permission.JPUSH_MESSAGE";
    }
}
