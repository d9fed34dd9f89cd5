/*
 * Supplies ARouter's "common" route group, which holds two provider routes. ARouter$$Root$$app
 * maps the name "common" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route group "common" (as ARouter's annotation processor writes it).
 */
public class ARouter$$Group$$common implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // A PROVIDER route: navigating to this path yields a LoginServiceImpl instance rather than
        // opening a screen. ARouter$$Providers$$app also indexes the class by its interface.
        atlas.put("/common/login_service", RouteMeta.build(RouteType.PROVIDER,
                com.calsalia.app.turbo.common.LoginServiceImpl.class,
                "/common/login_service", "common", null, -1, -2147483648));
        // Same shape for ProjectServiceImpl. Its path and group match its entry in
        // ARouter$$Providers$$app.
        atlas.put("/common/project_service", RouteMeta.build(RouteType.PROVIDER,
                com.calsalia.app.turbo.common.ProjectServiceImpl.class,
                "/common/project_service", "common", null, -1, -2147483648));
    }
}
