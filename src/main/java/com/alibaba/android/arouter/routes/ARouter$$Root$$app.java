package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route groups, as ARouter's annotation processor writes them for a module named "app". Handed to
 * ARouter by com.calsalia.app.turbo.common.RouteTables.
 */
public class ARouter$$Root$$app implements IRouteRoot {

    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("base", ARouter$$Group$$base.class);
        routes.put("common", ARouter$$Group$$common.class);
        routes.put("home", ARouter$$Group$$home.class);
        routes.put("login", ARouter$$Group$$login.class);
        routes.put("main", ARouter$$Group$$main.class);
        routes.put("project", ARouter$$Group$$project.class);
    }
}
