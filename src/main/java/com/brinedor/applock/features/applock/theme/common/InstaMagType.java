/*
 * Enum of five constants: four library size types and ALL_SIZE_TYPE.
 */
package com.brinedor.applock.features.applock.theme.common;

public enum InstaMagType {
    SQ_LIB_SIZE_TYPE,
    RECT_LIB_SIZE_TYPE,
    LANDSCAPE_LIB_SIZE_TYPE,
    LINK_LIB_SIZE_TYPE,
    ALL_SIZE_TYPE
}
