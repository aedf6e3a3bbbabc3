// Stand-in for the host framework: the host sets the amount won for a progressive hit.
package com.radblue.gsa.g2s.commands.progressive;

import com.radblue.gsa.g2s.commands.HostResponse;
import com.radblue.gsa.g2s.commands.annotations.AnnotationGSACommand;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.core.types.G2sCommandDevice;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveSetProgressiveWinInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import uber.prime.utils.ClassUtil;
import uber.prime.utils.W3CUtils;

@AnnotationGSACommand(frameKey = "setProgressiveWin", summary = "progressive.setProgressiveWin")
public final class ProgressiveSetProgressiveWin extends ProgressiveCommand implements HostResponse, ProgressiveSetProgressiveWinInfo {
    private final long transactionId;
    private final G2sMeterValue progWinAmount;
    private final String payMethod;
    private final String progWinText;
    private final String textMessage;

    public ProgressiveSetProgressiveWin(final G2sCommandDevice device, final long transactionId, final G2sMeterValue progWinAmount,
        final String payMethod, final String progWinText, final String textMessage) {
        super(device, "setProgressiveWin");
        this.transactionId = transactionId;
        this.progWinAmount = progWinAmount;
        this.payMethod = payMethod;
        this.progWinText = progWinText;
        this.textMessage = textMessage;
    }

    @ClassUtil.NewInstanceConstructor
    public ProgressiveSetProgressiveWin(final G2sMessage message) {
        super(message.getSchemaVersion(), "setProgressiveWin", message.getClassNode(), message.getCommandNode(), message.getXmlContent());
        Element command = message.getCommandNode();
        this.transactionId = W3CUtils.getAttribute(command, "transactionId", 0L);
        this.progWinAmount = G2sMeterValue.getInstance(W3CUtils.getAttribute(command, "progWinAmt", 0L));
        this.payMethod = W3CUtils.getAttribute(command, "payMethod", "");
        this.progWinText = W3CUtils.getAttribute(command, "progWinText", "");
        this.textMessage = W3CUtils.getAttribute(command, "textMessage", "");
    }

    public ProgressiveSetProgressiveWinInfo getSetProgressiveWin() {
        return this;
    }

    @Override
    public long getTransactionId() {
        return transactionId;
    }

    @Override
    public G2sMeterValue getProgWinAmount() {
        return progWinAmount;
    }

    @Override
    public String getPayMethod() {
        return payMethod;
    }

    @Override
    public String getProgWinText() {
        return progWinText;
    }

    @Override
    public String getTextMessage() {
        return textMessage;
    }

    @Override
    protected void attachCommandAttributes(final Document document, final Element commandElement) {
        addAttribute("base", commandElement, "transactionId", transactionId);
        addAttribute("base", commandElement, "progWinAmt", progWinAmount);
        addAttribute("base", commandElement, "payMethod", payMethod);
        addAttribute("base", commandElement, "progWinText", progWinText, "");
        addAttribute("base", commandElement, "textMessage", textMessage, "");
    }
}
