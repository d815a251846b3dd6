/*
 * Declares a core service whose one method returns a MeiPaiVehicleRsp as an RxJava Flowable.
 */
package com.teldafen.mobile.meipai.vehicle.Protocols;

import com.yymobile.core.IBaseCore;

import io.reactivex.Flowable;

public interface IMeiPaiVehicleInfo extends IBaseCore {

    Flowable<MeiPaiVehicleProtocols.MeiPaiVehicleRsp> getVehicleInfo();

}
