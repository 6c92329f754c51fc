package net.draridex.confluence.collapsableadminmenu.model;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

/**
 * The admin menu, with the Linchpin entries kept apart from all others.
 */
@Getter
@Builder
public class AdminMenu {
    /** Linchpin sections and items in one list */
    private final List<MenuFragment> linchpin;
    private final List<MenuSection> other;
}
