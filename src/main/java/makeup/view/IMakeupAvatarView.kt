/*
 * View callback that receives a list of avatar image strings.
 */
package makeup.view

import com.zentera.brirotro.framework.IBaseView

interface IMakeupAvatarView : IBaseView {
    fun getAvatarSuccess(avatarList: ArrayList<String>)
}
