// Stand-in for the host framework: what an event processor reports through.
package com.radblue.g2s.egm.datamodel.engine.egm;

import com.radblue.gsa.g2s.commands.AbstractG2SCommand;
import com.radblue.gsa.g2s.core.types.G2sCommandDestination;
import com.radblue.gsa.g2s.datamodel.SmartEgmConfig;

import uber.prime.logger.ModernLogger;

public interface EventProcessorSource {
    SmartEgmConfig getConfig();

    ModernLogger getLogger();

    void transmitCommand(G2sCommandDestination destination, AbstractG2SCommand command);
}
