// Stand-in for Confluence's API.
package com.atlassian.plugin.elements;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Confluence's is built from XML.
 */
@Getter
@RequiredArgsConstructor
public class ResourceDescriptor {
    private final String type;
    private final String name;
    private final String location;
}
