/* Stand-in for the host's JS bridge parameter kinds. */
package com.duowan.mobile.jsannotation;

public enum ParamType {
    JSON_PARAM,
    JS_CALLBACK
}
