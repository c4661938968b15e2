/*
 * A LiveData that keeps its own observer table and version counter, so a new observer is not given
 * the value already stored when it subscribes and only receives values set after that. setValue
 * raises the version and calls dispatchingValue, which runs considerNotify for each wrapper; each
 * wrapper tracks the last version it got and a pending flag. Lifecycle-bound wrappers follow their
 * owner's state and remove themselves when it is destroyed, while forever wrappers stay active
 * until removed. postValue may run on any thread and hands the value to the main thread through
 * mPendingData, guarded by mDataLock; every other entry point must run on the main thread.
 */
package com.cyvonex.vkradio.account;

import android.annotation.SuppressLint;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Iterator;
import java.util.Map;

@SuppressLint("RestrictedApi")
public class PreValueIgnoredLiveData<T> extends LiveData<T> {
    /**
     * Version before any value is set; it is also the initial mLastVersion of every wrapper, so
     * the first setValue moves it to 0.
     */
    public static final int START_VERSION = -1;
    /**
     * Sentinel that tells "never set" apart from a stored null, for both mData and mPendingData.
     */
    public static final Object NOT_SET = new Object();
    public boolean mDispatchInvalidated;
    public boolean mDispatchingValue;
    public final Object mDataLock = new Object();
    @SuppressLint("RestrictedApi")
    public SafeIterableMap<Observer<? super T>, ObserverWrapper> mObservers = new SafeIterableMap<>();
    /**
     * Number of wrappers whose mActive is true; onActive and onInactive fire when it leaves or
     * returns to zero.
     */
    public int mActiveCount = 0;
    public volatile Object mData = NOT_SET;
    public volatile Object mPendingData = NOT_SET;
    public int mVersion = START_VERSION;
    public final Runnable mPostValueRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            Object newValue;
            // Reading and resetting under the lock means the next postValue sees NOT_SET and
            // schedules a new task instead of relying on this one.
            synchronized (PreValueIgnoredLiveData.this.mDataLock) {
                newValue = PreValueIgnoredLiveData.this.mPendingData;
                PreValueIgnoredLiveData.this.mPendingData = PreValueIgnoredLiveData.NOT_SET;
            }
            PreValueIgnoredLiveData.this.setValue((T) newValue);
        }
    };

    private static void assertMainThread(String methodName) {
        if (!ArchTaskExecutor.getInstance().isMainThread()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
        }
    }

    /**
     * Example: after setValue("a") the version is 0; an observer that subscribes then skips "a"
     * (its mLastVersion becomes 0), and a later setValue("b") raises the version to 1 and delivers
     * "b". A value set while the observer is inactive leaves mPendingNotify true, so it is
     * delivered once the observer becomes active.
     */
    public final void considerNotify(ObserverWrapper observer) {
        if (!observer.mActive) {
            observer.mPendingNotify = true;
        } else if (!observer.shouldBeActive()) {
            // The owner dropped below STARTED before its lifecycle event arrived, so the wrapper
            // is deactivated now and nothing is delivered.
            observer.activeStateChanged(false);
        } else if (observer.mLastVersion >= this.mVersion) {
            // An observer active before any value exists receives the first value set later.
            if (this.mVersion == START_VERSION) {
                observer.mPendingNotify = true;
            }
        } else {
            // An observer that was never notified skips the value set before it subscribed
            if (!observer.mPendingNotify && observer.mLastVersion == START_VERSION) {
                observer.mLastVersion = this.mVersion;
                return;
            }
            observer.mLastVersion = this.mVersion;
            observer.mPendingNotify = false;
            observer.mObserver.onChanged((T) this.mData);
        }
    }

    /**
     * A call made while a dispatch is already running only sets mDispatchInvalidated, and the
     * outer loop then starts a full pass again. A non-null initiator notifies just that wrapper,
     * for example one that has just become active.
     */
    public void dispatchingValue(@Nullable ObserverWrapper initiator) {
        if (this.mDispatchingValue) {
            this.mDispatchInvalidated = true;
            return;
        }
        this.mDispatchingValue = true;
        do {
            this.mDispatchInvalidated = false;
            if (initiator != null) {
                considerNotify(initiator);
                initiator = null;
            } else {
                Iterator<Map.Entry<Observer<? super T>, ObserverWrapper>> iterator = this.mObservers.iteratorWithAdditions();
                while (iterator.hasNext()) {
                    considerNotify(iterator.next().getValue());
                    // A nested setValue happened during a callback, so this pass stops and a new
                    // pass delivers the newer value.
                    if (this.mDispatchInvalidated) {
                        break;
                    }
                }
            }
        } while (this.mDispatchInvalidated);
        this.mDispatchingValue = false;
    }

    @Override // androidx.lifecycle.LiveData
    @Nullable
    public T getValue() {
        // A NOT_SET store is reported as null, so callers cannot tell "never set" from a stored
        // null here.
        T t = (T) this.mData;
        if (t != NOT_SET) {
            return t;
        }
        return null;
    }

    public int getVersion() {
        return this.mVersion;
    }

    @Override // androidx.lifecycle.LiveData
    public boolean hasActiveObservers() {
        return this.mActiveCount > 0;
    }

    @Override // androidx.lifecycle.LiveData
    public boolean hasObservers() {
        return this.mObservers.size() > 0;
    }

    @Override // androidx.lifecycle.LiveData
    @MainThread
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        assertMainThread("observe");
        // An observer added for a destroyed owner is ignored, because it could never become active
        // or be removed by lifecycle events.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
        ObserverWrapper existing = this.mObservers.putIfAbsent(observer, wrapper);
        // Registering the same observer again is a no-op for the same owner and an error for a
        // different owner.
        if (existing != null && !existing.isAttachedTo(owner)) {
            throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
        }
        if (existing != null) {
            return;
        }
        // Adding to the lifecycle sends the current state to onStateChanged, which activates the
        // wrapper if the owner is at least STARTED.
        owner.getLifecycle().addObserver(wrapper);
    }

    @Override // androidx.lifecycle.LiveData
    @MainThread
    public void observeForever(@NonNull Observer<? super T> observer) {
        assertMainThread("observeForever");
        AlwaysActiveObserver alwaysActive = new AlwaysActiveObserver(observer);
        ObserverWrapper existing = this.mObservers.putIfAbsent(observer, alwaysActive);
        // An observer already bound to a lifecycle cannot also be registered forever.
        if (existing != null && (existing instanceof LifecycleBoundObserver)) {
            throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
        }
        if (existing != null) {
            return;
        }
        // Becoming active right away dispatches to this wrapper alone.
        alwaysActive.activeStateChanged(true);
    }

    @Override // androidx.lifecycle.LiveData
    public void onActive() {
    }

    @Override // androidx.lifecycle.LiveData
    public void onInactive() {
    }

    @Override // androidx.lifecycle.LiveData
    public void postValue(T value) {
        boolean postTask;
        synchronized (this.mDataLock) {
            // Only the first post since the last delivery schedules the runnable; later posts only
            // overwrite mPendingData, so only the latest value reaches setValue.
            postTask = this.mPendingData == NOT_SET;
            this.mPendingData = value;
        }
        if (!postTask) {
            return;
        }
        ArchTaskExecutor.getInstance().postToMainThread(this.mPostValueRunnable);
    }

    @Override // androidx.lifecycle.LiveData
    @MainThread
    public void removeObserver(@NonNull Observer<? super T> observer) {
        assertMainThread("removeObserver");
        ObserverWrapper removed = this.mObservers.remove(observer);
        if (removed == null) {
            return;
        }
        // Unhooks the lifecycle callback first, then deactivates, which lowers mActiveCount and
        // may call onInactive.
        removed.detachObserver();
        removed.activeStateChanged(false);
    }

    @Override // androidx.lifecycle.LiveData
    @MainThread
    public void removeObservers(@NonNull LifecycleOwner owner) {
        assertMainThread("removeObservers");
        for (Map.Entry<Observer<? super T>, ObserverWrapper> entry : this.mObservers) {
            if (entry.getValue().isAttachedTo(owner)) {
                removeObserver(entry.getKey());
            }
        }
    }

    @Override // androidx.lifecycle.LiveData
    @MainThread
    public void setValue(T value) {
        assertMainThread("setValue");
        // Raising the version before dispatch is what lets considerNotify tell a new value from
        // one an observer already has.
        this.mVersion++;
        this.mData = value;
        dispatchingValue(null);
    }

    public class AlwaysActiveObserver extends ObserverWrapper {
        public AlwaysActiveObserver(Observer<? super T> observer) {
            super(observer);
        }

        @Override
        public boolean shouldBeActive() {
            return true;
        }
    }

    public abstract class ObserverWrapper {
        public boolean mActive;
        /**
         * Stays at START_VERSION until the first dispatch to this wrapper, which is how
         * considerNotify recognizes a fresh subscriber.
         */
        public int mLastVersion = PreValueIgnoredLiveData.START_VERSION;
        /**
         * Set when a value arrives while the wrapper cannot receive it, or while no value exists
         * yet, so that later delivery is not skipped as pre-subscribe data.
         */
        public boolean mPendingNotify = false;
        public final Observer<? super T> mObserver;

        public abstract boolean shouldBeActive();

        public ObserverWrapper(Observer<? super T> observer) {
            this.mObserver = observer;
        }

        public void detachObserver() {
        }

        public boolean isAttachedTo(LifecycleOwner owner) {
            return false;
        }

        public void activeStateChanged(boolean newActive) {
            // Repeated lifecycle events with the same activity are ignored, so the count is
            // changed once per transition.
            if (newActive == this.mActive) {
                return;
            }
            this.mActive = newActive;
            int prevActiveCount = PreValueIgnoredLiveData.this.mActiveCount;
            PreValueIgnoredLiveData.this.mActiveCount += this.mActive ? 1 : -1;
            if (prevActiveCount == 0 && this.mActive) {
                PreValueIgnoredLiveData.this.onActive();
            }
            if (PreValueIgnoredLiveData.this.mActiveCount == 0 && !this.mActive) {
                PreValueIgnoredLiveData.this.onInactive();
            }
            if (this.mActive) {
                PreValueIgnoredLiveData.this.dispatchingValue(this);
            }
        }
    }

    public class LifecycleBoundObserver extends ObserverWrapper implements GenericLifecycleObserver {
        @NonNull
        public final LifecycleOwner mOwner;

        public LifecycleBoundObserver(@NonNull LifecycleOwner owner, Observer<? super T> observer) {
            super(observer);
            this.mOwner = owner;
        }

        @Override
        public boolean shouldBeActive() {
            // Active only in the STARTED and RESUMED states.
            return this.mOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @Override // androidx.lifecycle.GenericLifecycleObserver
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // On destroy the observer is removed entirely rather than just deactivated.
            if (this.mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                PreValueIgnoredLiveData.this.removeObserver(this.mObserver);
                return;
            }
            activeStateChanged(shouldBeActive());
        }

        @Override
        public boolean isAttachedTo(LifecycleOwner owner) {
            return this.mOwner == owner;
        }

        @Override
        public void detachObserver() {
            this.mOwner.getLifecycle().removeObserver(this);
        }
    }
}
