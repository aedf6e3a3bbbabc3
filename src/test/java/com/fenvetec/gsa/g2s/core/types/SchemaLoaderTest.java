/*
 * Verifies that initializing SchemaLoader registers the ATI schema version, with number 3100,
 * vendor ATI and two alias names resolving to the same instance. It also checks that a parsed
 * award message resolves to that version, with its command in the atiP1 namespace.
 */
package com.fenvetec.gsa.g2s.core.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SchemaLoaderTest {

    @Test
    void loadingRegistersTheAtiSchemaAndItsAliases() throws Exception {
        // Class.forName runs the class's static initialization. Reading
        // SchemaLoader.SCHEMA_VERSION alone would not do so if that field is a compile-time
        // constant, because such reads are inlined.
        Class.forName("com.fenvetec.gsa.g2s.core.types.SchemaLoader");
        G2SSchemaVersion schema = G2SSchemaVersion.getInstance(SchemaLoader.SCHEMA_VERSION);
        assertEquals("3.1.0-ati", schema.getSchemaVersionAsString());
        assertEquals(3100, schema.getNumber());
        assertEquals("ATI", schema.getVendor());
        assertSame(schema, G2SSchemaVersion.getInstance("2.1.0-ati"));
        assertSame(schema, G2SSchemaVersion.getInstance("3.0.0-ati"));

        G2sMessage message = new G2sMessage(Files.readString(Path.of("example/input/award-1001.xml")));
        assertSame(schema, message.getSchemaVersion());
        assertEquals(schema.getNamespace("atiP1").getNamespaceURI(), message.getCommandNode().getNamespaceURI());
    }
}
