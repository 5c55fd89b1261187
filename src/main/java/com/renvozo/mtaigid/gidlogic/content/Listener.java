/*
 * No-argument callback that ListenerRegistry invokes from notifyListeners.
 */
package com.renvozo.mtaigid.gidlogic.content;

public interface Listener {

    void onEvent();

}
