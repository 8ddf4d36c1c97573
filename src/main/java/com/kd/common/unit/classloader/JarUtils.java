/*
 * Declares an empty public class with no fields or methods.
 */
package com.kd.common.unit.classloader;

public class JarUtils {
}
