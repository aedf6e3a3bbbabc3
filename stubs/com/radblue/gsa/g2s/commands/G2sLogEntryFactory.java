// Stand-in for the host framework: the log entry factory the EGM creates for its schema version.
package com.radblue.gsa.g2s.commands;

import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;

public class G2sLogEntryFactory {
    public G2sLogEntryFactory(final G2SSchemaVersion schemaVersion) {
    }
}
