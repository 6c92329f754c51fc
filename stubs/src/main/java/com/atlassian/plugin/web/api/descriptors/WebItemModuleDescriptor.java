// Stand-in for Confluence's API.
package com.atlassian.plugin.web.api.descriptors;

public interface WebItemModuleDescriptor {
}
