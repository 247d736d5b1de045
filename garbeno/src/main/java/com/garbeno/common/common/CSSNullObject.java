package com.garbeno.common.common;

/**
 * Placeholder that CSSHashtable stores for a null value, so that a key
 * put with null is still contained.
 */
public class CSSNullObject {
    public CSSNullObject() {
    }
}
