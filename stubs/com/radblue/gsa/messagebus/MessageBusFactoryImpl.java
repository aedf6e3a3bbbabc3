// Stand-in for the host framework: the process-wide message bus, which also hands out one bus per EGM.
package com.radblue.gsa.messagebus;

import com.radblue.gsa.g2s.core.types.EgmId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageBusFactoryImpl extends MessageBus {
    private static final MessageBusFactoryImpl INSTANCE = new MessageBusFactoryImpl();

    private final Map<EgmId, MessageBus> buses = new ConcurrentHashMap<>();

    private MessageBusFactoryImpl() {
    }

    public static MessageBusFactoryImpl getInstance() {
        return INSTANCE;
    }

    /** The bus of one EGM. */
    public MessageBus getInstance(final EgmId egmId) {
        return buses.computeIfAbsent(egmId, key -> new MessageBus());
    }
}
