package com.teldafen.mobile.meipai.api;

/**
 * Ids of the MP app, served by the MP side.
 */
public interface YY2MPInfoAction {
    MPInfo getMPInfo();
}
