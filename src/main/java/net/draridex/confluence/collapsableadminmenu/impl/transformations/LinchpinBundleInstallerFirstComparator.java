/*
 * A stable sort with this comparator moves bundle-installer fragments to the front and keeps the
 * order within each group, since only that one flag is compared.
 */
package net.draridex.confluence.collapsableadminmenu.impl.transformations;

import java.util.Comparator;

import net.draridex.confluence.collapsableadminmenu.model.MenuFragment;

/**
 * Puts the fragments whose plugin key contains "bundle-installer", in any case, before the others.
 */
public final class LinchpinBundleInstallerFirstComparator implements Comparator<MenuFragment> {

    public static LinchpinBundleInstallerFirstComparator linchpinBundleInstallerFirst() {
        return new LinchpinBundleInstallerFirstComparator();
    }

    @Override
    public int compare(final MenuFragment first, final MenuFragment second) {
        // Arguments are swapped so true sorts first: an installer as first against a non-installer
        // as second gives compare(false, true) = -1.
        return Boolean.compare(isBundleInstaller(second), isBundleInstaller(first));
    }

    private static boolean isBundleInstaller(final MenuFragment fragment) {
        return LinchpinPluginPredicates.pluginKeyContains(fragment, "bundle-installer");
    }
}
