/*
 * Field-free class; only its type tells one instance apart from others.
 */
package com.zentera.brirotro.login.bean

class EBLoginFinish
