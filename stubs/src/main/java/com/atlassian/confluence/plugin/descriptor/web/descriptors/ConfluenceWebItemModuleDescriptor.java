// Stand-in for Confluence's API.
package com.atlassian.confluence.plugin.descriptor.web.descriptors;

import com.atlassian.confluence.plugin.descriptor.web.model.ConfluenceWebLink;
import com.atlassian.confluence.plugin.descriptor.web.model.WebLabel;
import com.atlassian.plugin.web.api.descriptors.WebItemModuleDescriptor;

import java.util.Map;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Built directly here; Confluence initialises its descriptor from module XML.
 */
@Getter
@RequiredArgsConstructor
public class ConfluenceWebItemModuleDescriptor implements WebItemModuleDescriptor {
    private final String pluginKey;
    private final ConfluenceWebLink link;
    private final WebLabel webLabel;
    private final WebLabel tooltip;
    private final String styleClass;
    private final Map<String, String> params;
}
