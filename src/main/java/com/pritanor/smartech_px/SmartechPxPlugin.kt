/*
 * Joins the engine to an adapter on the "smartech_px" method channel and registers that adapter
 * with Hansel as its Flutter side. The plugin also serves as the adapter's AppAware, giving it the
 * application saved when the plugin attached.
 */
package com.pritanor.smartech_px

import android.app.Application

import appaware.AppAware

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import io.hansel.hanselsdk.Hansel

/**
 * Joins PxflutterAdapter to the engine's channel and hands it to the analytics SDK as its Flutter
 * side.
 */
class SmartechPxPlugin : FlutterPlugin, AppAware {
    private var application: Application? = null
    private var adapter: PxflutterAdapter? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        application = binding.applicationContext as Application
        // The Dart side must open a channel of exactly this name, or its calls never reach the
        // adapter.
        val adapter = PxflutterAdapter(MethodChannel(binding.binaryMessenger, "smartech_px"))
        adapter.onAttach(binding.applicationContext)
        adapter.setAppAware(this)
        Hansel.setFlutterInterface(adapter.asFlutterInterface())
        this.adapter = adapter
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The application is kept after detaching, so getApplication still answers.
        adapter?.onDetach()
        adapter = null
    }

    /**
     * Throws NullPointerException if called before onAttachedToEngine has set the application.
     */
    override fun getApplication(): Application = application!!
}
