/*
 * Kinds of change: groups or doors added or removed, and members added or removed.
 */
package com.calvora.secnor.main.java.repo.models;

public enum UpdateAction {
    GROUP_ADDED, GROUP_REMOVED, GROUP_MEMBER_ADDED, GROUP_MEMBER_REMOVED, DOOR_MEMBER_ADDED, DOOR_MEMBER_REMOVED, DOOR_ADDED, DOOR_REMOVED
}
