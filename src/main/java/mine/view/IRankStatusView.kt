/*
 * Adds to IBaseView one method with no parameters, so implementers receive no data through it.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView

interface IRankStatusView : IBaseView {
    fun setRankStatusSuccess()
}
