/*
 * Empty final class with no fields or methods; an instance carries only its type.
 */
package com.zentera.brirotro.mine.bean;

public final class EBPledge {
}
