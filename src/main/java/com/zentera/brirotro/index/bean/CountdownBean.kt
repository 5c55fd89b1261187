package com.zentera.brirotro.index.bean

/**
 * The countdown of a ContentBean template.
 */
class CountdownBean
