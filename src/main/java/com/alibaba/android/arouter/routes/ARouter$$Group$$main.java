/*
 * Supplies ARouter's "main" route group. ARouter$$Root$$app lists it under the name "main", and
 * loadInto adds one route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route group "main" (as ARouter's annotation processor writes it).
 */
public class ARouter$$Group$$main implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // An activity route to MainActivity, with no parameter map and priority -1.
        atlas.put("/main/main_activity", RouteMeta.build(RouteType.ACTIVITY,
                com.calsalia.app.turbo.business.main.MainActivity.class,
                "/main/main_activity", "main", null, -1, -2147483648));
    }
}
