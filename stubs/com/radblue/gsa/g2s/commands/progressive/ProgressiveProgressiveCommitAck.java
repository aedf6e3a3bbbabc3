// Stand-in for the host framework: the host acknowledges a progressive commit.
package com.radblue.gsa.g2s.commands.progressive;

import com.radblue.gsa.g2s.commands.HostResponse;
import com.radblue.gsa.g2s.commands.annotations.AnnotationGSACommand;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.core.types.G2sCommandDevice;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import uber.prime.utils.ClassUtil;
import uber.prime.utils.W3CUtils;

@AnnotationGSACommand(frameKey = "progressiveCommitAck", summary = "progressive.progressiveCommitAck")
public final class ProgressiveProgressiveCommitAck extends ProgressiveCommand implements HostResponse {
    private final long transactionId;

    public ProgressiveProgressiveCommitAck(final G2sCommandDevice device, final long transactionId) {
        super(device, "progressiveCommitAck");
        this.transactionId = transactionId;
    }

    @ClassUtil.NewInstanceConstructor
    public ProgressiveProgressiveCommitAck(final G2sMessage message) {
        super(message.getSchemaVersion(), "progressiveCommitAck", message.getClassNode(), message.getCommandNode(), message.getXmlContent());
        this.transactionId = W3CUtils.getAttribute(message.getCommandNode(), "transactionId", 0L);
    }

    public long getTransactionId() {
        return transactionId;
    }

    @Override
    protected void attachCommandAttributes(final Document document, final Element commandElement) {
        addAttribute("base", commandElement, "transactionId", transactionId);
    }
}
