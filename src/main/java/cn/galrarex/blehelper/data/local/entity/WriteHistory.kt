/*
 * Room row keyed by its data string, so data values never repeat.
 */
package cn.galrarex.blehelper.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class WriteHistory(

    @PrimaryKey
    val data: String,

    val addTime: Long,
)
