/*
 * Keeps typed subscriptions in a map from event class to a holder of two lists. Every typed add or
 * remove builds a new holder under the instance lock instead of changing the lists in place. emit
 * collects the subscribers for the event's runtime class, calls each in order, drops
 * once-subscriptions after their first successful run, then calls the any-event listeners. Event
 * filters gate only the internal list; external subscriptions and any-event listeners are not
 * filtered.
 */
package com.bitmovin.player.events;

import android.os.Handler;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.api.event.listener.EventListener;
import com.bitmovin.player.event.PlayerEventListener;
import com.bitmovin.player.lifecycle.AbstractStartable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Intrinsics;
import kotlin.o;
import kotlin.ResultKt;

/**
 * A [EventEmitter] that calls the subscribers on the emitting thread and
 * rethrows exceptions thrown by them on the thread of the main handler.
 */
public final class HandlerEventEmitter extends AbstractStartable implements EventEmitter {
   private final Handler handler;
   /**
    * Holders here are replaced rather than modified, so a list fetched by emit stays unchanged
    * while it is walked, even if a once-subscription is removed mid-loop.
    */
   private final Map<KClass<? extends BitmovinPlayerEvent>, SubscriptionHolder<? extends BitmovinPlayerEvent>> subscriptions;
   /**
    * Guarded by the instance lock: emit reads it, and addEventFilter and removeEventFilter change
    * it.
    */
   private final List<Function1<KClass<? extends BitmovinPlayerEvent>, Boolean>> predicates;
   /**
    * A copy-on-write list, so listeners can be added without the lock and while emit is iterating.
    */
   private final List<Function1> anyListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

   @Override
   public <E extends BitmovinPlayerEvent> void addOnceTypedListener(EventListener<E> eventListener) {
      Intrinsics.checkNotNullParameter(eventListener, "eventListener");
      EventEmitter.DefaultImpls.addOnceTypedListener(this, eventListener);
   }

   @Override
   public <E extends BitmovinPlayerEvent> void addExternalKotlinEventListener(KClass<E> eventClass, Function1<? super E, Unit> action) {
      Intrinsics.checkNotNullParameter(eventClass, "eventClass");
      Intrinsics.checkNotNullParameter(action, "action");
      // External subscriptions receive their events whatever the filters say.
      this.updateSubscriptions(eventClass, new Subscription2(action, false, 2, null), true);
   }

   @Override
   public <E extends BitmovinPlayerEvent> void addEventListener(EventListener<E> eventListener) {
      Intrinsics.checkNotNullParameter(eventListener, "eventListener");
      EventEmitter.DefaultImpls.addEventListener(this, eventListener);
   }

   @Override
   public <E extends BitmovinPlayerEvent> void addEventListener(Class<E> eventClass, PlayerEventListener<E> eventListener) {
      Intrinsics.checkNotNullParameter(eventClass, "eventClass");
      Intrinsics.checkNotNullParameter(eventListener, "eventListener");
      EventEmitter.DefaultImpls.addEventListener(this, eventClass, eventListener);
   }

   @Override
   public <E extends BitmovinPlayerEvent> void removeKotlinEventListenerFromAll(Function1<? super E, Unit> action) {
      Intrinsics.checkNotNullParameter(action, "action");
      // Removal matches by action alone, across every event class and both lists; the flag in this
      // Subscription2 plays no part.
      this.removeSubscriptionFromAll(new Subscription2(action, false, 2, null));
   }

   @Override
   public <E extends BitmovinPlayerEvent> void removeEventListener(EventListener<E> eventListener) {
      Intrinsics.checkNotNullParameter(eventListener, "eventListener");
      EventEmitter.DefaultImpls.removeEventListener(this, eventListener);
   }

   @Override
   public <E extends BitmovinPlayerEvent> void removeEventListener(Class<E> eventClass, PlayerEventListener<E> eventListener) {
      Intrinsics.checkNotNullParameter(eventClass, "eventClass");
      Intrinsics.checkNotNullParameter(eventListener, "eventListener");
      EventEmitter.DefaultImpls.removeEventListener(this, eventClass, eventListener);
   }

