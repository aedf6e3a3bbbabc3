// Stand-in for the host framework: G2S device classes, by their class element names.
package com.radblue.gsa.g2s.core.enums;

public enum DeviceClass {
    GAME_PLAY("gamePlay"), PROGRESSIVE("progressive");

    private final String className;

    DeviceClass(final String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
