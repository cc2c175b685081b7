/*
 * Result codes for operations: success, failure, already exists, internal error and forbidden.
 */
package com.calvora.secnor.entities.enums;

public enum StatusResponses {
    SUCCESS,
    FAILED,
    ALREADY_EXISTS,
    INTERNAL_ERROR,
    FORBIDDEN
}
