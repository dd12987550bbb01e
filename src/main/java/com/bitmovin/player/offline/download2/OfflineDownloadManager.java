/*
 * Process-wide singleton that keeps one download manager per content cache folder and fans calls
 * out across all of them. Managers are created lazily by getDownloadManager. Each receives every
 * listener registered so far and shares one thread pool sized from the offline configuration's
 * maximum simultaneous segment downloads. Queries, listener changes and bulk stop and start all
 * run under the downloadManagers map lock. Download requirements live in one shared
 * RequirementsWatcher guarded by a ReentrantLock: createScheduler builds it on first use,
 * scheduleDownload replaces it when requirements change, and its state changes are forwarded to
 * every registered watcher listener and to the download service.
 */
package com.bitmovin.player.offline.download2;

import android.content.Context;

import com.bitmovin.player.exo.database.OfflineDatabaseProvider;
import com.bitmovin.player.offline.download.OfflineDownloadManagerKt;
import com.bitmovin.player.offline.download.OfflineDownloaderFactory;
import com.bitmovin.player.offline.download.SafeTableDownloadIndex;
import com.bitmovin.player.offline.manager.DownloadCondition;
import com.bitmovin.player.offline.manager.DownloadSchedulerFactory;
import com.bitmovin.player.http.FallbackHttpDataSourceFactory;
import com.bitmovin.player.download.scheduler.GuardedDownloadScheduler;
import com.bitmovin.player.offline.OfflineContent;
import com.bitmovin.player.offline.OfflineContentManager;
import com.bitmovin.player.offline.OfflineContentUtils;
import com.bitmovin.player.offline.service.BitmovinDownloadService;
import com.bitmovin.player.offline.service.DownloadServiceCallback;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class OfflineDownloadManager implements DownloadCondition, DownloadManager.Listener, DownloadSchedulerFactory {

    /**
     * The single instance; it also acts as a listener, license provider and requirements provider
     * for the managers.
     */
    public static final OfflineDownloadManager instance;
    private static final RequirementsWatcher.Listener requirementsListener;
    /**
     * Returned by isSatisfied; it stays false until setMeteredAllowed(true) is called.
     */
    private static boolean meteredAllowed;
    /**
     * Registry of listeners to attach to managers. It starts with the singleton itself and is
     * replayed onto each manager when that manager is created.
     */
    private static final Set<DownloadManager.Listener> listeners;
    private static final ThreadPoolExecutor executor;
    /**
     * Keyed by the absolute content folder, so two OfflineContent objects pointing at the same
     * folder share one manager.
     */
    private static final Map<File, com.bitmovin.player.offline.download.OfflineDownloadManager> downloadManagers = new HashMap();
    private static DownloadServiceCallback downloadService;
    private static RequirementsWatcher requirementsWatcher;
    /**
     * Guards creation and replacement of requirementsWatcher and the resizing of the shared pool.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    /**
     * A HashSet, so a listener passed to createScheduler more than once is stored once and
     * notified once per change.
     */
    private static final Set<RequirementsWatcher.Listener> watcherListeners = new HashSet();
    static {
        // instance is created first because the lines below add it to listeners and hand it to the
        // companion setters; those would receive null if the order changed.
        instance = new OfflineDownloadManager();
        OfflineContentManager.Companion companion = OfflineContentManager.Companion;
        int maxSimultaneousSegmentDownloads = companion.getOfflineConfiguration().getMaxSimultaneousSegmentDownloads();
        // Core and maximum sizes are equal, so the pool runs at most that many segment tasks at
        // once. The unbounded LinkedBlockingDeque queues extra tasks instead of rejecting them.
        // The 5-second keep-alive only affects threads above core size.
        executor = new ThreadPoolExecutor(maxSimultaneousSegmentDownloads, maxSimultaneousSegmentDownloads, 5L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        Set<DownloadManager.Listener> set = new HashSet<>();
        listeners = set;
        // Because the singleton is in the registry, every manager created later is also given it
        // as a listener.
        set.add(instance);
        com.bitmovin.player.offline.download.OfflineDownloadManager.Companion companion2 = com.bitmovin.player.offline.download.OfflineDownloadManager.Companion;
        companion2.setLicenseProvider(instance);
        companion2.setRequirementsProvider(instance);
        // Every shared watcher is built with this forwarder, so its state changes reach
        // watcherListeners and the download service.
        requirementsListener = RequirementsChangeForwarder.instance;
    }

    private OfflineDownloadManager() {
    }

    /**
     * Looks up the manager for the content's absolute folder. On first request it creates the
     * manager while holding the map lock, so concurrent callers for one folder get the same
     * instance. Creation uses the application context rather than the given one.
     */
    public com.bitmovin.player.offline.download.OfflineDownloadManager getDownloadManager(final OfflineContent offlineContent, final Context context, final String userAgent) {
        final File cacheFolder = this.getCacheFolder(offlineContent);
        final Map<File, com.bitmovin.player.offline.download.OfflineDownloadManager> downloadManagers = OfflineDownloadManager.downloadManagers;
        synchronized (downloadManagers) {
            if (!downloadManagers.containsKey(cacheFolder)) {
                final OfflineDownloadManager instance = OfflineDownloadManager.instance;
                final Context applicationContext = context.getApplicationContext();
                instance.createDownloadManager(offlineContent, applicationContext, userAgent);
            }
            // createDownloadManager stores the new manager under the same absolute-folder key, so
            // this lookup finds it. If creation fails, its exception propagates before this line.
            final Object value = downloadManagers.get(cacheFolder);
            return (com.bitmovin.player.offline.download.OfflineDownloadManager)value;
        }
    }
    
    /**
     * Sums getCompletedTaskWeight over every manager. Example: managers reporting 4 and 10 give
     * 14; with no managers the sum is 0.
     */
    public final int getActiveTaskCount() {
        final Map<File, com.bitmovin.player.offline.download.OfflineDownloadManager> downloadManagers = OfflineDownloadManager.downloadManagers;
        synchronized (downloadManagers) {
            final Collection<Integer> values = new ArrayList<>(downloadManagers.size());
            final Iterator<Map.Entry<File, com.bitmovin.player.offline.download.OfflineDownloadManager>> iterator = downloadManagers.entrySet().iterator();
            while (iterator.hasNext()) {
                values.add(iterator.next().getValue().getCompletedTaskWeight());
            }
            return CollectionsKt.sumOfInt(values);
        }
    }
    
    /**
     * Builds a new list joining each manager's current downloads in map order, so callers can
     * iterate it after the lock is released.
     */
    public final List<Download> getCurrentDownloads() {
        final Map<File, com.bitmovin.player.offline.download.OfflineDownloadManager> downloadManagers = OfflineDownloadManager.downloadManagers;
        synchronized (downloadManagers) {
            final ArrayList<Download> list = new ArrayList<>();
            for (final Map.Entry<File, com.bitmovin.player.offline.download.OfflineDownloadManager> entry : downloadManagers.entrySet()) {
                CollectionsKt.addAll(list, entry.getValue().getCurrentDownloads());
            }
            return list;
        }
    }
    
    /**
     * True as soon as one manager has a current download. An empty map, or managers that all have
     * empty lists, give false.
     */
    public final boolean hasCurrentDownloads() {
        final Map<File, com.bitmovin.player.offline.download.OfflineDownloadManager> downloadManagers = OfflineDownloadManager.downloadManagers;
        synchronized (downloadManagers) {
            final boolean empty = downloadManagers.isEmpty();
            boolean b = true;
            if (empty) {
                return false;
            }
            for (final Map.Entry<File, com.bitmovin.player.offline.download.OfflineDownloadManager> entry : downloadManagers.entrySet()) {
                final List<Download> currentDownloads = entry.getValue().getCurrentDownloads();
                if (!currentDownloads.isEmpty()) {
                    return b;
                }
            }
            b = false;
            return b;
        }
    }
    
    public final DownloadServiceCallback getDownloadService() {
        return OfflineDownloadManager.downloadService;
    }
    
    /**
     * Idle only if every manager is idle; with no managers this counts as idle.
     */
    public final boolean isIdle() {
        final Map<File, com.bitmovin.player.offline.download.OfflineDownloadManager> downloadManagers = OfflineDownloadManager.downloadManagers;
        synchronized (downloadManagers) {
            if (!downloadManagers.isEmpty()) {
                final Iterator<Map.Entry<File, com.bitmovin.player.offline.download.OfflineDownloadManager>> iterator = downloadManagers.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (!iterator.next().getValue().isIdle()) {
                        return false;
                    }
                }
            }
            return true;
        }
    }
    
    /**
     * True if any manager is waiting for requirements; false when there are no managers.
     */
    public final boolean isWaitingForRequirements() {
        final Map<File, com.bitmovin.player.offline.download.OfflineDownloadManager> downloadManagers = OfflineDownloadManager.downloadManagers;
        synchronized (downloadManagers) {
            if (!downloadManagers.isEmpty()) {
                final Iterator<Map.Entry<File, com.bitmovin.player.offline.download.OfflineDownloadManager>> iterator = downloadManagers.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getValue().isWaitingForRequirements()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
    
    /**
     * Asks each existing manager to requestSyncTasks while holding the map lock, so no manager is
     * added during the loop.
     */
    public final void stopAll() {
        final Map<File, com.bitmovin.player.offline.download.OfflineDownloadManager> downloadManagers = OfflineDownloadManager.downloadManagers;
        synchronized (downloadManagers) {
            final Iterator<Map.Entry<File, com.bitmovin.player.offline.download.OfflineDownloadManager>> iterator = downloadManagers.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next().getValue().requestSyncTasks();
            }
        }
    }
    
    /**
     * Calls resetState on each existing manager while holding the map lock.
     */
    public final void startAll() {
        final Map<File, com.bitmovin.player.offline.download.OfflineDownloadManager> downloadManagers = OfflineDownloadManager.downloadManagers;
        synchronized (downloadManagers) {
            final Iterator<Map.Entry<File, com.bitmovin.player.offline.download.OfflineDownloadManager>> iterator = downloadManagers.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next().getValue().resetState();
            }
        }
    }
    
    public final void setDownloadService(final DownloadServiceCallback downloadService) {
        OfflineDownloadManager.downloadService = downloadService;
    }
    
    public final void setMeteredAllowed(final boolean meteredAllowed) {
        OfflineDownloadManager.meteredAllowed = meteredAllowed;
    }
    
    /**
     * Builds a manager for the content from a database provider, the shared SimpleCache for the
     * content's cache directory, an HTTP data source factory and a download index for the content
     * folder. Legacy action files at the content's URI are upgraded into that index before the
     * manager is built on it. The manager is then stored under the absolute folder and given every
     * listener registered so far. Its only caller holds the map lock.
     */
    private final void createDownloadManager(final OfflineContent offlineContent, final Context context, final String userAgent) {
        try {
            final OfflineDatabaseProvider databaseProvider = new OfflineDatabaseProvider(context);
            final SimpleCacheProvider instance = SimpleCacheProvider.instance;
            final SimpleCache cache = instance.getCache(OfflineContentUtils.getCacheDirectory(offlineContent));
            final FallbackHttpDataSourceFactory downloadHttpDataSourceFactory = new FallbackHttpDataSourceFactory(userAgent, null);
            final SafeTableDownloadIndex safeTableDownloadIndex = new SafeTableDownloadIndex(databaseProvider, OfflineContentUtils.getFolder(offlineContent));
            // Each legacy request gets an id that DownloadKeys derives from the request's first
            // stream key and this content.
            ActionFileUpgradeUtil.upgradeAndDelete(OfflineContentUtils.getUri(offlineContent), new ActionFileUpgradeUtil.DownloadIdProvider() {
                @Override
                public final String getId(final DownloadRequest downloadRequest) {
                    StreamKey streamKey = CollectionsKt.firstOrNull(downloadRequest.streamKeys);
                    if (streamKey == null) {
                        // A request with no stream keys falls back to StreamKey(0, 0, 0), so it
                        // still gets an id.
                        streamKey = new StreamKey(0, 0, 0);
                    }
                    return DownloadKeys.getStreamKeyForContent(streamKey, offlineContent);
                }
            }, safeTableDownloadIndex, true, false);
            // All managers share the one executor, so the segment download limit applies across
            // all content folders together.
            final DownloadManager downloadManager = OfflineDownloadManagerKt.createOfflineDownloadManager(context, safeTableDownloadIndex, new OfflineDownloaderFactory(offlineContent, cache, downloadHttpDataSourceFactory, OfflineDownloadManager.executor), OfflineContentUtils.getDownloadFolder(offlineContent), OfflineContentUtils.getDatabaseFolder(offlineContent), OfflineContentUtils.getStateFolder(offlineContent));
            ((Map) OfflineDownloadManager.downloadManagers).put(this.getCacheFolder(offlineContent), downloadManager);
            final Set<DownloadManager.Listener> listeners = OfflineDownloadManager.listeners;
            // Replaying the registry here means a manager created after addListener calls still
            // reports to those listeners.
            synchronized (listeners) {
                final Iterator<DownloadManager.Listener> iterator = OfflineDownloadManager.listeners.iterator();
                while (iterator.hasNext()) {
                    downloadManager.addListener(iterator.next());
                }
            }
        } catch (final Throwable thrown) {
            // Any failure, checked or not, propagates unchanged to the caller of
            // getDownloadManager.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Removing from the registry as well as from each existing manager keeps managers created
     * later from receiving this listener.
     */
    public void removeListener(final DownloadManager.Listener downloadManagerListener) {
        final Map<File, com.bitmovin.player.offline.download.OfflineDownloadManager> downloadManagers = OfflineDownloadManager.downloadManagers;
        synchronized (downloadManagers) {
            OfflineDownloadManager.listeners.remove(downloadManagerListener);
            final Iterator<Map.Entry<File, com.bitmovin.player.offline.download.OfflineDownloadManager>> iterator = OfflineDownloadManager.downloadManagers.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next().getValue().removeListener(downloadManagerListener);
            }
        }
    }
    
    @Override
    public Requirements getRequirements() {
        final RequirementsWatcher requirementsWatcher = OfflineDownloadManager.requirementsWatcher;
        Requirements requirements;
        if (requirementsWatcher != null) {
            requirements = requirementsWatcher.getRequirements();
        }
        else {
            requirements = null;
        }
        if (requirements == null) {
            requirements = BitmovinDownloadService.DEFAULT_REQUIREMENTS;
        }
        return requirements;
    }
    
    /**
     * The absolute form makes relative and absolute spellings of one path map to the same key in
     * downloadManagers.
     */
    private final File getCacheFolder(final OfflineContent offlineContent) {
        final File absoluteFile = new File(OfflineContentUtils.getFolder(offlineContent)).getAbsoluteFile();
        return absoluteFile;
    }
    
    @Override
    public boolean isSatisfied() {
        return OfflineDownloadManager.meteredAllowed;
    }
    
    /**
     * Registers the listener for future managers and attaches it to every existing one. A repeated
     * add leaves the set unchanged.
     */
    public final void addListener(final DownloadManager.Listener downloadManagerListener) {
        final Map<File, com.bitmovin.player.offline.download.OfflineDownloadManager> downloadManagers = OfflineDownloadManager.downloadManagers;
        synchronized (downloadManagers) {
            OfflineDownloadManager.listeners.add(downloadManagerListener);
            final Iterator<Map.Entry<File, com.bitmovin.player.offline.download.OfflineDownloadManager>> iterator = OfflineDownloadManager.downloadManagers.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next().getValue().addListener(downloadManagerListener);
            }
        }
    }
    
    @Override
    public RequirementsWatcher createScheduler(final Context context, final RequirementsWatcher.Listener requirementsWatcherListener) {
        // The listener is recorded before the lock is taken, so it is registered even when the
        // watcher already exists.
        OfflineDownloadManager.watcherListeners.add(requirementsWatcherListener);
        final ReentrantLock lock = OfflineDownloadManager.lock;
        lock.lock();
        RequirementsWatcher watcher;
        try {
            watcher = OfflineDownloadManager.requirementsWatcher;
            if (watcher == null) {
                watcher = new GuardedDownloadScheduler(context, OfflineDownloadManager.requirementsListener, instance.getRequirements());
                OfflineDownloadManager.requirementsWatcher = watcher;
            }
        }
        finally {
            lock.unlock();
        }
        return watcher;
    }
    
    @Override
    public void scheduleDownload(final Requirements requirements, final Context context) {
        final ReentrantLock lock = OfflineDownloadManager.lock;
        lock.lock();
        try {
            final RequirementsWatcher requirementsWatcher = OfflineDownloadManager.requirementsWatcher;
            Requirements currentRequirements;
            if (requirementsWatcher != null) {
                currentRequirements = requirementsWatcher.getRequirements();
            }
            else {
                currentRequirements = null;
            }
            if (!Intrinsics.areEqual(requirements, currentRequirements)) {
                final RequirementsWatcher previousWatcher = OfflineDownloadManager.requirementsWatcher;
                if (previousWatcher != null) {
                    // The replaced watcher is stopped so that only the new one keeps reporting to
                    // the forwarder.
                    previousWatcher.stop();
                }
                final Context applicationContext = context.getApplicationContext();
                OfflineDownloadManager.requirementsWatcher = new GuardedDownloadScheduler(applicationContext, OfflineDownloadManager.requirementsListener, requirements);
                // Managers are told to restart only after requirementsWatcher already holds the
                // new watcher.
                final Iterator<Map.Entry<File, com.bitmovin.player.offline.download.OfflineDownloadManager>> iterator = OfflineDownloadManager.downloadManagers.entrySet().iterator();
                while (iterator.hasNext()) {
                    iterator.next().getValue().restartRequirementsWatcher();
                }
            }
            final OfflineContentManager.Companion companion = OfflineContentManager.Companion;
            final int maxSimultaneousSegmentDownloads = companion.getOfflineConfiguration().getMaxSimultaneousSegmentDownloads();
            final ThreadPoolExecutor executor = OfflineDownloadManager.executor;
            // The core pool size must never exceed the maximum pool size while resizing.
            if (maxSimultaneousSegmentDownloads < executor.getCorePoolSize()) {
                // Shrinking, e.g. from 4 to 2: core drops to 2 first, then max, so max never falls
                // below core.
                executor.setCorePoolSize(maxSimultaneousSegmentDownloads);
                executor.setMaximumPoolSize(maxSimultaneousSegmentDownloads);
            }
            else {
                // Growing, e.g. from 2 to 4: max rises to 4 first, then core. ThreadPoolExecutor
                // rejects either inversion with IllegalArgumentException.
                executor.setMaximumPoolSize(maxSimultaneousSegmentDownloads);
                executor.setCorePoolSize(maxSimultaneousSegmentDownloads);
            }
        }
        finally {
            lock.unlock();
        }
    }
    
    @Override
    public void onDownloadChanged(final DownloadManager downloadManager, final Download download, final Exception finalException) {
    }
    
    @Override
    public void onDownloadRemoved(final DownloadManager downloadManager, final Download download) {
    }
    
    @Override
    public void onIdle(final DownloadManager downloadManager) {
    }

    // Rethrows the given throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    /**
     * The one listener given to every shared watcher. Each state change goes first to all watcher
     * listeners recorded by createScheduler, then to the download service if one is set.
     */
    private static final class RequirementsChangeForwarder implements RequirementsWatcher.Listener
    {
        public static final RequirementsChangeForwarder instance;
        static {
            instance = new RequirementsChangeForwarder();
        }
        
        @Override
        public final void onRequirementsStateChanged(final RequirementsWatcher requirementsWatcher, final int notMetRequirements) {
            final Iterator<RequirementsWatcher.Listener> iterator = OfflineDownloadManager.watcherListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onRequirementsStateChanged(requirementsWatcher, notMetRequirements);
            }
            // The service is read when each change arrives, so a service set after the watcher was
            // built still receives changes.
            final DownloadServiceCallback downloadService = OfflineDownloadManager.instance.getDownloadService();
            if (downloadService != null) {
                downloadService.onRequirementsStateChanged(requirementsWatcher, notMetRequirements);
            }
        }
    }
}
