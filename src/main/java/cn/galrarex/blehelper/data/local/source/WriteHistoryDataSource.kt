package cn.galrarex.blehelper.data.local.source

import androidx.lifecycle.LiveData
import cn.galrarex.blehelper.data.local.dao.WriteHistoryDao
import cn.galrarex.blehelper.data.local.entity.WriteHistory
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WriteHistoryDataSource(
    private val dao: WriteHistoryDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun insert(history: WriteHistory) {
        withContext(ioDispatcher) {
            dao.insert(history)
            // 插入后删除超出指定大小的消息列表
            val allIterator = dao.getAll().listIterator()

            val deleteList = ArrayList<WriteHistory>()

            // Row limit, 15 when nothing is stored under this key.
            val maxRecords = MMKV.defaultMMKV().decodeInt("write_history_records_size", 15)

            // Looping advances allIterator itself, so rows at index maxRecords and beyond in getAll
            // order are removed. With limit 15 and 18 rows, indices 15 to 17 are deleted. A limit
            // of 0 or less removes every row.
            for (record in allIterator) {

                // previousIndex() 为刚取出元素的下标
                if (allIterator.previousIndex() >= maxRecords) {
                    deleteList.add(record)
                }
            }

            if (deleteList.isNotEmpty()) {
                dao.deleteList(deleteList)
            }
        }
    }

    suspend fun delete(history: WriteHistory) {
        withContext(ioDispatcher) {
            dao.delete(history)
        }
    }

    suspend fun deleteAll() {
        withContext(ioDispatcher) {
            dao.clearAll()
        }
    }

    fun getAllHistory(): LiveData<List<WriteHistory>> {
        return dao.observeAll()
    }

}
