/*
 * name() returns these lowercase spellings as they stand, for example business_err.
 */
package com.cyvonex.apm.eventenum;

/**
 * Kind of an APM event; its name goes into the uploaded record.
 */
public enum EventType {
    performance,
    business,
    business_err,
    resource,
    network,
    other
}
