/*
 * Models the progressive award acknowledgement as an ATI third-party command that wraps one
 * immutable inner ack record. The record is built from a caller's ack, from an award plus a
 * transaction id, or from the attributes of a parsed command element whose namespace must be the
 * ATI one. attachCommandAttributes writes the record back as progId, levelId and transactionId in
 * the base namespace and progressiveAwardId under the ATI prefix. This mirrors the parsing
 * constructor, which reads only progressiveAwardId under that prefix.
 */
package com.fenvetec.gsa.g2s.commands.progressive;

import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveAward;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveAwardAck;
import com.radblue.gsa.g2s.commands.EgmResponse;
import com.radblue.gsa.g2s.commands.TransactionCommand;
import com.radblue.gsa.g2s.commands.annotations.AnnotationGSACommand;
import com.radblue.gsa.g2s.core.messages.G2SMessageValidationException;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sCommandDestination;
import com.radblue.gsa.g2s.core.types.G2sCommandDevice;
import com.radblue.gsa.g2s.core.types.G2sCommandSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import uber.prime.radblue.common.gui.annotations.AnnotationPresentation;
import uber.prime.types.XmlContent;
import uber.prime.utils.ClassUtil;
import uber.prime.utils.HashUtil;
import uber.prime.utils.ValidateUtils;
import uber.prime.utils.W3CUtils;

/**
 * Acknowledgement of an ATI progressive award.
 */
@AnnotationGSACommand(frameKey = "progressiveAwardAck", summary = "progressive.progressiveAwardAck")
public class ProgressiveProgressiveAwardAck extends AtiProgressiveCommand implements EgmResponse, TransactionCommand {
	/**
	 * Non-static so its XML constructor can call the enclosing command's namespace-aware
	 * getAttribute. Each constructor sets all four fields once, and they never change afterwards.
	 */
	public class AtiProgressiveAwardAckImpl implements AtiProgressiveAwardAck {
		private final int levelId;
		private final int progId;
		private final long progressiveAwardId;
		private final long transactionId;

		/**
		 * Takes the three identifiers from the award, while the transaction id comes from the
		 * caller rather than from the award.
		 */
		AtiProgressiveAwardAckImpl(AtiProgressiveAward award, long transactionId) {
			this.levelId = award.getLevelId();
			this.progId = award.getProgId();
			this.progressiveAwardId = award.getProgressiveAwardId();
			this.transactionId = transactionId;
		}

		/**
		 * Copies all four values from any implementation of the interface, so getAck always
		 * returns this inner type.
		 */
		AtiProgressiveAwardAckImpl(AtiProgressiveAwardAck ack) {
			this.levelId = ack.getLevelId();
			this.progId = ack.getProgId();
			this.progressiveAwardId = ack.getProgressiveAwardId();
			this.transactionId = ack.getTransactionId();
		}

		/**
		 * progId, levelId and transactionId are read without a namespace prefix, while
		 * progressiveAwardId is read under the ATI prefix; each missing attribute falls back to 0.
		 */
		AtiProgressiveAwardAckImpl(Element root) {
			this.levelId = W3CUtils.getAttribute(root, "levelId", 0);
			this.progId = W3CUtils.getAttribute(root, "progId", 0);
			this.progressiveAwardId = getAttribute(ATI_MYSTERY_NAMESPACE_TAG, root, "progressiveAwardId", 0L);
			this.transactionId = W3CUtils.getAttribute(root, "transactionId", 0L);
		}

