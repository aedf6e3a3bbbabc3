/*
 * Subclasses the base log entry factory and passes the schema version straight to it; the
 * constructor is marked for reflective instantiation.
 */
package com.fenvetec.gsa.g2s.commands;

import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;

import uber.prime.utils.ClassUtil;

public class G2sLogEntryFactory extends com.radblue.gsa.g2s.commands.G2sLogEntryFactory {
	@ClassUtil.NewInstanceConstructor
	public G2sLogEntryFactory(G2SSchemaVersion schemaVersion) {
		super(schemaVersion);
	}
}
