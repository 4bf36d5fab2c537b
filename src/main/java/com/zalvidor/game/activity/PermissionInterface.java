package com.zalvidor.game.activity;

public interface PermissionInterface {
    /**
     * granted is false once the user has finally refused (see DeviceTest).
     */
    void requestPermissionResult(boolean granted);
}
