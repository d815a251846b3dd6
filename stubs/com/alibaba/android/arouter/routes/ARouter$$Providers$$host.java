/* Stand-in for the host's ARouter provider index (what ARouter's compiler writes for the host's services): its router degrade service. */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.yy.mobile.router.HostDegradeService;

import java.util.Map;

public class ARouter$$Providers$$host implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put(DegradeService.class.getName(), HostDegradeService.ROUTE);
    }
}
