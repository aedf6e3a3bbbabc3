// Stand-in for the host framework: delivers events to the listeners of their names and to the tickets that wait for them.
package com.radblue.gsa.messagebus;

import com.radblue.gsa.messagebus.events.AbstractMBEvent;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MessageBus {
    /** Receives the events it was added for. */
    public interface MessageBusListener {
        void post(AbstractMBEvent event);
    }

    /** Waits for the first event of a type posted after the ticket was taken. */
    public interface EventTicket {
        /** The event, or null when none came in time. */
        AbstractMBEvent getResult(long timeout, TimeUnit unit);
    }

    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "message-bus");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<MessageBusListener, Set<String>> listeners = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<Ticket> tickets = new CopyOnWriteArrayList<>();

    public void addListener(final MessageBusListener listener, final String... eventNames) {
        listeners.put(listener, Set.of(eventNames));
    }

    public void removeListener(final MessageBusListener listener) {
        listeners.remove(listener);
    }

    public void post(final AbstractMBEvent event) {
        for (Ticket ticket : tickets) {
            if (ticket.type.isInstance(event) && ticket.future.complete(event)) {
                tickets.remove(ticket);
            }
        }
        listeners.forEach((listener, names) -> {
            if (names.contains(event.getName())) {
                listener.post(event);
            }
        });
    }

    public void postAsync(final AbstractMBEvent event) {
        ASYNC.execute(() -> post(event));
    }

    /** A ticket for the next event of the type; it is dropped after timeoutMillis. */
    public EventTicket waitForEvent(final Class<? extends AbstractMBEvent> type, final long timeoutMillis) {
        Ticket ticket = new Ticket(type);
        tickets.add(ticket);
        ticket.future.orTimeout(timeoutMillis, TimeUnit.MILLISECONDS).whenComplete((event, error) -> tickets.remove(ticket));
        return ticket;
    }

    private static final class Ticket implements EventTicket {
        private final Class<? extends AbstractMBEvent> type;
        private final CompletableFuture<AbstractMBEvent> future = new CompletableFuture<>();

        Ticket(final Class<? extends AbstractMBEvent> type) {
            this.type = type;
        }

        @Override
        public AbstractMBEvent getResult(final long timeout, final TimeUnit unit) {
            try {
                return future.get(timeout, unit);
            } catch (TimeoutException | ExecutionException e) {
                return null;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }
}
