/*
 * Holds its own copy of a fragment list, and every step returns a new transformer over a new list,
 * so earlier transformers and the caller's list stay as they were. Chains start at transform and
 * end in get or getMenuSections.
 */
package net.draridex.confluence.collapsableadminmenu.impl.transformations;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.draridex.confluence.collapsableadminmenu.model.MenuFragment;
import net.draridex.confluence.collapsableadminmenu.model.MenuItem;
import net.draridex.confluence.collapsableadminmenu.model.MenuSection;

/**
 * Reshapes menu fragments step by step, each step into a new list.
 */
public final class MenuFragmentTransformer {
    private final List<MenuFragment> fragments;

    private MenuFragmentTransformer(final List<? extends MenuFragment> fragments) {
        // An ArrayList copy lets sort reorder in place even when the input is unmodifiable, as
        // Stream.toList results are.
        this.fragments = new ArrayList<>(fragments);
    }

    public static MenuFragmentTransformer transform(final List<? extends MenuFragment> fragments) {
        return new MenuFragmentTransformer(fragments);
    }

    /**
     * Labels that start with the prefix lose it and the blanks after it, a section's items too.
     */
    public MenuFragmentTransformer stripPrefix(final String prefix) {
        // Every fragment must be a MenuSection or a MenuItem, since anything else is cast to
        // MenuItem; other fields stay as the builders copy them.
        return new MenuFragmentTransformer(fragments.stream()
                .map(fragment -> fragment instanceof MenuSection section
                        ? section.toBuilder()
                                .label(stripPrefix(section.getLabel(), prefix))
                                .items(section.getItems().stream().map(item -> stripPrefix(item, prefix)).toList())
                                .build()
                        : stripPrefix((MenuItem) fragment, prefix))
                .toList());
    }

    /**
     * A section with exactly one item is replaced by that item.
     */
    public MenuFragmentTransformer flattenSingleEntries() {
        // Sections with zero or several items stay; the lifted item keeps its own label, and the
        // section's label and id are gone.
        return new MenuFragmentTransformer(fragments.stream()
                .map(fragment -> fragment instanceof MenuSection section && section.getItems().size() == 1
                        ? section.getItems().get(0)
                        : fragment)
                .toList());
    }

    /**
     * Sorts stably: fragments that compare equal keep their order.
     */
    public MenuFragmentTransformer sort(final Comparator<? super MenuFragment> comparator) {
        MenuFragmentTransformer sorted = new MenuFragmentTransformer(fragments);
        // Sorts the copy, leaving this transformer's order; List.sort is stable by contract.
        sorted.fragments.sort(comparator);
        return sorted;
    }

    public List<MenuFragment> get() {
        return fragments;
    }

    public List<MenuSection> getMenuSections() {
        // Items are left out, so a section flattened into its single item no longer appears here.
        return fragments.stream()
                .filter(MenuSection.class::isInstance)
                .map(MenuSection.class::cast)
                .toList();
    }

    private static MenuItem stripPrefix(final MenuItem item, final String prefix) {
        return item.toBuilder().label(stripPrefix(item.getLabel(), prefix)).build();
    }

    private static String stripPrefix(final String label, final String prefix) {
        // Null passes through; the match is case-sensitive and stripLeading drops all blanks after
        // it: "Linchpin  B" gives B, LinchpinC gives C, "My Linchpin" stays.
        return label != null && label.startsWith(prefix) ? label.substring(prefix.length()).stripLeading() : label;
    }
}
