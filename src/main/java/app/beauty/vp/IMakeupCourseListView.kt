/*
 * View contract that receives the makeup course list its presenter fetched.
 */
package app.beauty.vp

import com.zentera.brirotro.beauty.bean.MakeupCourseBean
import com.zentera.brirotro.framework.IBaseView

interface IMakeupCourseListView :IBaseView{
    fun showMakeupCourseList(makeupCourseList : ArrayList<MakeupCourseBean>)

}
