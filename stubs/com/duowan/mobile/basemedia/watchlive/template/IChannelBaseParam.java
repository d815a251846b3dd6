/* Stand-in for the host's live-room template parameter type (only named as a type argument). */
package com.duowan.mobile.basemedia.watchlive.template;

public interface IChannelBaseParam {
}
