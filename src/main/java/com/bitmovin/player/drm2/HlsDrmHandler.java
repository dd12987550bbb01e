/*
 * Works only between start and stop: start registers a timeline listener on the player and a
 * source-unloaded listener on the emitter, and stop removes both. On each timeline change while
 * running, the current manifest, if it is HLS, is rescanned in full. Only scheme data not yet in
 * schemeDataList is recorded and emitted, so repeated timeline changes do not re-emit the same
 * box. Unloading the source clears that list, so the next source's boxes are emitted again even
 * when they are identical.
 */
package com.bitmovin.player.drm2;

import com.bitmovin.player.api.event.data.DrmDataParsedEvent;
import com.bitmovin.player.api.event.data.SourceUnloadedEvent;
import com.bitmovin.player.config.drm.WidevineConfiguration;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.model.drm.DrmData;
import com.bitmovin.player.playback.PlayerAdapter;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Scans the DRM init data of the segments of HLS media playlists and emits
 * a [DrmDataParsedEvent] for every new Widevine PSSH box.
 */
public final class HlsDrmHandler extends AbstractStartable implements DrmEventSink {
   private final PlayerAdapter exoPlayer;
   private final EventEmitter eventEmitter;
   /**
    * Scheme data already emitted for the current source; it grows with each new entry and is
    * emptied on source unload.
    */
   private final List<DrmInitData.SchemeData> schemeDataList;
   /**
    * Built once in the constructor, so the same instance is added in start and removed in stop.
    */
   private final Player.EventListener timelineListener;

   public HlsDrmHandler(PlayerAdapter exoPlayer, EventEmitter eventEmitter) {
      super();
      Intrinsics.checkNotNullParameter(exoPlayer, "exoPlayer");
      Intrinsics.checkNotNullParameter(eventEmitter, "eventEmitter");
      this.exoPlayer = exoPlayer;
      this.eventEmitter = eventEmitter;
      this.schemeDataList = new ArrayList();
      this.timelineListener = (new Player.EventListener() {
         @Override
         public void onTimelineChanged(Timeline timeline, int reason) {
            Intrinsics.checkNotNullParameter(timeline, "timeline");
            // Timeline changes that arrive while the handler is not running are dropped; a missing
            // manifest, or one that is not an HlsManifest, is ignored too.
            if (HlsDrmHandler.this.isRunning()) {
               Object currentManifest = HlsDrmHandler.this.exoPlayer.getCurrentManifest();
               HlsManifest manifest = (HlsManifest)(currentManifest instanceof HlsManifest ? currentManifest : null);
               if (manifest != null) {
                  HlsDrmHandler.access$processManifest(HlsDrmHandler.this, manifest);
               }

            }
         }
      });
   }

