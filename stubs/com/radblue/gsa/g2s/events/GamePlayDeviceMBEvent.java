// Stand-in for the host framework: an event of a game play device, such as gamePlay.gameEnd.
package com.radblue.gsa.g2s.events;

import com.radblue.gsa.g2s.devices.GamePlayDevice;

public class GamePlayDeviceMBEvent extends DeviceMBEvent {
    public static final String GAME_END = "gamePlay.gameEnd";

    public GamePlayDeviceMBEvent(final String name, final GamePlayDevice device) {
        super(name, device);
    }
}
