// Stand-in for the host framework: the host's setProgressiveWin reached the EGM.
package com.radblue.gsa.g2s.events;

import com.radblue.gsa.g2s.commands.progressive.ProgressiveSetProgressiveWin;
import com.radblue.gsa.messagebus.events.AbstractMBEvent;

public class ProgressiveSetWinOrErrorMBEvent extends AbstractMBEvent {
    private final ProgressiveSetProgressiveWin win;

    public ProgressiveSetWinOrErrorMBEvent(final ProgressiveSetProgressiveWin win) {
        super("progressive.setProgressiveWin");
        this.win = win;
    }

    public ProgressiveSetProgressiveWin getWin() {
        return win;
    }
}
