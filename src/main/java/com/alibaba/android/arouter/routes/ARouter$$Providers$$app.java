/*
 * Indexes the app's provider services by fully qualified interface name, so ARouter can find an
 * implementation from an interface class as well as from a path. Each entry uses the same path and
 * group as in the "common" route group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * The app's services by interface name (as ARouter's annotation processor writes them), so that
 * ARouter.getInstance().navigation(ILoginService.class) finds its implementation.
 */
public class ARouter$$Providers$$app implements IProviderGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The key is the interface's class name as a string, so it has to change whenever
        // ILoginService is renamed or moved.
        providers.put("com.calsalia.app.turbo.common.ILoginService", RouteMeta.build(RouteType.PROVIDER,
                com.calsalia.app.turbo.common.LoginServiceImpl.class,
                "/common/login_service", "common", null, -1, -2147483648));
        // Keyed by the IProjectService name and built from ProjectServiceImpl under
        // /common/project_service.
        providers.put("com.calsalia.app.turbo.common.IProjectService", RouteMeta.build(RouteType.PROVIDER,
                com.calsalia.app.turbo.common.ProjectServiceImpl.class,
                "/common/project_service", "common", null, -1, -2147483648));
    }
}
