package com.zentera.brirotro.mine.bean

//CardInfo 银行卡信息
class BankCardInfoResp(val cardInfo: BankCardInfo?)