		/**
		 * Equality looks only at progId and levelId, so two acks for the same level with different
		 * award or transaction ids are equal; any AtiProgressiveAwardAck implementation can match.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}

			if (!(obj instanceof AtiProgressiveAwardAck)) {
				return false;
			}
			AtiProgressiveAwardAck ack2 = (AtiProgressiveAwardAck) obj;
			if (this.progId != ack2.getProgId()) {
				return false;
			}
			return this.levelId == ack2.getLevelId();
		}

		@Override
		@AnnotationPresentation(name = "Level ID", displayIndex = 1002)
		@ClassUtil.InvokedByReflection
		public int getLevelId() {
			return this.levelId;
		}

		@Override
		@AnnotationPresentation(name = "Prog ID", displayIndex = 1001)
		@ClassUtil.InvokedByReflection
		public int getProgId() {
			return this.progId;
		}

		@Override
		@AnnotationPresentation(name = "Progressive Award ID", displayIndex = 1003)
		@ClassUtil.InvokedByReflection
		public long getProgressiveAwardId() {
			return this.progressiveAwardId;
		}

		@Override
		@AnnotationPresentation(name = "Transaction ID", displayIndex = 1004)
		@ClassUtil.InvokedByReflection
		public long getTransactionId() {
			return this.transactionId;
		}

		/**
		 * Mixes the same two fields that equals uses, starting from 17 and multiplying by 37
		 * before each one, so acks that are equal also hash alike.
		 */
		@Override
		public int hashCode() {
			int retval = 17;
			retval = retval * 37 + HashUtil.calculate(this.progId);
			retval = retval * 37 + HashUtil.calculate(this.levelId);
			return retval;
		}
	}

	public static final String COMMAND_NAME = "progressiveAwardAck";

	public static final String SUMMARY = "progressive.progressiveAwardAck";
	private final AtiProgressiveAwardAckImpl ack;

	public ProgressiveProgressiveAwardAck(G2sCommandDevice device, AtiProgressiveAwardAck ack) {
		super(device, COMMAND_NAME);
		this.ack = new AtiProgressiveAwardAckImpl(ack);
	}

	/**
	 * Reflection entry point: unpacks the message into its schema version, class node, command
	 * node and raw XML.
	 */
	@ClassUtil.NewInstanceConstructor
	public ProgressiveProgressiveAwardAck(G2sMessage message) {
		this(message.getSchemaVersion(), message.getClassNode(), message.getCommandNode(), message.getXmlContent());
	}

	public ProgressiveProgressiveAwardAck(G2SSchemaVersion schemaVersion, Element classNode, Element commandNode, XmlContent xml) {
		super(schemaVersion, COMMAND_NAME, classNode, commandNode, xml);

		// Before any attribute is read, the command element's namespace URI must equal the URI
		// that this schema version maps to the ATI prefix.
		ValidateUtils.isEqual(commandNode.getNamespaceURI(), schemaVersion.getNamespace(ATI_MYSTERY_NAMESPACE_TAG).getNamespaceURI());

		this.ack = new AtiProgressiveAwardAckImpl(commandNode);
	}

	/**
	 * Builds the ack for a specific source and destination from an award, using the transaction id
	 * given by the caller.
	 */
	public ProgressiveProgressiveAwardAck(G2SSchemaVersion schemaVersion, G2sCommandSource source, G2sCommandDestination destination, G2sCommandDevice device, AtiProgressiveAward award, long transactionId) {
		super(schemaVersion, source, destination, device, COMMAND_NAME);

		this.ack = new AtiProgressiveAwardAckImpl(award, transactionId);
	}

	@AnnotationPresentation(name = "Progressive Award Ack", displayIndex = 1001, pullUp = true, customClass = ProgressiveProgressiveAwardAck.AtiProgressiveAwardAckImpl.class)
	@ClassUtil.InvokedByReflection
	public AtiProgressiveAwardAck getAck() {
		return this.ack;
	}

	/**
	 * Delegates to the wrapped ack so the transaction id can be reached from the command itself.
	 */
	@ClassUtil.InvokedByReflection
	public long getTransactionId() {
		return this.ack.getTransactionId();
	}

	/**
	 * Every value comes from the wrapped ack, so an ack built from an award writes that award's
	 * ids together with the caller's transaction id.
	 */
	@Override
	protected void attachCommandAttributes(Document document, Element commandElement) throws G2SMessageValidationException {
		addAttribute("base", commandElement, "progId", this.ack.getProgId());
		addAttribute("base", commandElement, "levelId", this.ack.getLevelId());

		addAttribute(ATI_MYSTERY_NAMESPACE_TAG, commandElement, "progressiveAwardId", this.ack.getProgressiveAwardId());
		addAttribute("base", commandElement, "transactionId", this.ack.getTransactionId());
	}
}
