/*
 * Holds a single constant, so every invalid payment result is UNKNOWN.
 */
package com.cyvonex.app.pay.constants;

/**
 * Why a payment result could not be read.
 */
public enum PayInvalidType {
    UNKNOWN
}
