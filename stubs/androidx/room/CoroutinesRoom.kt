// Stand-in for androidx.room.CoroutinesRoom from room-ktx, which is not served here: only the
// execute(db, inTransaction, callable, continuation) that the checked-in WriteHistoryDaoImpl calls.
package androidx.room

import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoroutinesRoom private constructor() {
    companion object {
        /**
         * Runs [callable] on Dispatchers.IO, inside a transaction of [db] when [inTransaction] is true,
         * and resumes the caller with its result.
         */
        @JvmStatic
        suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, callable: Callable<R>): R =
            withContext(Dispatchers.IO) {
                // Uses Dispatchers.IO; Room uses the database's query or transaction dispatcher.
                if (inTransaction) db.runInTransaction(callable) else callable.call()
            }
    }
}
