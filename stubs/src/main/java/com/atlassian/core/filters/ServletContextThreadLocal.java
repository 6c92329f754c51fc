// Stand-in for Confluence's API.
package com.atlassian.core.filters;

import jakarta.servlet.http.HttpServletRequest;

import lombok.experimental.UtilityClass;

/** The request that the current thread serves, set by the host. */
@UtilityClass
public class ServletContextThreadLocal {
    private final ThreadLocal<HttpServletRequest> request = new ThreadLocal<>();

    public HttpServletRequest getRequest() {
        return request.get();
    }

    public void setRequest(HttpServletRequest request) {
        ServletContextThreadLocal.request.set(request);
    }
}
