// Stand-in for Confluence's API.
package com.atlassian.plugin;

import com.atlassian.plugin.elements.ResourceDescriptor;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * A class here; an interface in Confluence.
 */
@Getter
@RequiredArgsConstructor
public class Plugin {
    private final List<ResourceDescriptor> resourceDescriptors;
    private final ClassLoader classLoader;
}
