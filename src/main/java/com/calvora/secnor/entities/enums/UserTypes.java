/*
 * Kinds of user: a person, software or an adapter.
 */
package com.calvora.secnor.entities.enums;

public enum UserTypes
{
    PERSON,
    SOFTWARE,
    ADAPTER
}
