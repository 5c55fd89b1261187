/*
 * View callback that receives the category tree after a successful filter request.
 */
package college.presenter

import com.zentera.brirotro.college.bean.CollegeFilterBean
import com.zentera.brirotro.framework.IBaseView

interface ICollegeFilterView: IBaseView {
    fun onCollegeFilterSuccess(filterList: ArrayList<CollegeFilterBean>)
}
