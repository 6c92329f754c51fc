// Stand-in for Confluence's API.
package com.atlassian.plugin.web.api;

import com.atlassian.confluence.plugin.descriptor.web.descriptors.ConfluenceWebSectionModuleDescriptor;
import com.atlassian.plugin.web.api.descriptors.WebItemModuleDescriptor;

import java.util.List;
import java.util.Map;

/**
 * Just two of the real interface's methods.
 */
public interface DynamicWebInterfaceManager {
    List<ConfluenceWebSectionModuleDescriptor> getDisplayableSections(String location, Map<String, Object> context);

    List<WebItemModuleDescriptor> getDisplayableItems(String section, Map<String, Object> context);
}
