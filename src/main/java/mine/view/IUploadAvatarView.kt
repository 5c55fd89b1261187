/*
 * Adds to IBaseView one method that receives a non-null url and a message that may be null.
 */
package mine.view

import com.zentera.brirotro.framework.IBaseView

interface IUploadAvatarView : IBaseView {

    fun uploadSuccess(url: String, msg: String?)
}
