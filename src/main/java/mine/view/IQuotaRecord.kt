/*
 * Adds to IBaseView one method that receives an ArrayList of QuotaBean records.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView
import com.zentera.brirotro.mine.bean.QuotaBean

interface IQuotaRecord : IBaseView {

    fun getQuotaRecordSuccess(quotaList: ArrayList<QuotaBean>)
}
