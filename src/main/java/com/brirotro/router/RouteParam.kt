package com.brirotro.router

/**
 * A query parameter of a [Route]; a link without a required one does not open the screen.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class RouteParam(val name: String, val required: Boolean = false)
