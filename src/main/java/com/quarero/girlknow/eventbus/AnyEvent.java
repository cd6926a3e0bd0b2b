/*
 * Empty event type carrying no data.
 */
package com.quarero.girlknow.eventbus;

public class AnyEvent {
}
