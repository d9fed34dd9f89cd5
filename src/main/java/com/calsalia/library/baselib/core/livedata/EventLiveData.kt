/*
 * A MutableLiveData that wraps each observer around a shared counter raised on every setValue. A
 * wrapper starts from the count at registration and forwards a change only when the counter has
 * moved past what it last saw. The map lets callers remove an observer by the object they
 * registered.
 */
package com.calsalia.library.baselib.core.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicInteger

/**
 * 事件 LiveData: 每个观察者只收到它注册之后发出的值 (不会"倒灌"注册前的旧值),
 * 适合一次性事件 (登录, 切换 tab, 加载状态等)。
 */
open class EventLiveData<T> : MutableLiveData<T>() {

    /** Counts values set so far; each wrapped observer remembers the count it has seen. */
    private val version = AtomicInteger(0)

    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        // The lookup misses when LiveData itself passes a wrapper, as removeObservers(owner) does,
        // so the given observer is then removed as it is.
        if (wrapper != null) super.removeObserver(wrapper) else super.removeObserver(observer)
    }

    override fun setValue(value: T?) {
        version.incrementAndGet()
        super.setValue(value)
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        val seen = version.get()
        val wrapper = object : Observer<T> {
            private var lastVersion = seen
            override fun onChanged(t: T) {
                val current = version.get()
                // Example: three values set before observe give seen 3. The replay of the current
                // value on start finds 3, which is not above 3, and is dropped. The next setValue
                // makes the count 4 and is delivered.
                if (current > lastVersion) {
                    lastVersion = current
                    observer.onChanged(t)
                }
            }
        }
        wrappers[observer] = wrapper
        return wrapper
    }
}
