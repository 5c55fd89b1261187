package adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.brirotro.widget.FlowLayout
import com.zentera.brirotro.R

/**
 * Plain text tags for a FlowLayout (a makeup product's functions and the problems it suits).
 */
open class TagAdapter(val context: Context) : FlowLayout.FlowAdapter {

    val data = ArrayList<String>()

    fun setData(tags: ArrayList<String>) {
        data.clear()
        data.addAll(tags)
    }

    override fun getCount(): Int = data.size

    override fun getView(position: Int): View {
        val view = View.inflate(context, R.layout.makeup_tag_item, null) as TextView
        view.text = data[position]
        return view
    }
}
