/*
 * Two-value enum separating ORIGIN resource processing from OTHER.
 */
package com.brinedor.applock.features.applock.theme.common;

public enum EResProcessType {
    ORIGIN,
    OTHER
}
