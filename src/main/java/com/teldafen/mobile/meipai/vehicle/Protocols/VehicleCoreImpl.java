/*
 * Implements the vehicle info core: each construction registers the message pair, and
 * getVehicleInfo sends a request with an empty map and hands back the reply as a Flowable.
 */
package com.teldafen.mobile.meipai.vehicle.Protocols;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.AbstractBaseCore;

import io.reactivex.Flowable;

@DartsRegister(dependent = IMeiPaiVehicleInfo.class)
public class VehicleCoreImpl extends AbstractBaseCore implements IMeiPaiVehicleInfo {

    private static final String TAG = "VehicleCoreImpl";


    public VehicleCoreImpl() {
        // Registration runs before onEventBind, so the request and response pair is already in
        // ProtosMapper before getVehicleInfo can be called.
        MeiPaiVehicleProtocols.registerProtocols();
        onEventBind();
    }


    @Override
    public Flowable<MeiPaiVehicleProtocols.MeiPaiVehicleRsp> getVehicleInfo() {
        MeiPaiVehicleProtocols.MeiPaiVehicleReq meiPaiVehicleReq = new MeiPaiVehicleProtocols.MeiPaiVehicleReq();
        MLog.info(TAG, "getVehicleInfo" + meiPaiVehicleReq);
        return sendEntRequest(MeiPaiVehicleProtocols.MeiPaiVehicleRsp.class, meiPaiVehicleReq);
    }


}
