// Stand-in for the host framework: the log entry factory the EGM creates for its schema version.
package com.radblue.gsa.g2s.commands;

import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;

public class G2sLogEntryFactory {
    private final G2SSchemaVersion schemaVersion;

    public G2sLogEntryFactory(final G2SSchemaVersion schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public G2SSchemaVersion getSchemaVersion() {
        return schemaVersion;
    }
}
