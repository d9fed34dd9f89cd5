/*
 * Supplies ARouter's "base" route group. ARouter$$Root$$app maps the group name "base" to this
 * class, and ARouter calls loadInto to add its one route to the route table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route group "base" (as ARouter's annotation processor writes it).
 */
public class ARouter$$Group$$base implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // An activity route to BaseExceptionActivity, with no parameter map, priority -1 and extra
        // Integer.MIN_VALUE.
        atlas.put("/base/exception_activity", RouteMeta.build(RouteType.ACTIVITY,
                com.calsalia.app.turbo.business.splash.BaseExceptionActivity.class,
                "/base/exception_activity", "base", null, -1, -2147483648));
    }
}
