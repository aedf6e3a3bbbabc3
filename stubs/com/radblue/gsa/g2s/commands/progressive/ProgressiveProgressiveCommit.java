// Stand-in for the host framework: the EGM commits a progressive win.
package com.radblue.gsa.g2s.commands.progressive;

import com.radblue.gsa.g2s.commands.TransactionCommand;
import com.radblue.gsa.g2s.commands.annotations.AnnotationGSACommand;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sCommandDestination;
import com.radblue.gsa.g2s.core.types.G2sCommandDevice;
import com.radblue.gsa.g2s.core.types.G2sCommandSource;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLogEntry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import uber.prime.utils.ClassUtil;
import uber.prime.utils.W3CUtils;

@AnnotationGSACommand(frameKey = "progressiveCommit", summary = "progressive.progressiveCommit")
public final class ProgressiveProgressiveCommit extends ProgressiveCommand implements TransactionCommand {
    private final ProgressiveLogEntry logEntry;
    private final long transactionId;

    public ProgressiveProgressiveCommit(final G2SSchemaVersion schemaVersion, final G2sCommandSource source,
        final G2sCommandDestination destination, final G2sCommandDevice device, final ProgressiveLogEntry logEntry) {
        super(schemaVersion, source, destination, device, "progressiveCommit");
        this.logEntry = logEntry;
        this.transactionId = logEntry.getTransactionId();
    }

    @ClassUtil.NewInstanceConstructor
    public ProgressiveProgressiveCommit(final G2sMessage message) {
        super(message.getSchemaVersion(), "progressiveCommit", message.getClassNode(), message.getCommandNode(), message.getXmlContent());
        this.logEntry = null;
        this.transactionId = W3CUtils.getAttribute(message.getCommandNode(), "transactionId", 0L);
    }

    public long getTransactionId() {
        return transactionId;
    }

    @Override
    protected void attachCommandAttributes(final Document document, final Element commandElement) {
        addAttribute("base", commandElement, "progId", logEntry.getProgId());
        addAttribute("base", commandElement, "levelId", logEntry.getLevelId());
        addAttribute("base", commandElement, "transactionId", transactionId);
        addAttribute("base", commandElement, "progWinAmt", logEntry.getProgWinAmount());
        addAttribute("base", commandElement, "progState", logEntry.getProgressiveState());
    }
}
