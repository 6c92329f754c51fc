// Stand-in for Confluence's API.
package com.atlassian.confluence.util.i18n;

import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.elements.ResourceDescriptor;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class PluginI18NResource {
    private final Plugin plugin;
    private final ResourceDescriptor resourceDescriptor;

    /** @return the base bundle at the location, by the plug-in's class loader; null when it can't be loaded */
    public ResourceBundle getBundle() {
        try {
            return ResourceBundle.getBundle(resourceDescriptor.getLocation(), Locale.ROOT, plugin.getClassLoader());
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
