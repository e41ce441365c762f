// Stand-in for the helper library android.support.core (no registry serves it): written from its callers.
package android.support.core.helpers

/** Collects a request's form fields, in the order they are put. */
class RequestBodyBuilder {
    private val mFields = LinkedHashMap<String, String>()

    fun put(field: String, value: String): RequestBodyBuilder {
        mFields[field] = value
        return this
    }

    fun build(): Map<String, String> = mFields
}
