/*
 * Class with no fields; an instance carries no data beyond its type.
 */
package com.zentera.brirotro.login.bean;

public final class EBLoginSuccess {

    public EBLoginSuccess(){
    }

}
