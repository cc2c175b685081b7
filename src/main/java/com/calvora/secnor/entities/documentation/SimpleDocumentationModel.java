package com.calvora.secnor.entities.documentation;

import com.calvora.secnor.entities.EntityTypes;

import static com.calvora.secnor.entities.Constants.BLANK;

/**
 * Free-text note written by one entity about another, with the type of each.
 */
public class SimpleDocumentationModel {
    String note = BLANK;
    String by_uuid = BLANK;
    String on_uuid = BLANK;
    EntityTypes by_type = EntityTypes.DEFAULT;
    EntityTypes on_type = EntityTypes.DEFAULT;
    String timeStamp = BLANK;
}
