/*
 * Read and write access to a single AppConfig value.
 */
package com.renvozo.mtaigid.gidlogic.content;

public interface ValueHolder {

    AppConfig getValue();

    void setValue(AppConfig value);

}
