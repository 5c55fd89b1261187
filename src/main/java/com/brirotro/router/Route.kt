package com.brirotro.router

/**
 * Marks an Activity as the screen of a link path, e.g. "/product/detail": SchemeRouter opens it for
 * a link with that path and hands on the link's query parameters as string extras.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Route(val path: String, val params: Array<RouteParam> = [])
