/*
 * Adds to IBaseView one method that receives a single UserInfoBean.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.UserInfoBean

interface IUserInfoView : IBaseView {
    fun getUserInfoSuccess(userInfo: UserInfoBean)
}
