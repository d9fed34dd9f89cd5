/*
 * Supplies ARouter's "project" route group. ARouter$$Root$$app lists it under "project", and
 * loadInto adds its single route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route group "project" (as ARouter's annotation processor writes it).
 */
public class ARouter$$Group$$project implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // An activity route to ProjectSelectActivity, with no parameter map and priority -1.
        atlas.put("/project/project_select_activity", RouteMeta.build(RouteType.ACTIVITY,
                com.calsalia.app.turbo.business.project.ProjectSelectActivity.class,
                "/project/project_select_activity", "project", null, -1, -2147483648));
    }
}
