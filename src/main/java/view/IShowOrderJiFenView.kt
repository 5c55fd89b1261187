/*
 * View callback that is given an integer jiFen value and a placeholder string.
 */
package view

import com.zentera.brirotro.framework.IBaseView

interface IShowOrderJiFenView : IBaseView {
    fun getJiFenSuccess(jiFen:Int,placeHolder:String)
}
