package net.draridex.confluence.collapsableadminmenu.model;

import java.util.List;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

/**
 * A titled group of menu items.
 */
@Getter
@SuperBuilder(toBuilder = true)
public class MenuSection extends MenuFragment {
    private final List<MenuItem> items;
}
