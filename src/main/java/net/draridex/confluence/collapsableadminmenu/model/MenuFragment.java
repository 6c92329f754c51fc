package net.draridex.confluence.collapsableadminmenu.model;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * What a {@link MenuSection} and a {@link MenuItem} share, so both can stand in one list.
 */
@Getter
@SuperBuilder(toBuilder = true)
public abstract class MenuFragment {
    private final String label;
    private final String id;
    private final String pluginKey;
}
