/*
 * Fixed order of the side panel entries, each wrapping its EntityTypes in a MainSideListItem built
 * once per constant. MainSceneController lists values() in this declaration order and builds
 * content tiles from msli.type.
 */
package com.calvora.secnor.main.java.view.configs;

import com.calvora.secnor.entities.EntityTypes;

/**
 * The main window's side panel entries; each lists the entities of its msli.type (Home lists none).
 */
public enum SidePanelItems {

    Home(EntityTypes.DEFAULT),
    PERSON(EntityTypes.PERSON),
    GROUPS(EntityTypes.GROUP),
    ZONES(EntityTypes.ZONE),
    DOORS(EntityTypes.DOOR),
    CONTROLLER(EntityTypes.CONTROLLER),
    CARDS(EntityTypes.CARD),
    CAMERAS(EntityTypes.CAMERA),
    SCHEDULES(EntityTypes.SCHEDULE),
    ASSETS(EntityTypes.ASSET),
    SOFTWARE(EntityTypes.SOFTWARE);

    /**
     * Built once in the constructor, so every use of a constant shares the same item.
     */
    public final MainSideListItem msli;

    SidePanelItems(EntityTypes type) {
        this.msli = new MainSideListItem(type);
    }

    public static class MainSideListItem {
        public final EntityTypes type;

        MainSideListItem(EntityTypes type) {
            this.type = type;
        }
    }
}
