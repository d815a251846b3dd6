package com.teldafen.mobile.meipai.vehicle;

import com.yy.mobile.config.BasicConfig;

import java.io.File;

/**
 * Where the mount-car materials live: each car unzipped into its own folder, STICKER_PATH + id + "/".
 */
public class VehicleManager {
    public static final String STICKER_PATH =
            new File(BasicConfig.getInstance().getRootDir(), "mpvehicle").getAbsolutePath() + File.separator;
}
