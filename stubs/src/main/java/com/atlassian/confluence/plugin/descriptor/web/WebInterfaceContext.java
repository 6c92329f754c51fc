// Stand-in for Confluence's API.
package com.atlassian.confluence.plugin.descriptor.web;

import java.util.Map;

public interface WebInterfaceContext {
    Map<String, Object> toMap();
}
