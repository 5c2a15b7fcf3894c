/*
 * Room DAO with single-row insert and update for User entities.
 */
package ru.gartalor.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Update

@Dao
interface UserDao {

    @Insert
    fun insert(user: User)

    @Update
    fun update(user: User)

}
