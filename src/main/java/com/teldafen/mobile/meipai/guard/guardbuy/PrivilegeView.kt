/*
 * Groups the background view and the name and hint text views of one privilege entry.
 */
package com.teldafen.mobile.meipai.guard.guardbuy

import android.view.View
import android.widget.TextView

class PrivilegeView(val bgView: View, val nameTv: TextView, val hintTv: TextView) {
}
