package com.teldafen.mobile.meipai.entrance.hourlist

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.teldafen.mobile.meipai.R

class HourlistMainActivity : FragmentActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.meipai_activity_hourlist_main)

        // 从 intent 中获取数据
        // This may be null when the intent carries no extras. It is passed on unchanged.
        val bundle = intent.extras

        val f = HourlistMainComponent.createComponent(bundle)
        // The commit still goes through after the state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.container, f).commitAllowingStateLoss();
    }
}
