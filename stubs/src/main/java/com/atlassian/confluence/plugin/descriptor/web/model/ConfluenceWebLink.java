// Stand-in for Confluence's API.
package com.atlassian.confluence.plugin.descriptor.web.model;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Map;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class ConfluenceWebLink {
    @Getter
    private final String id;
    private final String url;

    /** @return the URL, with the request's context path in front when it starts with "/" */
    public String getDisplayableUrl(HttpServletRequest request, Map<String, Object> context) {
        return url.startsWith("/") ? request.getContextPath() + url : url;
    }
}
