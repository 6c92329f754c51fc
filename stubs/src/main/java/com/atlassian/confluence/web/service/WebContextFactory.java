// Stand-in for Confluence's API.
package com.atlassian.confluence.web.service;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.plugin.descriptor.web.WebInterfaceContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WebContextFactory {
    public WebInterfaceContext createWebInterfaceContext(ContentEntityObject page) {
        return () -> Collections.singletonMap("page", page);
    }

    public Map<String, Object> createTemplateContext(WebInterfaceContext context, Map<String, Object> extraParams) {
        Map<String, Object> templateContext = new HashMap<>(context.toMap());
        templateContext.putAll(extraParams);
        return templateContext;
    }

    public Map<String, Object> createWebItemTemplateContext(WebInterfaceContext context, Map<String, Object> extraParams) {
        return createTemplateContext(context, extraParams);
    }
}
