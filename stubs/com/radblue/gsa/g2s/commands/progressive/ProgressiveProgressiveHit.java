// Stand-in for the host framework: the EGM reports a progressive hit from its log entry.
package com.radblue.gsa.g2s.commands.progressive;

import com.radblue.gsa.g2s.commands.TransactionCommand;
import com.radblue.gsa.g2s.commands.annotations.AnnotationGSACommand;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sCommandDestination;
import com.radblue.gsa.g2s.core.types.G2sCommandDevice;
import com.radblue.gsa.g2s.core.types.G2sCommandSource;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLogEntry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import uber.prime.utils.ClassUtil;
import uber.prime.utils.W3CUtils;

@AnnotationGSACommand(frameKey = "progressiveHit", summary = "progressive.progressiveHit")
public final class ProgressiveProgressiveHit extends ProgressiveCommand implements TransactionCommand {
    private final ProgressiveLogEntry logEntry;
    private final long transactionId;
    private final G2sMeterValue progValueAmt;

    public ProgressiveProgressiveHit(final G2SSchemaVersion schemaVersion, final G2sCommandSource source,
        final G2sCommandDestination destination, final G2sCommandDevice device, final ProgressiveLogEntry logEntry) {
        super(schemaVersion, source, destination, device, "progressiveHit");
        this.logEntry = logEntry;
        this.transactionId = logEntry.getTransactionId();
        this.progValueAmt = logEntry.getProgValueAmount();
    }

    @ClassUtil.NewInstanceConstructor
    public ProgressiveProgressiveHit(final G2sMessage message) {
        super(message.getSchemaVersion(), "progressiveHit", message.getClassNode(), message.getCommandNode(), message.getXmlContent());
        this.logEntry = null;
        this.transactionId = W3CUtils.getAttribute(message.getCommandNode(), "transactionId", 0L);
        this.progValueAmt = G2sMeterValue.getInstance(W3CUtils.getAttribute(message.getCommandNode(), "progValueAmt", 0L));
    }

    public long getTransactionId() {
        return transactionId;
    }

    public G2sMeterValue getProgValueAmt() {
        return progValueAmt;
    }

    @Override
    protected void attachCommandAttributes(final Document document, final Element commandElement) {
        addAttribute("base", commandElement, "progId", logEntry.getProgId());
        addAttribute("base", commandElement, "levelId", logEntry.getLevelId());
        addAttribute("base", commandElement, "gamePlayId", logEntry.getGamePlayDeviceId());
        addAttribute("base", commandElement, logEntry.getGameCombo());
        addAttribute("base", commandElement, "winLevelIndex", logEntry.getWinLevelIndex());
        addAttribute("base", commandElement, "winLevelCombo", logEntry.getWinLevelCombo(), "");
        addAttribute("base", commandElement, "progValueAmt", logEntry.getProgValueAmount());
        addAttribute("base", commandElement, "progValueText", logEntry.getProgValueText(), "");
        addAttribute("base", commandElement, "progValueSeq", logEntry.getProgValueSequence());
        addAttribute("base", commandElement, "transactionId", transactionId);
    }
}
