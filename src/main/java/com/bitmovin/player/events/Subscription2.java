/*
 * Value type that pairs a listener action with its once flag; HandlerEventEmitter stores these in
 * SubscriptionHolder lists. equals and hashCode cover both fields, while the emitter's removal
 * code compares actions only.
 */
package com.bitmovin.player.events;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A subscription to a [EventEmitter] that
 * runs a [action] when an event is dispatched.
 * In some cases the [action] can be ran once (once subscriptions)
 * and be removed after the first run, [removeAfterExecution]
 * is used to mark that behavior.
 */
final class Subscription2<E extends BitmovinPlayerEvent> {
   private final Function1<E, Unit> action;
   private final boolean removeAfterExecution;

   public final Function1<E, Unit> getAction() {
      return this.action;
   }

   public final boolean getRemoveAfterExecution() {
      return this.removeAfterExecution;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof Subscription2) {
            Subscription2 subscription = (Subscription2)other;
            if (Intrinsics.areEqual(this.action, subscription.action) && this.removeAfterExecution == subscription.removeAfterExecution) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      Function1<E, Unit> action = this.action;
      // Example: an action with hash 5 and the flag set gives 5 * 31 + 1 = 156, or 155 when the
      // flag is unset.
      int hash = (action != null ? action.hashCode() : 0) * 31;
      int removeFlag = this.removeAfterExecution ? 1 : 0;
      return hash + (removeFlag != 0 ? 1 : removeFlag);
   }

   @Override
   public String toString() {
      return "Subscription(action=" + this.action + ", removeAfterExecution=" + this.removeAfterExecution + ")";
   }

   public Subscription2(Function1<? super E, Unit> action, boolean removeAfterExecution) {
      Intrinsics.checkNotNullParameter(action, "action");
      // The double cast only changes the declared type so the field can hold the action; the same
      // function object is kept.
      this.action = (Function1<E, Unit>)(Function1)action;
      this.removeAfterExecution = removeAfterExecution;
   }

   public Subscription2(Function1 action, boolean removeAfterExecution, int defaultsMask, DefaultConstructorMarker marker) {
      // Bit 2 of the mask forces removeAfterExecution to false, so callers passing mask 2 get a
      // repeating subscription whatever flag they pass.
      this(action, (defaultsMask & 2) != 0 ? false : removeAfterExecution);
   }
}
