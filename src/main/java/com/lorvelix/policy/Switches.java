/*
 * Holds one global mutable on/off flag, off until code sets it.
 */
package com.lorvelix.policy;

public class Switches {
    public static boolean enabled = false;
}
