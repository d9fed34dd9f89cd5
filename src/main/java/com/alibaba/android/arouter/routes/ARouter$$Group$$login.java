/*
 * Supplies ARouter's "login" route group. ARouter$$Root$$app lists it under the name "login", and
 * loadInto adds its single route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route group "login" (as ARouter's annotation processor writes it).
 */
public class ARouter$$Group$$login implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // An activity route to LoginByAuthCodeActivity, with no parameter map and priority -1.
        atlas.put("/login/login_activity_by_auth_code", RouteMeta.build(RouteType.ACTIVITY,
                com.calsalia.app.turbo.ui.activity.LoginByAuthCodeActivity.class,
                "/login/login_activity_by_auth_code", "login", null, -1, -2147483648));
    }
}
