/*
 * Binds a list of comment records to RecyclerView rows that each show an avatar, a coloured name,
 * a time and the comment text. Assigning data copies the entries into the adapter's own list, and
 * onBindViewHolder fills each row from that list. Clicking a row calls replyListener, which
 * callers replace to handle replies.
 */
package app.brirotro.album

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.PinYinUtils
import com.zentera.common.view.CommentView
import com.zentera.brirotro.R

class CommentAdapter : RecyclerView.Adapter<CommentAdapter.CommentVH>() {
    /**
     * Defaults to a no-op, so clicks are ignored until a caller assigns a handler.
     */
    var replyListener: (position: Int, id: Long) -> Unit = { _, _ -> }

    var data = arrayListOf<CommentView.CommentBean>()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentVH {
        // Inflating with a null parent drops the root's XML layout params, which is why CommentVH
        // sets them again.
        val view = View.inflate(parent.context, R.layout.show_all_comment_item, null)

        return CommentVH(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: CommentVH, position: Int) {
        // An empty URL or any of the three built-in sex placeholder images counts as having no
        // real portrait.
        if (TextUtils.isEmpty(data[position].portraitUrl) || data[position].portraitUrl!!.contains("img_sex_man.png")
            || data[position].portraitUrl!!.contains("img_sex_woman.png")
            || data[position].portraitUrl!!.contains("img_sex_default.png")
        ) {
            if (!TextUtils.isEmpty(data[position].initialName)) {
                holder.tvAvatar.visibility = View.VISIBLE
                holder.ivAvatar.visibility = View.INVISIBLE
                // Shows the first letter that PinYinUtils derives from initialName in place of a
                // picture.
                holder.tvAvatar.text = PinYinUtils.getFirstLetter(data[position].initialName!!).toString()
            } else {
                holder.tvAvatar.visibility = View.INVISIBLE
                holder.ivAvatar.visibility = View.VISIBLE
                holder.ivAvatar.setImageResource(R.mipmap.img_sex_default)
            }
        } else {
            holder.tvAvatar.visibility = View.INVISIBLE
            holder.ivAvatar.visibility = View.VISIBLE
            ImageLoadUtils.loadImage(holder.ivAvatar, data[position].portraitUrl)
        }

        // nameColor must be hex digits without a leading '#', such as "FF0000" for red;
        // Color.parseColor throws IllegalArgumentException on any other format.
        val nameColor = Color.parseColor("#" + data[position].nameColor)

        holder.tvMobile.setTextColor(nameColor)
        holder.tvMobile.text = data[position].mobile
        holder.tvTime.text = data[position].showTime

        if (TextUtils.isEmpty(data[position].replyToMobile)) {
            holder.tvContent.text = data[position].content
        } else {
            val contentStr: CharSequence =
                "${holder.itemView.context.getString(R.string.reply)}${data[position].replyToMobile}：${data[position].content}"
            val textSizeSpan = SpannableString(contentStr)

            var sizeSpan = TextAppearanceSpan(holder.itemView.context, R.style.textSizeReplyMobile)

            // The span always starts at index 2 and ends before 3 plus the length of
            // replyToMobile, so for an 11-character value it covers indices 2 to 13; it lines up
            // with the number only when the reply string is two characters long.
            textSizeSpan.setSpan(
                (sizeSpan),
                2,
                3 + data[position].replyToMobile!!.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.tvContent.setText(textSizeSpan, TextView.BufferType.SPANNABLE)
        }
    }


    inner class CommentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar) as ImageView
        val tvAvatar: TextView = itemView.findViewById(R.id.tvAvatar) as TextView
        val tvMobile: TextView = itemView.findViewById(R.id.tvMobile) as TextView
        val tvTime: TextView = itemView.findViewById(R.id.tvTime) as TextView
        val tvContent: TextView = itemView.findViewById(R.id.tvContent) as TextView

        init {
            // Gives the row full width and content height, replacing the params lost at inflation.
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            itemView.setOnClickListener {
                //为了适配，-1
                replyListener.invoke(adapterPosition, data[adapterPosition - 1].commentId)
            }
        }
    }
}
