/* Stand-in for the host's ICoreManagerBase: static access to the registered cores (see CoreFactory). */
package com.yymobile.core;

import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.core.ent.IEntCore;
import com.yymobile.core.media.IMediaCore;
import com.yymobile.core.user.IUserCore;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class ICoreManagerBase {
    private static final Set<Object> CLIENTS = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));

    public static <T> T getCore(Class<T> iface) {
        return CoreFactory.getCore(iface);
    }

    public static IEntCore getEntCore() {
        return CoreFactory.getCore(IEntCore.class);
    }

    public static IChannelLinkCore getChannelLinkCore() {
        return CoreFactory.getCore(IChannelLinkCore.class);
    }

    public static IUserCore getUserCore() {
        return CoreFactory.getCore(IUserCore.class);
    }

    public static IMediaCore getMediaCore() {
        return CoreFactory.getCore(IMediaCore.class);
    }

    /** The host kept old-style callback clients here; nothing calls them back in this stand-in. */
    public static void addClient(Object client) {
        CLIENTS.add(client);
    }
}
