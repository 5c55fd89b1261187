package extension

import android.transition.Transition
import extensions.TransitionListeners

/**
 * Runs the callback when the transition starts (an Activity's window transition: the screen's own
 * animations start with it).
 */
fun addTransitionCallback(transition: Transition, callback: (Transition) -> Unit) =
        TransitionListeners.addStartListener(transition, callback)
