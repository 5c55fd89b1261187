package com.zentera.brirotro.index.bean

/**
 * The answer to opening the gift box (POST giftbox_startup); its view reads no field of it.
 */
class OpenGiftBean
