// Stand-in for the host framework: reports device events to the host as eventHandler.eventReport.
package com.radblue.g2s.egm.datamodel.engine.egm;

import com.radblue.g2s.egm.datamodel.engine.transport.destination.G2sCommandDestinationImpl;
import com.radblue.gsa.g2s.commands.AbstractG2SCommand;
import com.radblue.gsa.g2s.devices.AbstractDevice;
import com.radblue.gsa.g2s.devices.DeviceEventDefinition;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EventProcessorFast {
    private final EventProcessorSource source;
    private final List<String> reportedEvents = new CopyOnWriteArrayList<>();

    public EventProcessorFast(final EventProcessorSource source) {
        this.source = source;
    }

    /** Reports one of the device's events with the meters it carries. */
    public void generateEvent(final AbstractDevice device, final String eventCode) {
        DeviceEventDefinition event = device.getEvent(eventCode);
        if (event == null) {
            source.getLogger().warnf("Device %s has no event %s.", device, eventCode);
            return;
        }
        reportedEvents.add(eventCode);
        source.transmitCommand(new G2sCommandDestinationImpl(source.getConfig().getHostId()), new EventReport(device, event));
    }

    /** The codes of the events reported, oldest first. */
    public List<String> getReportedEvents() {
        return List.copyOf(reportedEvents);
    }

    private static final class EventReport extends AbstractG2SCommand {
        private final AbstractDevice device;
        private final DeviceEventDefinition event;

        EventReport(final AbstractDevice device, final DeviceEventDefinition event) {
            super("eventHandler", device, "eventReport");
            this.device = device;
            this.event = event;
        }

        @Override
        protected void attachCommandAttributes(final Document document, final Element commandElement) {
            addAttribute("base", commandElement, "deviceClass", device.getDeviceClass().getClassName());
            addAttribute("base", commandElement, "deviceId", device.getDeviceId());
            addAttribute("base", commandElement, "eventCode", event.getEventCode());
            for (DeviceEventDefinition.MeterReference meter : event.getMeterReferences()) {
                Element meterElement = createElement("base", document, "meterInfo");
                addAttribute("base", meterElement, "meterName", meter.meterName());
                commandElement.appendChild(meterElement);
            }
        }
    }
}
