// Stand-in for Confluence's API.
package com.atlassian.plugin;

public interface PluginAccessor {
    Plugin getEnabledPlugin(String key);
}
