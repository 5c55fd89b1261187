/*
 * Mutable parameter holder; both string fields have defaults, so a no-argument constructor works.
 */
package app.skin.bean

class MediaParameterBean(var nFront: String = "1", var version: String = "1.0")
