package com.bitmovin.player.events;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Holds the internal and the external subscriptions of one event class.
 * External subscribers always get the event, internal ones only when
 * every event filter accepts it.
 */
final class SubscriptionHolder<E extends BitmovinPlayerEvent> {
   /**
    * The lists are kept as passed, not copied. HandlerEventEmitter replaces a whole holder instead
    * of editing these lists.
    */
   private final List<Subscription2<E>> internal;
   private final List<Subscription2<E>> external;

   public final List<Subscription2<E>> getInternal() {
      return this.internal;
   }

   public final List<Subscription2<E>> getExternal() {
      return this.external;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof SubscriptionHolder) {
            SubscriptionHolder holder = (SubscriptionHolder)other;
            // Compares internal with internal and external with external, so swapping the two
            // lists gives an unequal holder.
            if (Intrinsics.areEqual(this.internal, holder.internal) && Intrinsics.areEqual(this.external, holder.external)) {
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
      List<Subscription2<E>> internal = this.internal;
      int hash = (internal != null ? internal.hashCode() : 0) * 31;
      List<Subscription2<E>> external = this.external;
      return hash + (external != null ? external.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "SubscriptionHolder(internal=" + this.internal + ", external=" + this.external + ")";
   }

   public SubscriptionHolder(List<Subscription2<E>> internal, List<Subscription2<E>> external) {
      Intrinsics.checkNotNullParameter(internal, "internal");
      Intrinsics.checkNotNullParameter(external, "external");
      this.internal = internal;
      this.external = external;
   }

   public SubscriptionHolder(List internal, List external, int defaultsMask, DefaultConstructorMarker marker) {
      // Bit 1 replaces internal with CollectionsKt.emptyList() and bit 2 replaces external; the passed list is then
      // ignored for that role.
      this((defaultsMask & 1) != 0 ? CollectionsKt.emptyList() : internal, (defaultsMask & 2) != 0 ? CollectionsKt.emptyList() : external);
   }

   public SubscriptionHolder() {
      // Mask 3 sets both bits, so both lists come from CollectionsKt.emptyList() and the nulls are never used.
      this(null, null, 3, null);
   }
}
