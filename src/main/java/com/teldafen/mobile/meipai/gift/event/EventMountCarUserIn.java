package com.teldafen.mobile.meipai.gift.event;

import com.teldafen.mobile.meipai.gift.data.bean.MountCar;
import com.teldafen.mobile.meipai.gift.data.bean.UserIn;

/**
 * A user entered the room. type holds bit flags: 0x02 user in, 0x04 with a noble/guard/competitive
 * banner, 0x08 with a mount car, 0x10 guard of the anchor.
 */
public class EventMountCarUserIn {

    private final int type;
    private final UserIn user;
    private final MountCar mounts;

    public EventMountCarUserIn(int type, UserIn user, MountCar mounts) {
        this.type = type;
        this.user = user;
        this.mounts = mounts;
    }

    public int getType() {
        return type;
    }

    public UserIn getUser() {
        return user;
    }

    public MountCar getMounts() {
        return mounts;
    }
}
