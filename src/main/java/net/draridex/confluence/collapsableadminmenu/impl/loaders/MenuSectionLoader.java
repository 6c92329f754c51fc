/*
 * Turns the web sections registered at a location into MenuSection values, each holding the items
 * found under it. load() fetches the displayable sections for a context with no content entity and
 * keeps the Confluence section descriptors. It maps each one by loading its items through the
 * shared MenuItemLoader and rendering its label with a template context. Sections that have no
 * items, or whose rendering throws, are left out of the result.
 */
package net.draridex.confluence.collapsableadminmenu.impl.loaders;

import com.atlassian.annotations.VisibleForTesting;
import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.plugin.descriptor.web.WebInterfaceContext;
import com.atlassian.confluence.plugin.descriptor.web.descriptors.ConfluenceWebSectionModuleDescriptor;
import com.atlassian.confluence.web.service.WebContextFactory;
import com.atlassian.plugin.web.api.DynamicWebInterfaceManager;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import net.draridex.confluence.collapsableadminmenu.model.MenuItem;
import net.draridex.confluence.collapsableadminmenu.model.MenuSection;

/**
 * Transforms a AdminMenu plugin-xml fragment to a {@link MenuSection}.
 */
@Slf4j
class MenuSectionLoader {
    private final HttpServletRequest request;
    private final DynamicWebInterfaceManager webInterfaceManager;
    private final WebContextFactory webContextFactory;
    private final WebInterfaceContext genericContext;
    /**
     * One item loader serves every section of this instance; tests can supply their own through
     * the package-private constructor.
     */
    private final MenuItemLoader menuItemLoader;
    private final Map<String, Object> sectionContext;

    MenuSectionLoader(final HttpServletRequest request,
                      final DynamicWebInterfaceManager webInterfaceManager,
                      final WebContextFactory webContextFactory) {
        // The item loader is built from the same request and factory, so items and sections render
        // against the same request.
        this(
                request,
                webInterfaceManager,
                webContextFactory,
                new MenuItemLoader(request, webInterfaceManager, webContextFactory)
        );
    }

    @VisibleForTesting
    MenuSectionLoader(final HttpServletRequest request,
                      final DynamicWebInterfaceManager webInterfaceManager,
                      final WebContextFactory webContextFactory,
                      final MenuItemLoader menuItemLoader) {
        this.request = request;
        this.webInterfaceManager = webInterfaceManager;
        this.webContextFactory = webContextFactory;
        genericContext = webContextFactory.createWebInterfaceContext((ContentEntityObject) null);
        // Section labels use createTemplateContext, while items use createWebItemTemplateContext;
        // no extra parameters are added.
        sectionContext = webContextFactory.createTemplateContext(genericContext, Collections.emptyMap());
        this.menuItemLoader = menuItemLoader;
    }

    public List<MenuSection> load(final String location) {
        // A null from mapSafely marks a dropped section and is filtered out.
        return loadWebFragment(location).stream()
                .map(this::mapSafely)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    public List<ConfluenceWebSectionModuleDescriptor> loadWebFragment(final String location) {
        // Only ConfluenceWebSectionModuleDescriptor instances pass; other section descriptor types
        // are skipped.
        return webInterfaceManager.getDisplayableSections(location, genericContext.toMap()).stream()
                .filter(ConfluenceWebSectionModuleDescriptor.class::isInstance)
                .map(ConfluenceWebSectionModuleDescriptor.class::cast)
                .collect(Collectors.toList());
    }

    private MenuSection mapSafely(final ConfluenceWebSectionModuleDescriptor descriptor) {
        // A RuntimeException while rendering one section is logged at debug level, and the section
        // is dropped instead of failing the whole menu.
        try {
            return map(descriptor);
        } catch (RuntimeException exception) {
            logger.debug("error while rendering fragment {}", descriptor, exception);
            return null;
        }
    }

    @VisibleForTesting
    MenuSection map(final ConfluenceWebSectionModuleDescriptor descriptor) {
        String location = descriptor.getLocation();
        String sectionKey = descriptor.getKey();
        // Items are looked up at the section's location and key joined by a slash. For example,
        // key general at location system.admin reads items from system.admin/general.
        List<MenuItem> menuItems = menuItemLoader.load(location + "/" + sectionKey);
        // An empty section returns null before its label is rendered, so it disappears from the
        // result of load().
        if (menuItems.isEmpty()) {
            logger.debug("section {} is empty", descriptor);
            return null;
        }

        String label = descriptor.getWebLabel().getDisplayableLabel(request, sectionContext);
        // The id is the key with a section- prefix, for example section-general for key general.
        String id = "section-" + sectionKey;
        String pluginKey = descriptor.getPluginKey();
        return MenuSection.builder()
                .label(label)
                .items(menuItems)
                .id(id)
                .pluginKey(pluginKey)
                .build();
    }
}
