/*
 * Turns the web items registered at a location into MenuItem values for one request. load() asks
 * DynamicWebInterfaceManager for the items displayable in a context with no content entity. It
 * keeps only Confluence web item descriptors not flagged by the CAM_ignored parameter. It then
 * renders each one's URL, label and tooltip against the request. Both contexts are built once in
 * the constructor and reused for every item.
 */
package net.draridex.confluence.collapsableadminmenu.impl.loaders;

import com.atlassian.annotations.VisibleForTesting;
import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.plugin.descriptor.web.WebInterfaceContext;
import com.atlassian.confluence.plugin.descriptor.web.descriptors.ConfluenceWebItemModuleDescriptor;
import com.atlassian.confluence.plugin.descriptor.web.model.ConfluenceWebLink;
import com.atlassian.confluence.web.service.WebContextFactory;
import com.atlassian.plugin.web.api.DynamicWebInterfaceManager;
import com.atlassian.plugin.web.api.descriptors.WebItemModuleDescriptor;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import net.draridex.confluence.collapsableadminmenu.model.MenuItem;

/**
 * Transforms a AdminMenu plugin-xml fragment to a {@link MenuItem}.
 */
@Slf4j
class MenuItemLoader {
    /**
     * Descriptor parameter that removes an item from the menu when Boolean.parseBoolean reads it
     * as true, for example "true" or "TRUE".
     */
    public static final String IGNORED_MENU_ITEM = "CAM_ignored";
    private final HttpServletRequest request;
    private final DynamicWebInterfaceManager webInterfaceManager;
    private final WebInterfaceContext genericContext;
    private final Map<String, Object> itemContext;

    MenuItemLoader(final HttpServletRequest request,
                   final DynamicWebInterfaceManager webInterfaceManager,
                   final WebContextFactory webContextFactory) {
        this.request = request;
        this.webInterfaceManager = webInterfaceManager;
        // The cast selects the ContentEntityObject overload; null means no content entity is
        // attached to the context.
        genericContext = webContextFactory.createWebInterfaceContext((ContentEntityObject) null);
        // Item template context derived from the generic one and used to render URLs, labels and
        // tooltips; no extra parameters are added.
        itemContext = webContextFactory.createWebItemTemplateContext(genericContext, Collections.emptyMap());
    }

    public List<MenuItem> load(final String location) {
        // Items whose rendering failed come back as null from mapSafely and are filtered out, so
        // the result can be shorter than the descriptor list.
        return loadWebFragment(location).stream()
                .map(this::mapSafely)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    public List<ConfluenceWebItemModuleDescriptor> loadWebFragment(final String location) {
        // The manager evaluates each item's display conditions against the generic context's map.
        List<? extends WebItemModuleDescriptor> displayableItems = webInterfaceManager.getDisplayableItems(
                location, genericContext.toMap()
        );

        // Other WebItemModuleDescriptor types are skipped because map needs the Confluence
        // subtype's getLink.
        return displayableItems.stream()
                .filter(ConfluenceWebItemModuleDescriptor.class::isInstance)
                .map(ConfluenceWebItemModuleDescriptor.class::cast)
                .filter(item -> !isIgnoredMenuItem(item))
                .collect(Collectors.toList());
    }

    private boolean isIgnoredMenuItem(final ConfluenceWebItemModuleDescriptor item) {
        Map<String, String> params = item.getParams();
        // A missing params map, a missing value or any value other than a case-insensitive "true"
        // keeps the item, since parseBoolean returns false for null.
        return params != null && Boolean.parseBoolean(params.get(IGNORED_MENU_ITEM));
    }

    private MenuItem mapSafely(final ConfluenceWebItemModuleDescriptor descriptor) {
        // A RuntimeException while rendering one item is logged at debug level, and the item is
        // dropped so the others still appear.
        try {
            return map(descriptor);
        } catch (RuntimeException exception) {
            logger.debug("error while rendering fragment {}", descriptor, exception);
            return null;
        }
    }

    @VisibleForTesting
    MenuItem map(final ConfluenceWebItemModuleDescriptor descriptor) {
        ConfluenceWebLink webLink = descriptor.getLink();
        String url = webLink.getDisplayableUrl(request, itemContext);
        String label = descriptor.getWebLabel().getDisplayableLabel(request, itemContext);
        String id = webLink.getId();
        // The tooltip is optional; without one the item carries null rather than an empty string.
        String tooltip = Optional.ofNullable(descriptor.getTooltip())
                .map(webLabel -> webLabel.getDisplayableLabel(request, itemContext))
                .orElse(null);
        String styleClass = descriptor.getStyleClass();
        String pluginKey = descriptor.getPluginKey();
        return MenuItem.builder()
                .url(url)
                .label(label)
                .id(id)
                .tooltip(tooltip)
                .styleClass(styleClass)
                .pluginKey(pluginKey)
                .build();
    }
}
