/* Stand-in for the host's flavor marker of the MP-styled app. */
package com.teldafen.mobile.spdt.annotation;

public class MEIPAI {
}
