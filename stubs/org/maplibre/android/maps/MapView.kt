// Stand-in for MapLibre Android (the native map renderer is not rebuilt here): a plain View that paints the
// loaded style's background colour and the location puck, turns a tap into a map click and a drag into a
// camera move, and takes the lifecycle calls.
package org.maplibre.android.maps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.hypot

fun interface OnMapReadyCallback {
    fun onMapReady(map: MapLibreMap)
}

open class MapView @JvmOverloads constructor(context: Context, options: MapLibreMapOptions? = null) : View(context) {
    private val options = options ?: MapLibreMapOptions()
    private val map = MapLibreMap(this, this.options)
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false
    private var destroyed = false

    /** The map is handed over from the main thread's queue, as the real view does once it is initialised. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        post { if (!destroyed) callback.onMapReady(map) }
    }

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}

    fun onDestroy() {
        destroyed = true
        map.onDestroy()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(map.style?.backgroundColor ?: options.foregroundLoadColor)
        map.locationComponent.draw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x; downY = event.y; lastX = event.x; lastY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && hypot(event.x - downX, event.y - downY) > slop) dragging = true
                if (dragging && options.scrollGesturesEnabled) map.scrollBy(event.x - lastX, event.y - lastY)
                lastX = event.x; lastY = event.y
            }
            MotionEvent.ACTION_UP -> if (dragging) map.endGesture() else {
                performClick()
                map.click(PointF(event.x, event.y))
            }
            MotionEvent.ACTION_CANCEL -> map.endGesture()
        }
        return true
    }
}
