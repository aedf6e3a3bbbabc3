// Stand-in for the host framework: a device number; one instance per value.
package com.radblue.gsa.g2s.core.types;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceId implements Comparable<DeviceId> {
    private static final Map<Integer, DeviceId> INSTANCES = new ConcurrentHashMap<>();
    public static final DeviceId ZERO = getInstance(0);
    public static final DeviceId ONE = getInstance(1);

    private final int value;

    private DeviceId(final int value) {
        this.value = value;
    }

    public static DeviceId getInstance(final int value) {
        return INSTANCES.computeIfAbsent(value, DeviceId::new);
    }

    public static DeviceId getInstance(final DeviceId deviceId) {
        return getInstance(deviceId.value);
    }

    public int getValue() {
        return value;
    }

    @Override
    public int compareTo(final DeviceId that) {
        return Integer.compare(value, that.value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
