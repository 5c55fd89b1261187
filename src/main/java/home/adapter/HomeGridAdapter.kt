package home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.index.bean.GridProductBean
import com.zentera.common.utils.ImageLoadUtils

/**
 * The cells of the home page's "multiPicsTextBelow" template: a picture with its title under it.
 * A tap is handled by the grid's item click listener (HomeAdapter.GridVH).
 */
class HomeGridAdapter : BaseAdapter() {

    private val data = arrayListOf<GridProductBean>()

    fun setData(list: ArrayList<GridProductBean>) {
        data.clear()
        data.addAll(list)
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): GridProductBean = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: View.inflate(parent.context, R.layout.template_new_grid_item, null)
        val bean = data[position]
        ImageLoadUtils.display(view.findViewById<ImageView>(R.id.ivPic), bean.pic, R.color.defaultPic)
        view.findViewById<TextView>(R.id.tvTitle).text = bean.title
        return view
    }
}