   @Override
   public <E extends BitmovinPlayerEvent> void addKotlinEventListener(KClass<E> eventClass, Function1<? super E, Unit> action) {
      Intrinsics.checkNotNullParameter(eventClass, "eventClass");
      Intrinsics.checkNotNullParameter(action, "action");
      // Internal subscriptions are skipped for an event when any filter rejects its class.
      this.updateSubscriptions(eventClass, new Subscription2(action, false, 2, null), false);
   }

   @Override
   public synchronized void addEventFilter(Function1<? super KClass<? extends BitmovinPlayerEvent>, Boolean> predicate) {
      Intrinsics.checkNotNullParameter(predicate, "predicate");
      this.predicates.add((Function1)predicate);
   }

   @Override
   public synchronized void removeEventFilter(Function1<? super KClass<? extends BitmovinPlayerEvent>, Boolean> predicate) {
      Intrinsics.checkNotNullParameter(predicate, "predicate");
      // List.remove drops only the first equal predicate, so a predicate added twice must be
      // removed twice.
      this.predicates.remove(predicate);
   }

   @Override
   public synchronized <E extends BitmovinPlayerEvent> void emit(E event) {
      Intrinsics.checkNotNullParameter(event, "event");
      List subscribers = EventSubscriptionUtil.access$collectSubscribers(this.subscriptions, event, this.predicates);
      if (subscribers.isEmpty()) {
         subscribers = null;
      }

      if (subscribers != null) {
         for (Subscription2 subscription : (List<Subscription2>)subscribers) {
            // The timestamp is reset before each subscriber, so each call sees the time at which
            // it was invoked.
            event.setTimestamp(System.currentTimeMillis());
            Object result;

            try {
               // Any throwable from the action is caught here, so one failing subscriber does not
               // stop the rest.
               subscription.getAction().invoke(event);
               if (subscription.getRemoveAfterExecution()) {
                  // A once-subscription is removed only after its action returned normally; if the
                  // action throws, it stays subscribed. The removal also drops every other
                  // subscription of this class that has the same action.
                  this.removeSubscription(EventSubscriptionUtil.access$eventClassOf(event), subscription);
               }

               result = Unit.INSTANCE;
               o.a(result);
            } catch (Throwable throwable) {
               result = ResultKt.createFailure(throwable);
               o.a(result);
            }

            Throwable error = o.b(result);
            if (error != null) {
               // The error goes to the main handler, where RethrowingRunnable throws it on that
               // thread instead of on the emitting one.
               this.handler.post(new RethrowingRunnable(error));
            }
         }

      }

      // Any-event listeners run after the typed ones and regardless of filters, and their errors
      // are posted the same way.
      for (Function1 anyListener : this.anyListeners) {
         try {
            anyListener.invoke(event);
         } catch (Throwable throwable) {
            this.handler.post(new RethrowingRunnable(throwable));
         }
      }
   }

   private final synchronized <E extends BitmovinPlayerEvent> void removeSubscription(KClass<E> eventClass, Subscription2<E> subscription) {
      // Builds new internal and external lists without any subscription whose action equals the
      // given one, whatever its once flag, and stores a fresh holder; a class with no holder is
      // left alone.
      SubscriptionHolder holder = EventSubscriptionUtil.access$findHolder(this.subscriptions, eventClass);
      if (holder != null) {
         Map subscriptions = this.subscriptions;
         ArrayList internal = new ArrayList();

         for (Object element : holder.getInternal()) {
            if (!Intrinsics.areEqual(((Subscription2)element).getAction(), subscription.getAction())) {
               internal.add(element);
            }
         }

         ArrayList external = new ArrayList();

         for (Object element : holder.getExternal()) {
            if (!Intrinsics.areEqual(((Subscription2)element).getAction(), subscription.getAction())) {
               external.add(element);
            }
         }

         subscriptions.put(eventClass, new SubscriptionHolder(internal, external));
      }

   }

