/*
 * Shows one extensible component config as an image loaded with Glide. When the config names a
 * target, a click on the image opens that target through ARouter. config is filled by
 * MeiPaiDefaultVacancyFragment$$ARouter$$Autowired and must be set before onViewCreated reads it.
 */
package com.teldafen.mobile.meipai.vacancy.ui

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.teldafen.mobile.meipai.config.data.MPExtensibleComponentConfig

class MeiPaiDefaultVacancyFragment : Fragment() {

    @Autowired(name = "config")
    lateinit var config: MPExtensibleComponentConfig

    private lateinit var imageView: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A bare ImageView created in code serves as the whole view, so no layout file is
        // involved.
        imageView = ImageView(context)
        return imageView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When image is null nothing is loaded and the view stays blank.
        config.image?.let {
            Glide.with(imageView)
                .load(it)
                .into(imageView)
        }

        (config.schema ?: config.action)?.let { action ->
            imageView.setOnClickListener {
                // The target is schema when present, otherwise action; if both are null no click
                // listener is set, so the image is not clickable.
                ARouter.getInstance()
                    .build(Uri.parse(action))
                    .navigation(context)
            }
        }
    }
}
