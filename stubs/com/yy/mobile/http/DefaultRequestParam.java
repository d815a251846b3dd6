/* Stand-in for the host's ready-made request parameters (a plain RequestParam). */
package com.yy.mobile.http;

public class DefaultRequestParam extends RequestParam {
}
