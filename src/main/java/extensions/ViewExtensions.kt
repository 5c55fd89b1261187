package extensions

import android.transition.Transition
import android.view.View

/**
 * Whether the view shows: true is VISIBLE, false is GONE.
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

/**
 * Runs a block when a transition starts or ends ("finish" is its end too).
 */
object TransitionListeners {
    @JvmStatic
    fun addStartListener(transition: Transition, block: (Transition) -> Unit) {
        transition.addListener(object : Listener() {
            override fun onTransitionStart(transition: Transition) = block(transition)
        })
    }

    @JvmStatic
    fun addEndListener(transition: Transition, block: (Transition) -> Unit) {
        transition.addListener(object : Listener() {
            override fun onTransitionEnd(transition: Transition) = block(transition)
        })
    }

    @JvmStatic
    fun addFinishListener(transition: Transition, block: (Transition) -> Unit) = addEndListener(transition, block)

    /**
     * A transition listener that does nothing but what is overridden.
     */
    open class Listener : Transition.TransitionListener {
        override fun onTransitionStart(transition: Transition) {}
        override fun onTransitionEnd(transition: Transition) {}
        override fun onTransitionCancel(transition: Transition) {}
        override fun onTransitionPause(transition: Transition) {}
        override fun onTransitionResume(transition: Transition) {}
    }
}