   private final synchronized <E extends BitmovinPlayerEvent> void removeSubscriptionFromAll(Subscription2<E> subscription) {
      // Applies the same filtering as removeSubscription to each class found by
      // findMatchingEntries; classes with no matching action are untouched.
      for (Pair entryPair : (List<Pair>)EventSubscriptionUtil.access$findMatchingEntries(this.subscriptions, subscription.getAction())) {
         KClass eventClass = (KClass)entryPair.getFirst();
         SubscriptionHolder subscriptionHolder = (SubscriptionHolder)entryPair.getSecond();
         Map subscriptions = this.subscriptions;
         ArrayList internal = new ArrayList();

         for (Object element : subscriptionHolder.getInternal()) {
            if (!Intrinsics.areEqual(((Subscription2)element).getAction(), subscription.getAction())) {
               internal.add(element);
            }
         }

         ArrayList external = new ArrayList();

         for (Object element : subscriptionHolder.getExternal()) {
            if (!Intrinsics.areEqual(((Subscription2)element).getAction(), subscription.getAction())) {
               external.add(element);
            }
         }

         subscriptions.put(eventClass, new SubscriptionHolder(internal, external));
      }

   }

   private final synchronized <E extends BitmovinPlayerEvent> void updateSubscriptions(KClass<E> eventClass, Subscription2<E> subscription, boolean external) {
      // A missing holder counts as two empty lists. The same action added twice is appended twice
      // and then runs twice per event.
      SubscriptionHolder holder = EventSubscriptionUtil.access$findHolder(this.subscriptions, eventClass);
      Map subscriptions = this.subscriptions;
      List internalList = holder != null ? holder.getInternal() : null;
      if (internalList == null) {
         internalList = kotlin.collections.CollectionsKt.emptyList();
      }

      List externalList = holder != null ? holder.getExternal() : null;
      if (externalList == null) {
         externalList = kotlin.collections.CollectionsKt.emptyList();
      }

      // The new subscription is appended to the external or the internal list
      subscriptions.put(eventClass, external
            ? new SubscriptionHolder(internalList, kotlin.collections.CollectionsKt.plus(externalList, subscription))
            : new SubscriptionHolder(kotlin.collections.CollectionsKt.plus(internalList, subscription), externalList));
   }

   @Override
   public <E extends BitmovinPlayerEvent> void addOnceTypedListener(KClass<E> eventClass, Function1<? super E, Unit> action) {
      Intrinsics.checkNotNullParameter(eventClass, "eventClass");
      Intrinsics.checkNotNullParameter(action, "action");
      // Once-listeners go to the internal list, so filters apply to them, and they stay subscribed
      // until an event actually reaches them.
      this.updateSubscriptions(eventClass, new Subscription2(action, true), false);
   }

   /**
    * Any-event listeners get every emitted event, after its typed subscribers.
    */
   @Override
   public <E extends BitmovinPlayerEvent> void addAnyEventListener(Function1<? super E, Unit> action) {
      Intrinsics.checkNotNullParameter(action, "action");
      this.anyListeners.add((Function1)action);
   }

   @Override
   public <E extends BitmovinPlayerEvent> void removeKotlinEventListener(KClass<E> eventClass, Function1<? super E, Unit> action) {
      Intrinsics.checkNotNullParameter(eventClass, "eventClass");
      Intrinsics.checkNotNullParameter(action, "action");
      // Removes that action from both lists of this one class only.
      this.removeSubscription(eventClass, new Subscription2(action, false, 2, null));
   }

   public HandlerEventEmitter(Handler mainHandler) {
      super();
      Intrinsics.checkNotNullParameter(mainHandler, "mainHandler");
      this.handler = mainHandler;
      this.subscriptions = new HashMap<>();
      // Starts with no subscriptions and no filters.
      this.predicates = new ArrayList<>();
   }
}
