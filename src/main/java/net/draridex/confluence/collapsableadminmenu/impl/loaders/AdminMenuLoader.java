/*
 * Builds the admin menu model for one request. Sections under the system.admin location are loaded
 * through MenuSectionLoader. Their fragments are then split by whether hasLinchpinPluginKey
 * matches. The non-matching fragments are regrouped into sections. The matching fragments have
 * their label prefix stripped, single entries flattened, and are sorted with the
 * bundle-installer-first comparator. Both lists then go into one AdminMenu.
 */
package net.draridex.confluence.collapsableadminmenu.impl.loaders;

import com.atlassian.annotations.VisibleForTesting;
import com.atlassian.confluence.web.service.WebContextFactory;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.plugin.web.api.DynamicWebInterfaceManager;
import com.atlassian.spring.container.ContainerManager;

import jakarta.inject.Inject;
import jakarta.inject.Named;
import jakarta.servlet.http.HttpServletRequest;

import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import net.draridex.confluence.collapsableadminmenu.impl.transformations.LinchpinBundleInstallerFirstComparator;
import net.draridex.confluence.collapsableadminmenu.impl.transformations.LinchpinPluginPredicates;
import net.draridex.confluence.collapsableadminmenu.impl.transformations.MenuFragmentTransformer;
import net.draridex.confluence.collapsableadminmenu.impl.transformations.MenuPartitioner;
import net.draridex.confluence.collapsableadminmenu.model.AdminMenu;
import net.draridex.confluence.collapsableadminmenu.model.MenuFragment;
import net.draridex.confluence.collapsableadminmenu.model.MenuSection;

/**
 * Loads the administraion menu from the web-interface module.
 * <p>
 * The predefined key "system.admin" contains a list of sections,
 * which render further fragments.
 */
@Named
@Slf4j
public class AdminMenuLoader {
    private static final String ADMIN_MENU_KEY = "system.admin";
    /**
     * Label prefix removed from the matched fragments before they are shown.
     */
    private static final String LINCHPIN_MENU_FRAGMENT_LABEL_PREFIX = "Linchpin";

    @ComponentImport
    private final DynamicWebInterfaceManager webInterfaceManager;

    private final WebContextFactory webContextFactory;

    @Inject
    public AdminMenuLoader(final DynamicWebInterfaceManager webInterfaceManager) {
        // The injected constructor fetches the WebContextFactory from the container by name. The
        // package-private constructor lets tests pass one in directly.
        this(
                webInterfaceManager,
                (WebContextFactory) ContainerManager.getComponent("webContextFactory", WebContextFactory.class)
        );
    }

    @VisibleForTesting
    AdminMenuLoader(final DynamicWebInterfaceManager webInterfaceManager,
                    final WebContextFactory webContextFactory) {
        this.webInterfaceManager = webInterfaceManager;
        this.webContextFactory = webContextFactory;
    }

    public AdminMenu loadAdminMenu(HttpServletRequest request) {
        // A new loader is built on each call because it keeps this request and contexts created
        // from the factory.
        MenuSectionLoader menuSectionLoader = new MenuSectionLoader(request, webInterfaceManager, webContextFactory);

        List<MenuSection> sections = menuSectionLoader.load(ADMIN_MENU_KEY);
        // The partition map is keyed true for fragments that satisfy the predicate and false for
        // the rest. Both keys are read below.
        Map<Boolean, List<MenuFragment>> menuPartition = MenuPartitioner.partition(sections)
                .by(LinchpinPluginPredicates.hasLinchpinPluginKey());

        // everything except linchpin
        List<MenuSection> otherSections = MenuFragmentTransformer.transform(menuPartition.get(false))
                .getMenuSections();

        // linchpin fragments without label prefix, bundle installer first
        List<MenuFragment> linchpinFragments = MenuFragmentTransformer.transform(menuPartition.get(true))
                .stripPrefix(LINCHPIN_MENU_FRAGMENT_LABEL_PREFIX)
                .flattenSingleEntries()
                .sort(LinchpinBundleInstallerFirstComparator.linchpinBundleInstallerFirst())
                .get();

        // Matched fragments stay a flat fragment list, while the rest keep their section grouping.
        return AdminMenu.builder()
                .linchpin(linchpinFragments)
                .other(otherSections)
                .build();
    }
}
