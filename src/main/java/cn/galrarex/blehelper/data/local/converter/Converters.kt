/*
 * Room type converters that pair Boolean with Int, Date with an epoch-millisecond Long, and UUID
 * with its string form.
 */
package cn.galrarex.blehelper.data.local.converter

import androidx.room.TypeConverter
import java.util.Date
import java.util.UUID

/**
 * Room 类型转换
 */
class Converters {

    @TypeConverter
    fun booleanToInt(value: Boolean): Int = if (value) 1 else 0

    @TypeConverter
    fun fromIntToBoolean(value: Int?): Boolean = value == 1

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun uuidToString(uuid: UUID): String = uuid.toString()

    @TypeConverter
    fun stringToUuid(value: String): UUID = UUID.fromString(value)

}
