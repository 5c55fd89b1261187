package com.zentera.brirotro.mine.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.bean.BankCardBean

/**
 * 我的银行卡: a tap picks the card, a long press offers to delete it.
 */
class MyBankCardAdapter(private val context: Context) : RecyclerView.Adapter<MyBankCardAdapter.CardVH>() {

    private var data: ArrayList<BankCardBean> = ArrayList()
    private var itemClickListener: (Int) -> Unit = {}
    private var itemDeleteListener: (Int) -> Unit = {}

    fun setData(list: ArrayList<BankCardBean>) {
        data = list
    }

    fun getData(): ArrayList<BankCardBean> = data

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }

    fun setOnItemDeleteListener(listener: (Int) -> Unit) {
        itemDeleteListener = listener
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardVH =
            CardVH(LayoutInflater.from(context).inflate(R.layout.mine_item_bank_card, parent, false))

    override fun onBindViewHolder(holder: CardVH, position: Int) {
        val card = data[position]
        holder.tvBankName.text = card.bankName
        holder.tvCardType.text = context.getString(if (card.cardType == 1) R.string.credit_card else R.string.debit_card)
        holder.tvCardNo.text = card.cardNo
    }

    inner class CardVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBankName: TextView = itemView.findViewById(R.id.tvBankName)!!
        val tvCardType: TextView = itemView.findViewById(R.id.tvCardType)!!
        val tvCardNo: TextView = itemView.findViewById(R.id.tvCardNo)!!

        init {
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) itemClickListener(adapterPosition)
            }
            itemView.setOnLongClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) itemDeleteListener(adapterPosition)
                true
            }
        }
    }
}
