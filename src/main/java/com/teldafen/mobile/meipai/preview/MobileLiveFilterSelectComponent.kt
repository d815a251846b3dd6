/*
 * Shows the anchor's beauty settings as a bottom panel dialog. Each slider and the switch is set
 * from the shared VideoFilterManager when the view is made, and each change writes back to it.
 * Because the values live in the manager and not in this fragment, reopening the panel shows the
 * last choices.
 */
package com.teldafen.mobile.meipai.preview

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CompoundButton
import android.widget.SeekBar

import com.teldafen.mobile.meipai.R
import com.teldafen.mobile.meipai.preview.utils.VideoFilterManager

/**
 * The anchor's beauty panel: beauty, thin face and big eyes sliders and the colour-table switch,
 * kept in [VideoFilterManager].
 */
class MobileLiveFilterSelectComponent : DialogFragment() {

    companion object {
        fun newInstance(): DialogFragment = MobileLiveFilterSelectComponent()
    }

    /**
     * A tap outside closes the dialog. No title, a transparent background, bottom gravity and full
     * width make it show as a panel sliding up from the bottom.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            setWindowAnimations(R.style.DialogAnimation)
            setBackgroundDrawableResource(R.color.transparent)
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_fragment_filter_select, container, false)
    }

    /**
     * Each setter is handed the manager's current videoFilter, which stays null until the
     * manager's init has set it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = VideoFilterManager.getInstance()
        bindSeekBar(view.findViewById(R.id.filter_beauty_seek_bar), manager.getBeautyParam()) {
            manager.setBeautyParam(manager.videoFilter, it)
        }
        bindSeekBar(view.findViewById(R.id.filter_thin_face_seek_bar), manager.getThinFaceParam()) {
            manager.setThinFaceParam(manager.videoFilter, it)
        }
        bindSeekBar(view.findViewById(R.id.filter_big_eyes_seek_bar), manager.getBigEyesParam()) {
            manager.setBigEyesParam(manager.videoFilter, it)
        }
        view.findViewById<CompoundButton>(R.id.filter_open_switch).apply {
            // The manager keeps the switch as an int: 1 shows as on, and any other value shows as
            // off.
            isChecked = manager.getOpenSwitch() == 1
            setOnCheckedChangeListener { _, checked -> manager.setOpenSwitch(if (checked) 1 else 0) }
        }
    }

    /**
     * The starting progress is set before the listener is attached, and only moves made by the
     * user call onChange, so showing a value never writes it back.
     */
    private fun bindSeekBar(seekBar: SeekBar, value: Int, onChange: (Int) -> Unit) {
        seekBar.progress = value
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    onChange(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }
}
