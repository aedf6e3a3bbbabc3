// Stand-in for the host framework: the EGM reports a progressive device's status.
package com.radblue.gsa.g2s.commands.progressive;

import com.radblue.gsa.g2s.commands.EgmResponse;
import com.radblue.gsa.g2s.commands.annotations.AnnotationGSACommand;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sCommandDestination;
import com.radblue.gsa.g2s.core.types.G2sCommandSource;
import com.radblue.gsa.g2s.devices.AbstractDevice;
import com.radblue.gsa.g2s.devices.DeviceStatus;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import uber.prime.utils.ClassUtil;
import uber.prime.utils.W3CUtils;

@AnnotationGSACommand(frameKey = "progressiveStatus", summary = "progressive.progressiveStatus")
public final class ProgressiveProgressiveStatus extends ProgressiveCommand implements EgmResponse {
    private final DeviceStatus deviceStatus;

    public ProgressiveProgressiveStatus(final G2SSchemaVersion schemaVersion, final G2sCommandSource source,
        final G2sCommandDestination destination, final AbstractDevice device) {
        super(schemaVersion, source, destination, device, "progressiveStatus");
        this.deviceStatus = device.getStatus();
    }

    @ClassUtil.NewInstanceConstructor
    public ProgressiveProgressiveStatus(final G2sMessage message) {
        super(message.getSchemaVersion(), "progressiveStatus", message.getClassNode(), message.getCommandNode(), message.getXmlContent());
        deviceStatus = new DeviceStatus(Boolean.parseBoolean(W3CUtils.getAttribute(message.getCommandNode(), "hostEnabled", "true")),
            Boolean.parseBoolean(W3CUtils.getAttribute(message.getCommandNode(), "egmEnabled", "true")));
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    @Override
    protected void attachCommandAttributes(final Document document, final Element commandElement) {
        addAttribute("base", commandElement, "hostEnabled", deviceStatus.isHostEnabled());
        addAttribute("base", commandElement, "egmEnabled", deviceStatus.isEgmEnabled());
    }
}
