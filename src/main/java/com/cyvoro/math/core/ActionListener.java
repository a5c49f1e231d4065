/*
 * Single-method callback that receives a Background value; the enum's only constant is BKG.
 */
package com.cyvoro.math.core;

public interface ActionListener {

    void onBackground(Background stateCode);

    enum Background {BKG}

}
