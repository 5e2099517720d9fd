/*
 * Snaps a point onto a polyline. Each consecutive pair of route points is scored with
 * PolyUtil.distanceToLine, and the point is projected onto the closest segment to get the result.
 * A null or empty route returns the test point unchanged.
 */
package com.raltafen.lutfidriver.utils

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import kotlin.jvm.JvmStatic

object PolyLineUtils {

    @JvmStatic
    fun findNearestPoint(test: LatLng, target: List<LatLng>?): LatLng {
        if (target == null) return test

        val t = target.size
        // -1.0 marks that no segment has been scored yet, since real distances are never negative.
        var distance = -1.0
        var nearestPoint: LatLng = test

        for (i in 0 until t) {
            val startIdx = i + 1
            // The last point is its own segment, so the route is not closed back to its start.
            val endIdx = if (startIdx >= target.size) i else startIdx
            val segmentDistance = PolyUtil.distanceToLine(test, target[i], target[endIdx])

            // Strict less-than keeps the earlier segment when two distances are equal.
            if (distance == -1.0 || segmentDistance < distance) {
                nearestPoint = findNearestPoint(test, target[i], target[endIdx])
                distance = segmentDistance
            }
        }
        return nearestPoint
    }

    /**
     * Projects p onto the segment, treating radian latitude and longitude as flat coordinates, and
     * clamps the result to the endpoints.
     */
    private fun findNearestPoint(
        p: LatLng, start: LatLng, end: LatLng
    ): LatLng {
        // Equal endpoints would make the denominator of u zero, so a one-point segment returns
        // that point.
        if (start == end) {
            return start
        }

        val s0lat = Math.toRadians(p.latitude)
        val s0lng = Math.toRadians(p.longitude)
        val s1lat = Math.toRadians(start.latitude)
        val s1lng = Math.toRadians(start.longitude)
        val s2lat = Math.toRadians(end.latitude)
        val s2lng = Math.toRadians(end.longitude)
        val s2s1lat = s2lat - s1lat
        val s2s1lng = s2lng - s1lng
        // u is the fraction of the way along the segment; for start (0,0), end (0,2) and p (1,1)
        // the radian factors cancel, so u = 2/4 = 0.5.
        val u = ((s0lat - s1lat) * s2s1lat + (s0lng - s1lng) * s2s1lng) / (s2s1lat * s2s1lat + s2s1lng * s2s1lng)
        if (u <= 0) {
            return start
        }
        if (u >= 1) {
            return end
        }
        // The same u interpolates the degree values, because converting to radians scales both
        // coordinates alike; the example above gives (0,1).
        return LatLng(start.latitude + u * (end.latitude - start.latitude), start.longitude + u * (end.longitude - start.longitude))

    }
}
