// Stand-in for the host framework: shows an EGM's progressive values in the model repository as they change.
package com.radblue.gsa.g2s.datamodel;

import com.radblue.gsa.g2s.common.gui.modelviewer.ModelRepository;
import com.radblue.gsa.g2s.events.ProgressiveChangeMBEvent;
import com.radblue.gsa.messagebus.MessageBus;
import com.radblue.gsa.messagebus.MessageBusFactoryImpl;
import com.radblue.gsa.messagebus.events.AbstractMBEvent;

public class SmartEGMModelMonitorImpl implements MessageBus.MessageBusListener {
    private final ModelRepository gui;

    public SmartEGMModelMonitorImpl(final CoreEgm egm, final ModelRepository gui) {
        this.gui = gui;
        MessageBusFactoryImpl.getInstance().getInstance(egm.getEgmId()).addListener(this, ProgressiveChangeMBEvent.EVENT_NAME);
    }

    @Override
    public void post(final AbstractMBEvent event) {
        for (ProgressiveChangeMBEvent.ProgressiveValue value : ((ProgressiveChangeMBEvent) event).getProgressiveValues()) {
            gui.show("progressive", value.toString());
        }
    }
}
