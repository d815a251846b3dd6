/*
 * Bundles three integer ids, bgId, textId and hintId, for one privilege entry.
 */
package com.teldafen.mobile.meipai.guard.guardbuy

class PrivilegeData(val bgId: Int, val textId: Int, val hintId: Int) {
}
