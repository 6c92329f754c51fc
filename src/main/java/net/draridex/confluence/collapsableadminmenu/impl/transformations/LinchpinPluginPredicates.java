/*
 * Tests a fragment's plugin key for a case-insensitive substring, both for the Linchpin predicate
 * and for the installer comparator in this package.
 */
package net.draridex.confluence.collapsableadminmenu.impl.transformations;

import java.util.Locale;
import java.util.function.Predicate;

import net.draridex.confluence.collapsableadminmenu.model.MenuFragment;

public final class LinchpinPluginPredicates {
    private LinchpinPluginPredicates() {
    }

    /**
     * Holds for a fragment whose plugin key contains "linchpin" in any case.
     */
    public static Predicate<MenuFragment> hasLinchpinPluginKey() {
        return fragment -> pluginKeyContains(fragment, "linchpin");
    }

    static boolean pluginKeyContains(final MenuFragment fragment, final String part) {
        String pluginKey = fragment.getPluginKey();
        // Lower-cases with Locale.ROOT, so part must be lower case, and a null key never matches:
        // com.LinchPin.theme becomes com.linchpin.theme and matches linchpin.
        return pluginKey != null && pluginKey.toLowerCase(Locale.ROOT).contains(part);
    }
}
