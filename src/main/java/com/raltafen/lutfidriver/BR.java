/*
 * Holds binding-property ids that DataBinderMapperImpl maps back to names.
 */
package com.raltafen.lutfidriver;

public class BR {
    public static final int _all = 0;
    public static final int ad = 1;
}
