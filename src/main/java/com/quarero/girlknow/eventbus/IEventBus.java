/*
 * Single-method interface for receivers of an AnyEvent.
 */
package com.quarero.girlknow.eventbus;

public interface IEventBus {
    void onEvent(AnyEvent event);
}
