/*
 * Hands the loader the request bound to the current thread on each get and returns the menu it
 * builds, wrapped as JSON.
 */
package net.draridex.confluence.collapsableadminmenu.impl;

import com.atlassian.core.filters.ServletContextThreadLocal;
import com.atlassian.json.marshal.Jsonable;
import com.atlassian.webresource.api.data.WebResourceDataProvider;

import jakarta.inject.Inject;
import jakarta.inject.Named;

import lombok.RequiredArgsConstructor;

import net.draridex.confluence.collapsableadminmenu.i18n.JsonWrapperProvider;
import net.draridex.confluence.collapsableadminmenu.impl.loaders.AdminMenuLoader;

/**
 * Supplies the admin menu of the current request to the client as JSON.
 */
@Named
@RequiredArgsConstructor(onConstructor_ = @Inject)
public class AdminMenuDataProvider implements WebResourceDataProvider {
    private final AdminMenuLoader adminMenuLoader;
    private final JsonWrapperProvider jsonWrapperProvider;

    @Override
    public Jsonable get() {
        // The request is read per call, so get must run on a thread where it is set; with none,
        // the loader receives null.
        return jsonWrapperProvider.wrap(adminMenuLoader.loadAdminMenu(ServletContextThreadLocal.getRequest()));
    }
}
