/*
 * View callbacks reporting upload byte progress and the resulting order number.
 */
package skin.vp

import com.zentera.brirotro.framework.IBaseView

interface IUploadFacePictureView: IBaseView {
    fun uploadProgress(sumProgress: Long, currentProgress: Long)
    fun uploadVideoSuccess(orderNo: String)
}
