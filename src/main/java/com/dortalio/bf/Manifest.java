/*
 * Declares the app's JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package com.dortalio.bf;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dortalio.bf.permission.JPUSH_MESSAGE";
    }
}
