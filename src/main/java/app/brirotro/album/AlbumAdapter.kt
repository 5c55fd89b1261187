/*
 * Shows media items in a grid of square cells, each a third of the screen width, loading each
 * image from the item's uri. In single mode a tap passes the item's path to singleSelectListener
 * and no checkbox is shown. In multi mode a tap toggles the cell's checkbox, keeps selectNum as a
 * running count, writes the result into the item's selected flag and passes the item to
 * multiSelectListener. With data null the grid is empty.
 */
package app.brirotro.album

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import com.zentera.common.utils.FileUtils.MediaStoreBean
import com.zentera.common.utils.ImageLoadUtils
import app.storage.ScreenUtils
import app.storage.ToastUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder

class AlbumAdapter : RecyclerView.Adapter<AlbumAdapter.AlbumVH>() {

    var data: ArrayList<MediaStoreBean>? = null

    var isSingle = false
    /**
     * Multi mode refuses a new check once selectNum reaches this value; with 6, the seventh check
     * is undone.
     */
    var available = 6
    var maxSelect = 6
    var selectNum = 0

    var singleSelectListener: (String) -> Unit = object : Function1<String,  Unit>{
        override fun invoke(p1: String) {

        }
    }

    var multiSelectListener: (MediaStoreBean) -> Unit = object : Function1<MediaStoreBean, Unit>{
        override fun invoke(p1: MediaStoreBean) {

        }
    }

    override fun onBindViewHolder(holder: AlbumVH, position: Int) {
        // Clearing first keeps a reused holder from showing its previous picture while the new
        // image loads.
        holder.ivPic.setImageBitmap(null)
        ImageLoadUtils.displayOriginal(holder.ivPic, data!![position].uri.toString())
        if (isSingle) {
            holder.cbAlbum.visibility = View.GONE
        } else {
            holder.cbAlbum.visibility = View.VISIBLE
            // The box is restored from the item's selected flag, because holders are reused across
            // positions.
            holder.cbAlbum.isChecked = data!![position].selected
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumVH {
        val v = View.inflate(parent.context, R.layout.show_item_album, null)
        // On a 1080-pixel-wide screen each cell is 360 by 360.
        v.layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(parent.context)/3, ScreenUtils.getScreenWidth(parent.context)/3)
        return AlbumVH(v)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    inner class AlbumVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPic = itemView.findViewById(R.id.ivPic) as ImageView
        val cbAlbum = itemView.findViewById(R.id.cbAlbum) as CheckBox

        init {
            itemView.setOnClickListener {
                // The tapped position is logged before either branch runs.
                EABuilder(itemView.context).addName("select_album").add("position", adapterPosition).submit()
                if (isSingle) {
                    singleSelectListener(data!![adapterPosition].path)
                } else {
                    // The box is toggled first; a new check is undone when selectNum already
                    // reaches available, and the toast quotes maxSelect.
                    cbAlbum.isChecked = !cbAlbum.isChecked

                    if (cbAlbum.isChecked) {
                        if (selectNum >= available) {
                            cbAlbum.isChecked = false
                            ToastUtils.showToast(itemView.context, String.format(itemView.context.getString(R.string.show_order_image_too_many), maxSelect))
                        } else {
                            selectNum ++

                            data!![adapterPosition].selected = cbAlbum.isChecked
                            multiSelectListener(data!![adapterPosition])
                        }
                    } else {
                        // Unchecking a box lowers the count by one with no limit check.
                        selectNum --

                        data!![adapterPosition].selected = cbAlbum.isChecked
                        multiSelectListener(data!![adapterPosition])
                    }
                }
            }
        }
    }

}