   @Override
   public void start() {
      super.start();
      this.exoPlayer.addEventListener(this.timelineListener);
      // Function reference bound to this handler and its private onSourceUnloaded, handed to the
      // emitter as a Function1.
      final class OnSourceUnloadedReference extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
         OnSourceUnloadedReference(HlsDrmHandler handler) {
            super(1, handler, HlsDrmHandler.class, "onSourceUnloaded",
                  "onSourceUnloaded(Lcom/bitmovin/player/api/event/data/SourceUnloadedEvent;)V", 0);
         }

         public final void handle(SourceUnloadedEvent p1) {
            Intrinsics.checkNotNullParameter(p1, "p1");
            HlsDrmHandler.access$onSourceUnloaded((HlsDrmHandler)this.receiver, p1);
         }

         @Override
         public Object invoke(Object event) {
            this.handle((SourceUnloadedEvent)event);
            return kotlin.Unit.INSTANCE;
         }
      }
      this.eventEmitter.addKotlinEventListener(Reflection.getOrCreateKotlinClass(SourceUnloadedEvent.class), new OnSourceUnloadedReference(this));
   }

   @Override
   public void stop() {
      // Teardown runs in the reverse order of start: the timeline listener goes first, then the
      // source-unloaded reference, and only then the base stop.
      this.exoPlayer.removeEventListener(this.timelineListener);
      final class OnSourceUnloadedReference extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
         OnSourceUnloadedReference(HlsDrmHandler handler) {
            super(1, handler, HlsDrmHandler.class, "onSourceUnloaded",
                  "onSourceUnloaded(Lcom/bitmovin/player/api/event/data/SourceUnloadedEvent;)V", 0);
         }

         public final void handle(SourceUnloadedEvent p1) {
            Intrinsics.checkNotNullParameter(p1, "p1");
            HlsDrmHandler.access$onSourceUnloaded((HlsDrmHandler)this.receiver, p1);
         }

         @Override
         public Object invoke(Object event) {
            this.handle((SourceUnloadedEvent)event);
            return kotlin.Unit.INSTANCE;
         }
      }
      // References with the same receiver and target are equal, so this removes the one added in start()
      this.eventEmitter.removeKotlinEventListenerFromAll(new OnSourceUnloadedReference(this));
      super.stop();
   }

   private final void processManifest(HlsManifest manifest) {
      // Every segment of the media playlist is scanned each time, not only new ones; segments
      // without DRM init data add nothing.
      Iterable<HlsMediaPlaylist.Segment> segments = manifest.mediaPlaylist.segments;
      Intrinsics.checkNotNullExpressionValue(segments, "manifest.mediaPlaylist.segments");
      ArrayList allSchemeData = new ArrayList();

      for (HlsMediaPlaylist.Segment segment : segments) {
         DrmInitData drmInitData = segment.drmInitData;
         List segmentSchemeData;
         if (drmInitData != null) {
            // Only Widevine entries are kept; other schemes in the same init data are skipped.
            UUID uuid = WidevineConfiguration.UUID;
            Intrinsics.checkNotNullExpressionValue(uuid, "WidevineConfiguration.UUID");
            segmentSchemeData = DrmInitDataUtil.findSchemeData(drmInitData, uuid);
            if (segmentSchemeData == null) {
               segmentSchemeData = kotlin.collections.CollectionsKt.emptyList();
            }
         } else {
            segmentSchemeData = kotlin.collections.CollectionsKt.emptyList();
         }

         kotlin.collections.CollectionsKt.addAll(allSchemeData, segmentSchemeData);
      }

      // distinct drops entries repeated across segments by SchemeData equality and keeps
      // first-occurrence order; for example, three segments sharing one box plus one segment with
      // a new box give two entries.
      Iterable distinctSchemeData = kotlin.collections.CollectionsKt.distinct(allSchemeData);
      ArrayList newSchemeData = new ArrayList();

      for (Object element : distinctSchemeData) {
         DrmInitData.SchemeData schemeData = (DrmInitData.SchemeData)element;
         // Entries seen earlier for this source are filtered out, so only boxes that are new since
         // the last unload reach the loop below.
         if (!this.schemeDataList.contains(schemeData)) {
            newSchemeData.add(element);
         }
      }

      for (DrmInitData.SchemeData schemeData : (ArrayList<DrmInitData.SchemeData>)newSchemeData) {
         // Each entry is recorded before its event is emitted, one DrmDataParsedEvent per new box,
         // with the raw bytes wrapped as a PSSH box.
         this.schemeDataList.add(schemeData);
         byte[] data = schemeData.data;
         if (data != null) {
            EventEmitter emitter = this.eventEmitter;
            Intrinsics.checkNotNullExpressionValue(data, "schemeData");
            DrmData drmData = new DrmData(data, DrmData.Type.PSSH_BOX);
            emitter.emit(new DrmDataParsedEvent(drmData));
         }
      }

   }

   /**
    * Resets the seen entries for the next source; the event's content is not used.
    */
   private final void onSourceUnloaded(SourceUnloadedEvent event) {
      this.schemeDataList.clear();
   }

   /**
    * These static accessors let the listener and reference classes reach the private members of
    * this class.
    */
   public static final PlayerAdapter access$getExoPlayer$p(HlsDrmHandler $this) {
      return $this.exoPlayer;
   }

   public static final void access$processManifest(HlsDrmHandler $this, HlsManifest manifest) {
      $this.processManifest(manifest);
   }

   public static final void access$onSourceUnloaded(HlsDrmHandler $this, SourceUnloadedEvent event) {
      $this.onSourceUnloaded(event);
   }
}
