/*
 * Room table of users; the id field is the only column and the primary key.
 */
package ru.gartalor.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class User(
    @PrimaryKey val id: Long
)
