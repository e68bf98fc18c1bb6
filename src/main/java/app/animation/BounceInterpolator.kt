package app.animation

import android.view.animation.Interpolator

/**
 * Damped bounce: amplitude sets how fast the swing dies down, frequency how many swings there are.
 */
class BounceInterpolator(private val amplitude: Double, private val frequency: Double) : Interpolator {
    override fun getInterpolation(time: Float): Float =
        (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1).toFloat()
}
