/*
 * View callback that receives one page of college articles after a successful request.
 */
package college.presenter

import com.zentera.brirotro.college.bean.CollegeBean
import com.zentera.brirotro.framework.IBaseView

interface ICollegeView : IBaseView {
    fun onCollegeListSuccess(collegeList: ArrayList<CollegeBean>)
}
