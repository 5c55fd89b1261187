/*
 * View callback signalled, with no data, after an image upload succeeds.
 */
package discover.vp

import com.zentera.brirotro.framework.IBaseView

interface IUploadImageView : IBaseView {

    fun uploadImageSuccess()
}
