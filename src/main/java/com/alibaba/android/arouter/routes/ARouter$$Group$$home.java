/*
 * Supplies ARouter's "home" route group, which ARouter$$Root$$app lists under the name "home". The
 * group holds one fragment route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route group "home" (as ARouter's annotation processor writes it).
 */
public class ARouter$$Group$$home implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // A FRAGMENT route: navigation builds a HomeFragment for this path instead of starting an
        // activity.
        atlas.put("/home/home_fragment", RouteMeta.build(RouteType.FRAGMENT,
                com.calsalia.app.turbo.ui.fragment.HomeFragment.class,
                "/home/home_fragment", "home", null, -1, -2147483648));
    }
}
