/*
 * Lets button views add or remove members by id and read the current context.
 */
package com.calvora.secnor.main.java.view.fx.main;

import com.calvora.secnor.entities.EntityTypes;

public interface IButtonsVM {
    void addMember(String id, boolean side);

    void removeMember(String id, boolean side);

    String getContextId();

    EntityTypes getContext();
}
