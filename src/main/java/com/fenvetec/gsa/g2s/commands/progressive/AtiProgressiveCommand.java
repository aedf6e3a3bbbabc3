/*
 * Serves as the base for ATI progressive commands built on the library's progressive command. Each
 * constructor forwards to the matching super constructor with false as the extra flag, and the
 * parsing constructor fixes the command class to "progressive". The type reports itself as
 * third-party under the tag in ATI_MYSTERY_NAMESPACE_TAG, so subclasses only have to write their
 * own attributes.
 */
package com.fenvetec.gsa.g2s.commands.progressive;

import com.radblue.gsa.g2s.commands.AbstractG2SCommand;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveCommand;
import com.radblue.gsa.g2s.core.messages.G2SMessageValidationException;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sCommandDestination;
import com.radblue.gsa.g2s.core.types.G2sCommandDevice;
import com.radblue.gsa.g2s.core.types.G2sCommandSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import uber.prime.types.XmlContent;

/**
 * Base class for ATI Progressive Commands.
 */
public abstract class AtiProgressiveCommand extends ProgressiveCommand {
	/**
	 * Prefix that subclasses use for vendor attributes, and the tag that getThirdPartyElementTag
	 * reports.
	 */
	public static final String ATI_MYSTERY_NAMESPACE_TAG = "atiP1";

	protected AtiProgressiveCommand(G2sCommandDevice device, String commandName) {
		super(device, commandName, false);
	}

	protected AtiProgressiveCommand(G2sCommandDevice device, String commandName, AbstractG2SCommand.CommandParams params) {
		super(device, commandName, false, params);
	}

	protected AtiProgressiveCommand(G2SSchemaVersion schemaVersion, G2sCommandSource source, G2sCommandDestination destination, G2sCommandDevice device, String commandName) {
		super(schemaVersion, source, destination, device, commandName, false);
	}

	protected AtiProgressiveCommand(G2SSchemaVersion schemaVersion, String commandName, Element classNode, Element command, XmlContent xml) {
		super(schemaVersion, "progressive", commandName, classNode, command, xml, false);
	}

	/**
	 * Declared abstract again so each subclass must encode its own attributes.
	 */
	@Override
	protected abstract void attachCommandAttributes(Document document, Element commandElement) throws G2SMessageValidationException;

	@Override
	public String getThirdPartyElementTag() {
		return ATI_MYSTERY_NAMESPACE_TAG;
	}

	@Override
	protected boolean isThirdPartyCommand() {
		return true;
	}
}
