/*
 * Adds to IBaseView one method with no parameters, uploadContactSuccess, for implementers to
 * define.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView

interface IUploadContactView : IBaseView {

    fun uploadContactSuccess()
}
