/*
 * Shows the card instructions. The back image asks the host to hide this fragment, and the error
 * area asks the host to reload data. After the host passes a non-empty description list to
 * setDesciption, the error area is hidden and the numbered text is shown in its place. Clicks only
 * reach the host while mICallBack is set.
 */
package com.teldafen.mobile.meipai.card

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.trello.rxlifecycle2.components.support.RxFragment
import com.teldafen.mobile.meipai.R

/**
present 周卡月卡
 */
class WeekCardInstructionComponent : RxFragment() {

    /**
     * Set by the host; while it is null, clicks on the back image and the error area do nothing.
     */
    var mICallBack : ICallBack?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.meipai_week_card_instruction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view!!.findViewById<ImageView>(R.id.image_back).setOnClickListener {
            mICallBack?.hide()
        }

        // The error area works as a retry button until descriptions arrive and setDesciption hides
        // it.
        view!!.findViewById<RelativeLayout>(R.id.instructionError).setOnClickListener {
            mICallBack?.refreshData()
        }
    }


    /**
     * The view must exist, because view!! throws otherwise. An empty list changes nothing,
     * so the error area stays visible. For example, ["a", "b"] gives "1.a\n2.b\n", and a null
     * entry is appended as "null".
     */
    fun setDesciption(descList:List<String?>){
        if(descList.isNotEmpty()){
            var buffer = StringBuffer()
            for ((index, desc) in descList.withIndex()) {
                buffer.append(index+1)
                        .append(".")
                        .append(desc)
                        .append("\n")

            }

            view!!.findViewById<TextView>(R.id.descriptionText).text = buffer.toString()
            view!!.findViewById<RelativeLayout>(R.id.instructionError).visibility = View.GONE
            view!!.findViewById<NestedScrollView>(R.id.instructionContent).visibility = View.VISIBLE
        }
    }

    interface ICallBack{
        fun hide()
        fun refreshData()
    }

    companion object {
        /**
         * Each call returns a new fragment with no arguments, so the host must set mICallBack
         * itself.
         */
        fun getInstance(): WeekCardInstructionComponent {
            return WeekCardInstructionComponent()
        }
    }

}
