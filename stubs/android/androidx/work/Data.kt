// Stand-in for androidx.work.Data (WorkManager, served only from Google's repository): the
// key-value input handed to a worker.
package androidx.work

class Data private constructor(private val values: Map<String, Any?>) {

    fun getString(key: String): String? = values[key] as? String

    class Builder {
        private val values = HashMap<String, Any?>()

        fun putString(key: String, value: String?): Builder = apply { values[key] = value }

        fun build(): Data = Data(HashMap(values))
    }
}
