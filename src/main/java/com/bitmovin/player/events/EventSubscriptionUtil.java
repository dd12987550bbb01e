/*
 * Works on the emitter's map from event KClass to SubscriptionHolder. HandlerEventEmitter calls
 * these helpers through the public access$ bridges: collectSubscribers when emitting, findHolder
 * when adding or removing for one class, and findMatchingEntries when removing an action from
 * every class. The lookup key is the runtime class of the event, so an event only reaches
 * subscribers registered under that exact class.
 */
package com.bitmovin.player.events;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;

/**
 * Helpers for looking up subscriptions and collecting all
 * subscribers for an event.
 */
public final class EventSubscriptionUtil {
   public static final List access$findMatchingEntries(Map $receiver, Function1 action) {
      return findMatchingEntries($receiver, action);
   }

   /**
    * Uses the runtime class of the instance, not the static type E.
    */
   private static final <E extends BitmovinPlayerEvent> KClass<E> eventClassOf(E $receiver) {
      return (KClass<E>)Reflection.getOrCreateKotlinClass($receiver.getClass());
   }

   public static final KClass access$eventClassOf(BitmovinPlayerEvent $receiver) {
      return eventClassOf($receiver);
   }

   private static final <E extends BitmovinPlayerEvent> SubscriptionHolder<E> findHolder(
         Map<KClass<? extends BitmovinPlayerEvent>, SubscriptionHolder<? extends BitmovinPlayerEvent>> $receiver,
         KClass<E> eventClass) {
      // Null when the class has no entry yet.
      Object holder = $receiver.get(eventClass);
      return (SubscriptionHolder)(holder instanceof SubscriptionHolder ? holder : null);
   }

   public static final List access$collectSubscribers(Map $receiver, BitmovinPlayerEvent event, List predicates) {
      return collectSubscribers($receiver, event, predicates);
   }

   /**
    * Returns a (class, holder) pair for each entry whose internal or external list holds a
    * subscription with an action equal to the given one; external is checked only when internal
    * had no match. Matching uses equals on the action, so an equal but distinct function reference
    * also matches.
    */
   private static final <E extends BitmovinPlayerEvent> List<Pair<KClass<E>, SubscriptionHolder<E>>> findMatchingEntries(
         Map<KClass<? extends BitmovinPlayerEvent>, SubscriptionHolder<? extends BitmovinPlayerEvent>> $receiver,
         Function1<? super E, Unit> action) {
      ArrayList matchingEntries = new ArrayList();

      for (Object element : $receiver.entrySet()) {
         Map.Entry entry = (Map.Entry)element;
         boolean matches = false;

         for (Object subscription : ((SubscriptionHolder)entry.getValue()).getInternal()) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(((Subscription2)subscription).getAction(), action)) {
               matches = true;
               break;
            }
         }

         if (!matches) {
            for (Object subscription : ((SubscriptionHolder)entry.getValue()).getExternal()) {
               if (kotlin.jvm.internal.Intrinsics.areEqual(((Subscription2)subscription).getAction(), action)) {
                  matches = true;
                  break;
               }
            }
         }

         if (matches) {
            matchingEntries.add(element);
         }
      }

      ArrayList pairs = new ArrayList();

      // Each pair holds the key and the holder as they were at scan time; later puts into the map
      // do not change them.
      for (Map.Entry entry : (ArrayList<Map.Entry>)matchingEntries) {
         pairs.add(new Pair<>(entry.getKey(), entry.getValue()));
      }

      return pairs;
   }

   public static final SubscriptionHolder access$findHolder(Map $receiver, KClass eventClass) {
      return findHolder($receiver, eventClass);
   }

   private static final <E extends BitmovinPlayerEvent> List<Subscription2<E>> collectSubscribers(
         Map<KClass<? extends BitmovinPlayerEvent>, SubscriptionHolder<? extends BitmovinPlayerEvent>> $receiver,
         E event,
         List<? extends Function1<? super KClass<? extends BitmovinPlayerEvent>, Boolean>> predicates) {
      // With no holder for the event's class, the result is an empty list.
      SubscriptionHolder holder = findHolder($receiver, eventClassOf(event));
      List subscribers;
      if (holder != null) {
         // Internal subscribers only get the event if every predicate accepts its class
         boolean allAccept = true;

         // An empty predicate list accepts every class. For example, one filter returning false
         // for this event's class leaves only the external subscribers, while with every filter
         // true the result is the internal list followed by the external list.
         for (Object predicate : predicates) {
            if (!(Boolean)((Function1)predicate).invoke(eventClassOf(event))) {
               allAccept = false;
               break;
            }
         }

         if (allAccept) {
            subscribers = kotlin.collections.CollectionsKt.plus(holder.getInternal(), holder.getExternal());
         } else {
            subscribers = holder.getExternal();
         }

         if (subscribers != null) {
            return subscribers;
         }
      }

      subscribers = kotlin.collections.CollectionsKt.emptyList();
      return subscribers;
   }
}
