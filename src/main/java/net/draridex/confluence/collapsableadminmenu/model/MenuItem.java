/*
 * Adds the link's URL, tooltip and style class to the shared label, id and plugin key; builder
 * fields left unset stay null.
 */
package net.draridex.confluence.collapsableadminmenu.model;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * A link of the admin menu.
 */
@Getter
@SuperBuilder(toBuilder = true)
public class MenuItem extends MenuFragment {
    private final String url;
    private final String tooltip;
    private final String styleClass;
}
