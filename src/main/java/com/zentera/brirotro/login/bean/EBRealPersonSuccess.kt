/*
 * Field-free event that testPostSuccess posts on EventBus after a successful check.
 */
package com.zentera.brirotro.login.bean

class EBRealPersonSuccess
