/*
 * Declares Room suspend operations on the file table, which return whole rows by id or title and
 * insert, update or delete rows matched by primary key.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FileDao {
    @Query("SELECT * FROM file")
    suspend fun getAll(): List<FileEntity>
    @Query("SELECT * FROM file WHERE id = :id")
     suspend fun getById(id: Int): FileEntity?
    @Query("SELECT * FROM file WHERE title = :title")
     suspend fun getByTitle(title: String): List<FileEntity>
    /**
     * Returns the new row id, or -1 when a conflicting row makes the insert be ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
     suspend fun insert(file: FileEntity):Long
    @Delete
     suspend fun delete(file: FileEntity)
    @Update
     suspend fun update(file: FileEntity)

}
