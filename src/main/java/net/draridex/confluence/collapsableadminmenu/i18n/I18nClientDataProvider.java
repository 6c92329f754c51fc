/*
 * Supplies the plugin's translated texts to client-side web resources as JSON. get() collects the
 * keys of every i18n resource bundle the plugin declares and resolves each key through an I18NBean
 * for the current user's locale. The resulting key-to-text map goes to JsonWrapperProvider for
 * serialization. A bundle that cannot be loaded contributes no keys.
 */
package net.draridex.confluence.collapsableadminmenu.i18n;

import com.atlassian.confluence.languages.LocaleManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.util.i18n.I18NBean;
import com.atlassian.confluence.util.i18n.I18NBeanFactory;
import com.atlassian.confluence.util.i18n.PluginI18NResource;
import com.atlassian.json.marshal.Jsonable;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.elements.ResourceDescriptor;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.user.User;
import com.atlassian.webresource.api.data.WebResourceDataProvider;

import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

@Named
@Slf4j
public class I18nClientDataProvider implements WebResourceDataProvider {
    private static final String PLUGIN_KEY = "net.draridex.confluence.collapsable-admin-menu";

    @ComponentImport
    private final PluginAccessor pluginAccessor;
    @ComponentImport
    private final LocaleManager localeManager;
    @ComponentImport
    private final I18NBeanFactory i18NBeanFactory;
    private final JsonWrapperProvider jsonWrapperProvider;

    @Inject
    public I18nClientDataProvider(PluginAccessor pluginAccessor,
                                  LocaleManager localeManager,
                                  I18NBeanFactory i18NBeanFactory,
                                  JsonWrapperProvider jsonWrapperProvider) {
        this.pluginAccessor = pluginAccessor;
        this.localeManager = localeManager;
        this.i18NBeanFactory = i18NBeanFactory;
        this.jsonWrapperProvider = jsonWrapperProvider;
    }

    @Override
    public Jsonable get() {
        // The map is rebuilt on every call, so the texts follow the locale of the user bound to
        // the current thread at that moment.
        return jsonWrapperProvider.wrap(loadI18nProperties());
    }

    private Map<String, String> loadI18nProperties() {
        // Looks up this plugin's own descriptor; its resource declarations supply the bundles read
        // below.
        Plugin plugin = pluginAccessor.getEnabledPlugin(PLUGIN_KEY);
        // Resolved once per call, so every key is translated into the same locale.
        I18NBean i18NBean = getI18nBean();

        // Only descriptors of type i18n are read, and their key sets are merged into one map.
        // Collectors.toMap throws IllegalStateException when the same key appears in two bundles,
        // so keys must be unique across them.
        Map<String, String> i18nProperties = plugin.getResourceDescriptors()
                .stream()
                .filter(resourceDescriptor -> "i18n".equals(resourceDescriptor.getType()))
                .map(resourceDescriptor -> getI18nKeys(plugin, resourceDescriptor))
                .flatMap(Collection::stream)
                .collect(Collectors.toMap(Function.identity(), i18NBean::getText));
        logger.trace("i18n properties: {}", i18nProperties);
        return i18nProperties;
    }

    private Set<String> getI18nKeys(Plugin plugin, ResourceDescriptor resourceDescriptor) {
        PluginI18NResource pluginI18NResource = new PluginI18NResource(plugin, resourceDescriptor);
        // PluginI18NResource may yield no bundle. That resource is then logged and contributes an
        // empty set, so it drops only its own keys.
        return Optional.ofNullable(pluginI18NResource.getBundle())
                .map(ResourceBundle::keySet)
                .orElseGet(() -> {
                    logger.warn("unable to load i18n resources for {}", resourceDescriptor.getName());
                    return Collections.emptySet();
                });
    }

    private I18NBean getI18nBean() {
        // The user comes from a thread-local, so this must run on the thread serving the request.
        User user = AuthenticatedUserThreadLocal.get();
        Locale locale = localeManager.getLocale(user);
        return i18NBeanFactory.getI18NBean(locale);
    }
}
