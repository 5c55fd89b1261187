/*
 * Renders a profile screen as a list driven by one UserInfoBean: a header row, an optional ad row
 * when ads is non-empty, one row per entry in lines, then a footer text row. getItemCount and
 * getItemViewType derive that layout from userInfo, and onBindViewHolder maps positions back into
 * lines by subtracting 1 or 2 depending on whether ads is empty. Login state is read from a stored
 * "token" string, and a menu row's red point is shown by comparing a per-title timestamp in
 * SPUtils, which the row's click handler updates. Each holder attaches its click handlers once at
 * creation; they submit EABuilder events and then open MyHomeActivity, the login flow or a
 * SchemeRouter target.
 */
package home.adapter

import ad.AdAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import app.storage.DensityUtils
import app.storage.SPUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.LoginUtils
import com.zentera.common.utils.PinYinUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.view.MenuGridBean
import com.zentera.common.view.MineMenuGridLayout
import com.zentera.common.view.MineMenuGridView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.mine.activity.MyHomeActivity
import com.zentera.brirotro.mine.bean.UserInfoBean
import com.zentera.brirotro.order.bean.OrderListRespBean
import com.zentera.brirotro.utils.FontUtils

/**
 * Mine Adapter
 */

class MineAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning this does not notify the adapter, so the caller must refresh the list afterwards;
     * while it is null getItemCount returns 0 and nothing is drawn.
     */
    var userInfo: UserInfoBean? = null
    /**
     * Captured from the header holder on every header bind, so it stays null until the header row
     * has been bound at least once.
     */
    var swAvatar: ViewSwitcher? = null

    /**
     * The setter keeps the same backing list and replaces its contents, then redraws every row.
     */
    var orderList = ArrayList<OrderListRespBean.OrderBean>()
        get() = field
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    /**
     * View types; only TYPE_HEAD and TYPE_FOOT are tied to fixed positions, and TYPE_AD can appear
     * only at position 1.
     */
    companion object {
        private const val TYPE_HEAD = 0
        private const val TYPE_AD = 1
        private const val TYPE_MENU = 2
        private const val TYPE_FOOT = 3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        when (type) {
            // The header is filled only when userInfo is non-null; logged-in or logged-out is
            // decided by the stored token, not by userInfo.
            TYPE_HEAD -> {
                val headVH = holder as HeadVH
                swAvatar = headVH.swAvatar
                userInfo?.let {

                    // Logged out: only the login prompt and the default avatar image are shown.
                    if (SPUtils.getStringOrNull("token") == null) {
                        headVH.tvLogin.visibility = View.VISIBLE
                        headVH.linMyInfo.visibility = View.GONE
                        headVH.tvAvatar.visibility = View.GONE
                        headVH.ivAvatar.visibility = View.VISIBLE
                        headVH.ivAvatarPhoto.visibility = View.GONE
                        headVH.ivAvatar.setImageResource(R.mipmap.img_sex_default)

                    } else {
                        headVH.tvLogin.visibility = View.GONE
                        headVH.linMyInfo.visibility = View.VISIBLE
                        headVH.tvMobile.text = userInfo?.mobile
                        headVH.ivAvatarPhoto.visibility = View.VISIBLE

                        //如果有昵称用昵称，如果没有昵称用姓名，都没有则隐藏姓名
                        if(!TextUtils.isEmpty(userInfo?.nickname)){
                            headVH.tvName.visibility=View.VISIBLE
                            headVH.tvName.text=userInfo?.nickname
                        } else if(!TextUtils.isEmpty(userInfo?.name)){
                            headVH.tvName.visibility=View.VISIBLE
                            headVH.tvName.text=userInfo?.name
                        }else{
                            headVH.tvName.visibility=View.GONE
                        }
                        //头像有头像就用头像 如果没有头像 有姓名用姓名第一个首字母 没姓名用默认头像
                        if (!TextUtils.isEmpty(userInfo?.portraitUrl)) {
                            headVH.ivAvatar.visibility = View.VISIBLE
                            ImageLoadUtils.displayCircle(headVH.ivAvatar,
                                    userInfo!!.portraitUrl)
                            headVH.tvAvatar.visibility = View.GONE
                            headVH.ivAvatarPhoto.visibility = View.GONE
                        } else if (!TextUtils.isEmpty(userInfo?.name)) {
                            headVH.ivAvatar.visibility = View.GONE
                            headVH.tvAvatar.visibility = View.VISIBLE
                            // For a non-empty name, the avatar becomes a text badge holding the
                            // name's first letter in upper case as returned by PinYinUtils.
                            headVH.tvAvatar.text = PinYinUtils.getFirstLetter2Upper(userInfo!!.name).toString()
                        } else {
                            headVH.ivAvatar.setImageResource(R.mipmap.img_sex_default)
                            headVH.ivAvatar.visibility = View.VISIBLE
                            headVH.tvAvatar.visibility = View.GONE
                        }
                    }
                    // When orderEntries is null the grid is not touched, so it keeps whatever data
                    // it was last given.
                    if (userInfo!!.orderEntries != null) {
                        headVH.gridLayout.setData(userInfo!!.orderEntries!!)
                    }
                    // At least two grids are needed; with exactly one, both side menus are hidden,
                    // and entries beyond the second are ignored.
                    if (userInfo!!.grids != null && userInfo!!.grids!!.size > 1) {
                        headVH.tvMenuFirst.setData(userInfo!!.grids!![0])
                        headVH.tvMenuSecond.setData(userInfo!!.grids!![1])
                    } else {
                        headVH.tvMenuFirst.visibility = View.GONE
                        headVH.tvMenuSecond.visibility = View.GONE
                    }
                }
            }
            TYPE_AD -> {
                val adVH = holder as AdVH
                val adapter = adVH.recyAd.adapter as AdAdapter
                // The nested ad list keeps its own adapter from AdVH; binding only hands it the
                // current ads list.
                adapter.data = userInfo!!.ads
            }

            TYPE_MENU -> {
                val menuVH = holder as MenuVH
                // Worked example: with ads, row 0 is the header and row 1 the ad, so position 2
                // maps to lines[0]; without ads, position 1 maps to lines[0].
                val p = if (userInfo!!.ads.isEmpty()) position - 1 else position - 2
                val t = userInfo!!.lines!![p]
                // A line with a null title is a 10dp transparent spacer with every indicator
                // hidden.
                if (t.title == null) {
                    //间隔
                    var lp = holder.itemView.layoutParams
                    lp.height = DensityUtils.dp2px(10f)
                    holder.itemView.layoutParams = lp

                    menuVH.tvTitle.text = ""
                    menuVH.tvDesc.text = ""

                    menuVH.dot.visibility = View.GONE
                    menuVH.tvCount.visibility = View.GONE
                    menuVH.tvTag.visibility = View.GONE

                    menuVH.ivArrow.visibility = View.GONE
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                } else {
                    // Holders are recycled between spacer and normal rows, so height, background,
                    // arrow and indicators are set explicitly in both branches.
                    menuVH.ivArrow.visibility = View.VISIBLE
                    var lp = holder.itemView.layoutParams
                    lp.height = DensityUtils.dp2px(56f)
                    holder.itemView.layoutParams = lp

                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))

                    menuVH.tvTitle.text = t.title
                    menuVH.tvDesc.text = t.rightTagPlain

                    // The indicator shows only while the timestamp stored under this title is
                    // older than modifiedTime; the default of 0 means any positive modifiedTime
                    // shows it until the row is clicked.
                    if (SPUtils.getLong2(t.title, 0) < t.modifiedTime) {
                        // A non-zero redPointNumber shows a count badge instead of the plain dot.
                        if (t.redPointNumber != 0) {
                            menuVH.dot.visibility = View.GONE
                            menuVH.tvCount.visibility = View.VISIBLE
                            //数字小于100直接显示，否则显示最大值文案
                            if (t.redPointNumber < 100) {
                                menuVH.tvCount.text = t.redPointNumber.toString()
                            } else {
                                menuVH.tvCount.text = holder.itemView.resources.getString(R.string.max_value)
                            }
                        } else {
                            menuVH.dot.visibility = View.VISIBLE
                            menuVH.tvCount.visibility = View.GONE
                        }

                        // A non-empty rightTag takes precedence and hides both the dot and the
                        // count.
                        if (TextUtils.isEmpty(t.rightTag)) {
                            menuVH.tvTag.visibility = View.GONE
                        } else {
                            menuVH.dot.visibility = View.GONE
                            menuVH.tvCount.visibility = View.GONE
                            menuVH.tvTag.visibility = View.VISIBLE
                            menuVH.tvTag.text = t.rightTag
                        }
                    } else {
                        // Already seen: no dot, count or tag.
                        menuVH.dot.visibility = View.GONE
                        menuVH.tvCount.visibility = View.GONE
                        menuVH.tvTag.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Header, ad, lines and footer: with 3 lines and ads this is 2 + 3 + 1 = 6; without ads it
     * drops to 5. lines must be non-null whenever userInfo is set.
     */
    override fun getItemCount(): Int {
        return if (userInfo == null)
            0
        else {
            var n = 2 + userInfo!!.lines!!.size + 1
            if (userInfo!!.ads.isEmpty()) n--
            n
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> TYPE_HEAD
            // The itemCount check keeps position 1 as the footer when it is the last row, e.g. no
            // ads and no lines gives 2 rows, header and footer.
            position == 1 && position != itemCount - 1 -> {
                when {
                    userInfo == null -> TYPE_MENU
                    userInfo!!.ads.isEmpty() -> TYPE_MENU
                    else -> TYPE_AD
                }
            }
            position == itemCount - 1 -> TYPE_FOOT
            else -> TYPE_MENU
        }
    }

    /**
     * Each view type gets its own holder class; bind casts the holder by the same type value, so
     * the two mappings must stay in step.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEAD -> {
                HeadVH(LayoutInflater.from(context).inflate(R.layout.index_mine_item_head, parent, false))
            }
            TYPE_AD -> {
                AdVH(LayoutInflater.from(context).inflate(R.layout.index_mine_item_ad, parent, false))
            }
            TYPE_FOOT -> {
                // The footer is built in code, and its text is read from the global config only
                // when the holder is created, not on each bind.
                val tv = TextView(context)
                tv.text = GlobalConfigHolder.getConfig()?.wechatNo
                tv.textSize = 14f
                tv.setTextColor(ContextCompat.getColor(context, R.color.gray))
                val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(66f))
                tv.layoutParams = lp
                tv.setPadding(DensityUtils.dp2px(20f), DensityUtils.dp2px(10f), 0, 0)
                tv.setBackgroundColor(Color.WHITE)
                FootVH(tv)
            }
            else -> {
                // Covers TYPE_MENU.
                MenuVH(LayoutInflater.from(context).inflate(R.layout.index_mine_item_menu, parent, false))
            }
        }
    }

    /**
     * Looks up every header view once; all header click handlers are attached here and read login
     * state at click time.
     */
    inner class HeadVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvAvatar: TextView = itemView.findViewById(R.id.tvAvatar) as TextView
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar) as ImageView
        val swAvatar: ViewSwitcher = itemView.findViewById(R.id.swAvatar) as ViewSwitcher
        val ivAvatarPhoto: View = itemView.findViewById(R.id.ivAvatarPhoto) as View
        val tvLogin: View = itemView.findViewById(R.id.tvLogin) as View
        val linMyInfo: View = itemView.findViewById(R.id.linMyInfo) as View
        val tvName: TextView = itemView.findViewById(R.id.tvName) as TextView
        val tvMobile: TextView = itemView.findViewById(R.id.tvMobile) as TextView
        val gridLayout: MineMenuGridLayout = itemView.findViewById(R.id.gridLayout) as MineMenuGridLayout
        val tvMenuFirst: MineMenuGridView = itemView.findViewById(R.id.tvMenuFirst) as MineMenuGridView
        val tvMenuSecond: MineMenuGridView = itemView.findViewById(R.id.tvMenuSecond) as MineMenuGridView

        init {
            swAvatar.setOnClickListener {
                // A click_loginBtn event is submitted on every avatar tap; its refer value is
                // passed to the login screen as "referer".
                val builder=EABuilder(this@MineAdapter.context).addTabName("/profile").addName("click_loginBtn").submit()
                if (android.text.TextUtils.isEmpty(SPUtils.getStringOrNull("token"))) {
                    val intent = Intent()
                    LoginUtils.prepare(0)
                    intent.putExtra("SOURCE", 6)
                    intent.putExtra("referer", builder.refer)
                    LoginUtils.launch(this@MineAdapter.context,intent)
                } else {
                    EABuilder(this@MineAdapter.context).addTabName("/profile").addName("click_avatar").submit()
                    MyHomeActivity.start(itemView.context)
                }
            }
            //我的页面－头像
            tvAvatar.setOnClickListener {
                EABuilder(this@MineAdapter.context).addTabName("/profile").addName("click_avatar").submit()
                MyHomeActivity.start(itemView.context)
            }

            //我的页面－左右菜单的链接
            tvMenuFirst.clickListener = {
                EABuilder(this@MineAdapter.context).addTabName("/profile").addName("click_leftMenu").add("btnText", it.data!!.title).submit()
                SchemeRouter.open(itemView.context, it.data!!.target)
            }
            // Same event shape as the left menu, differing only in the event name.
            tvMenuSecond.clickListener = {
                EABuilder(this@MineAdapter.context).addTabName("/profile").addName("click_rightMenu").add("btnText", it.data!!.title).submit()
                SchemeRouter.open(itemView.context, it.data!!.target)
            }
            //我的页面－中间的链接
            gridLayout.setItemClickListener { pos, it ->
                EABuilder(this@MineAdapter.context).addTabName("/profile").addName("click_centerMenu").add("btnText", it.data!!.title).add("menuPosition", pos).submit()
                // The centre grid's target is parsed into a Uri before routing, while the side
                // menus pass target to SchemeRouter as it is.
                SchemeRouter.open(itemView.context, Uri.parse(it.data!!.target))
            }
            //我的页面－姓名
            tvName.setOnClickListener {
                EABuilder(this@MineAdapter.context).addTabName("/profile").addName("click_name").submit()
                MyHomeActivity.start(itemView.context)
            }
            //我的页面－手机号
            tvMobile.setOnClickListener {
                EABuilder(this@MineAdapter.context).addTabName("/profile").addName("click_mobile").submit()
                MyHomeActivity.start(itemView.context)
            }
            //我的页面－立即登录
            tvLogin.setOnClickListener {
                // Same login launch as the logged-out avatar tap, but LoginUtils.prepare runs
                // before the event is submitted.
                LoginUtils.prepare(0)
                val builder=EABuilder(this@MineAdapter.context).addTabName("/profile").addName("click_loginBtn").submit()
                val intent = Intent()
                intent.putExtra("referer", builder.refer)
                intent.putExtra("SOURCE", 6)
                LoginUtils.launch(this@MineAdapter.context,intent)
            }


        }
    }

    /**
     * Holds a horizontal nested list whose adapter is created once here and reused across binds.
     */
    inner class AdVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyAd: RecyclerView = itemView.findViewById(R.id.recyAd) as RecyclerView

        init {
            recyAd.isFocusable = false
            val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            recyAd.layoutManager = layoutManager
            recyAd.adapter = AdAdapter()
        }

    }

    /**
     * Menu row views; the single click handler set in init resolves which line was tapped at click
     * time.
     */
    inner class MenuVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle) as TextView
        val dot: View = itemView.findViewById(R.id.dot) as View
        val tvCount: TextView = itemView.findViewById(R.id.tvCount) as TextView
        val tvTag: TextView = itemView.findViewById(R.id.tvTag) as TextView
        val tvDesc: TextView = itemView.findViewById(R.id.tvDesc) as TextView
        val ivArrow: ImageView = itemView.findViewById(R.id.ivArrow) as ImageView

        init {
            FontUtils.bold(tvTitle)

            itemView.setOnClickListener {
                // A row that has been removed or is waiting for layout has no position.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // adapterPosition counts XRecyclerView's refresh header, so it is one above the
                // position the row was bound at.
                val p = if (userInfo!!.ads.isEmpty()) adapterPosition - 2 else adapterPosition - 3
                // Worked example: with ads, a row bound at position 2 reports adapterPosition 3,
                // and 3 - 3 = 0 selects lines[0].
                val t = userInfo!!.lines!![p]
                // Spacer rows (null title) ignore taps.
                if (t.title != null) {
                    EABuilder(this@MineAdapter.context).addTabName("/profile").addName("click_menu").add("menuPosition", p).add("btnText", t.title).submit()
                    // Saving modifiedTime under the title makes the comparison in onBindViewHolder
                    // false on later binds; dot and count are hidden now without a rebind, while
                    // the tag view is left as it is.
                    if (t.clickRemoveRedPoint == 1) {
                        SPUtils.putLong(t.title, t.modifiedTime)
                        dot.visibility = View.GONE
                        tvCount.visibility = View.GONE
                    }
                    // Routing is preceded by LoginUtils.prepare(0), as in the login flows above.
                    LoginUtils.prepare(0)
                    SchemeRouter.open(this@MineAdapter.context, t.target)
                }
            }
        }
    }

    /**
     * Plain wrapper; the footer text is fixed when the view is built in onCreateViewHolder.
     */
    inner class FootVH(itemView: View) : RecyclerView.ViewHolder(itemView)
}
