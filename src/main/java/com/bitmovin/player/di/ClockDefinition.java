package com.bitmovin.player.di;

import com.bitmovin.player.util.Clock;
import com.bitmovin.player.util.MessageQueue;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.scope.Scope;

/**
 * Supplies a Clock under the MessageQueue type; it has no dependencies and start() is never called
 * here.
 */
final class ClockDefinition extends Lambda<MessageQueue> implements Function2<Scope, h.a.b.g.a, MessageQueue> {

    public static final ClockDefinition instance;

    ClockDefinition() {
        super(2);
    }

    static {
        ClockDefinition definition = new ClockDefinition();
        instance = definition;
    }

    @Override
    public final MessageQueue invoke(Scope $receiver, h.a.b.g.a it) {
        return new Clock();
    }

}
