package com.fenvetec.gsa.g2s.core.types;

import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.SchemaLoaderSource;

/**
 * Static holder; the schema is registered once, when SCHEMA_VERSION is initialized.
 */
public final class SchemaLoader implements SchemaLoaderSource {

  // Constants
  public static final String SCHEMA_VERSION = createSchemaVersion();
  /**
   * VENDOR and the schema names are compile-time constants, so they already have their values when
   * createSchemaVersion runs above them. A non-constant initializer would still be null at that
   * point.
   */
  public static final String VENDOR = "ATI";

  // Internal
  private static final String G2S_210_ATI_SCHEMA = "2.1.0-ati";
  private static final String G2S_300_ATI_SCHEMA = "3.0.0-ati";
  private static final String G2S_310_ATI_SCHEMA = "3.1.0-ati";

  /*
   * This class shouldn't be instantiated
   */
  private SchemaLoader() {
  }

  /**
   * Registers 3.1.0-ati with number 3100 and makes the 2.1.0-ati and 3.0.0-ati names aliases of
   * it.
   */
  private static String createSchemaVersion() {
    // Create 3.1.0-ATI schema and set up 2.1.0-ATI and 3.0.0-ATI as aliases over it
    G2SSchemaVersion atiSchema =
        new G2SSchemaVersion(
            G2S_310_ATI_SCHEMA,
            3100,
            "The G2S Schema version 3.1.0 extended by ATI",
            VENDOR);

    // add aliases for the ATI schemas
    G2SSchemaVersion.addAlias(G2S_210_ATI_SCHEMA, G2S_310_ATI_SCHEMA);
    G2SSchemaVersion.addAlias(G2S_300_ATI_SCHEMA, G2S_310_ATI_SCHEMA);

    return atiSchema.getSchemaVersionAsString();
  }
}
