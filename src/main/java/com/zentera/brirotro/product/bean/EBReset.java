/*
 * Holds no fields or methods, so an instance conveys nothing beyond its class.
 */
package com.zentera.brirotro.product.bean;

public final class EBReset { //重置参数
}
