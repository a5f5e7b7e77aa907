/*
 * Defines the row stored in the file table; every column has a default, so Room can build an empty
 * instance and then fill its fields.
 */
package app.db.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = FileEntity.TABLE_NAME
)
class FileEntity {
    companion object {
        const val TABLE_NAME = "file"
    }

    /**
     * Leaving id at 0 lets Room generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
   var id:Int=0
    var count:Int=0
   var type:Int=0
    var isHidden:Boolean=false
    var isSelected:Boolean=false
    var title:String=""
    var url:String=""
    var createdAt:Long?=0L
    var updatedAt:Long?=0L
    var content:String=""
    var name:String=""
}
