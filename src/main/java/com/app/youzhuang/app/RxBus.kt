/*
 * Gives each register call its own subject under a tag; a post hands the content to every subject
 * of that tag.
 */
package com.app.youzhuang.app

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/** A process-wide event bus: each tag has its subscribers, and a post reaches all of them. */
class RxBus private constructor() {

    private val mSubjects = HashMap<Any, MutableList<Subject<Any>>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> register(tag: Any, clazz: Class<T>): Observable<T> {
        // Serialised, so posts from several threads reach a subscriber one at a time.
        val subject = PublishSubject.create<Any>().toSerialized()
        mSubjects.getOrPut(tag) { mutableListOf() }.add(subject)
        return subject as Observable<T>
    }

    @Synchronized
    fun unregister(tag: Any, observable: Observable<*>) {
        // The observable returned by register is removed from its tag's list, and an emptied tag
        // is forgotten.
        mSubjects[tag]?.let { subjects ->
            subjects.remove(observable)
            if (subjects.isEmpty()) mSubjects.remove(tag)
        }
    }

    @Synchronized
    fun post(tag: Any, content: Any) {
        // A PublishSubject does not replay, so a subscriber registered later misses earlier posts;
        // a tag with no subscribers gets nothing.
        mSubjects[tag]?.forEach { it.onNext(content) }
    }

    companion object {
        private val sInstance = RxBus()

        @JvmStatic
        fun get() = sInstance
    }
}
