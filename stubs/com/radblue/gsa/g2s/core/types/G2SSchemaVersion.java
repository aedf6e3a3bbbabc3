// Stand-in for the host framework: registered G2S schema versions, their aliases and namespaces.
package com.radblue.gsa.g2s.core.types;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

public final class G2SSchemaVersion {
    /** The namespace of G2S elements; attributes of the "base" prefix are written unqualified. */
    public static final String G2S_NAMESPACE = "http://www.gamingstandards.com/g2s/schemas/v1.0.3";
    private static final Map<String, String> NAMESPACES = Map.of(
        "base", G2S_NAMESPACE, "g2s1", "urn:g2s:g2s1", "g2s2", "urn:g2s:g2s2", "atiP1", "urn:ati:g2s:atiP1");
    private static final Map<String, G2SSchemaVersion> VERSIONS = new ConcurrentHashMap<>();

    private final String name;
    private final int number;
    private final String vendor;

    public G2SSchemaVersion(final String name, final int number, final String description, final String vendor) {
        this.name = name;
        this.number = number;
        this.vendor = vendor;
        VERSIONS.put(name, this);
    }

    /** Makes alias another name of the registered version name. */
    public static void addAlias(final String alias, final String name) {
        VERSIONS.put(alias, getInstance(name));
    }

    public static G2SSchemaVersion getInstance(final String name) {
        G2SSchemaVersion version = VERSIONS.get(name);
        if (version == null) {
            throw new IllegalArgumentException("Unknown G2S schema version " + name);
        }
        return version;
    }

    /** The namespace of a prefix, such as base, g2s1, g2s2 or atiP1. */
    public QName getNamespace(final String tag) {
        return new QName(NAMESPACES.get(tag), "", "base".equals(tag) ? "g2s" : tag);
    }

    public String getSchemaVersionAsString() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getVendor() {
        return vendor;
    }

    @Override
    public String toString() {
        return name;
    }
}
