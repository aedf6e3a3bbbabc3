// Stand-in for the host framework: the host's progressiveCommitAck reached the EGM.
package com.radblue.gsa.g2s.events;

import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveCommitAck;
import com.radblue.gsa.messagebus.events.AbstractMBEvent;

public class ProgressiveCommitAckMBEvent extends AbstractMBEvent {
    public ProgressiveCommitAckMBEvent(final ProgressiveProgressiveCommitAck ack) {
        super("progressive.progressiveCommitAck");
    }
}
