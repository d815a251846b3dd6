/* Stand-in for the host's anchor multi-login check before going live. */
package com.yy.mobile.bizmodel.login.multi;

public class AnchorMultiLoginChecker extends MultiLoginChecker {
}
