// Stand-in for the host framework: an event on a message bus, known by its name.
package com.radblue.gsa.messagebus.events;

public abstract class AbstractMBEvent {
    private final String name;

    protected AbstractMBEvent(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEvent(final String eventName) {
        return name.equals(eventName);
    }

    @Override
    public String toString() {
        return name;
    }
}
