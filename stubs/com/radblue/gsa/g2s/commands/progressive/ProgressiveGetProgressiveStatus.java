// Stand-in for the host framework: the host asks for a progressive device's status.
package com.radblue.gsa.g2s.commands.progressive;

import com.radblue.gsa.g2s.commands.HostRequest;
import com.radblue.gsa.g2s.commands.annotations.AnnotationGSACommand;
import com.radblue.gsa.g2s.core.messages.G2sMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import uber.prime.utils.ClassUtil;

@AnnotationGSACommand(frameKey = "getProgressiveStatus", summary = "progressive.getProgressiveStatus")
public final class ProgressiveGetProgressiveStatus extends ProgressiveCommand implements HostRequest {

    @ClassUtil.NewInstanceConstructor
    public ProgressiveGetProgressiveStatus(final G2sMessage message) {
        super(message.getSchemaVersion(), "getProgressiveStatus", message.getClassNode(), message.getCommandNode(),
            message.getXmlContent());
    }

    @Override
    protected void attachCommandAttributes(final Document document, final Element commandElement) {
        // The request carries no attributes.
    }
}
