// Stand-in for Confluence's API.
package com.atlassian.confluence.plugin.descriptor.web.model;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Map;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class WebLabel {
    private final String text;

    public String getDisplayableLabel(HttpServletRequest request, Map<String, Object> context) {
        // Raw text; Confluence translates and renders it.
        return text;
    }
}
