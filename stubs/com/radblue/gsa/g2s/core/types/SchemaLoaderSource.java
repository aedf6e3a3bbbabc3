// Stand-in for the host framework: marks a class whose loading registers a schema version.
package com.radblue.gsa.g2s.core.types;

public interface SchemaLoaderSource {
}
