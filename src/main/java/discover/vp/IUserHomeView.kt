/*
 * View callback that receives the loaded UserHomeModel for a user home page.
 */
package discover.vp

import com.zentera.brirotro.discover.bean.UserHomeModel
import com.zentera.brirotro.framework.IBaseView

interface IUserHomeView : IBaseView {

    fun getUserHomeSuccess(userHomeModel: UserHomeModel)

}
