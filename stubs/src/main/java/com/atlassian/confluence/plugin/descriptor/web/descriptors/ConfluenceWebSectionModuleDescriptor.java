// Stand-in for Confluence's API.
package com.atlassian.confluence.plugin.descriptor.web.descriptors;

import com.atlassian.confluence.plugin.descriptor.web.model.WebLabel;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Built directly; Confluence initialises it from XML.
 */
@Getter
@RequiredArgsConstructor
public class ConfluenceWebSectionModuleDescriptor {
    private final String pluginKey;
    private final String key;
    private final String location;
    private final WebLabel webLabel;
}
