/*
 * Declares Room's queries on OBJECTS: writes keyed by rowId, and reads filtered by type, parentId
 * or hash_string, newest dateAdded first. Suspend reads run off the caller's thread, LiveData
 * reads re-run when the table changes, and the rest block.
 */
package androidx.room

import androidx.lifecycle.LiveData

/** Reads and writes of table OBJECTS; the implementation is [OurObjectDao_Impl]. */
@Dao
interface OurObjectDao {
    /**
     * An object with an existing rowId replaces that row. The result is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: OurObject): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg objs: OurObject): Array<Long>

    /**
     * Rows are matched by rowId alone; objects whose rowId is not in the table are ignored.
     */
    @Delete
    fun delete(vararg objs: OurObject)

    @Update
    fun updateAll(vararg objs: OurObject)

    @Query("DELETE FROM OBJECTS")
    fun deleteALL()

    /**
     * Removes only direct children; their own children stay.
     */
    @Query("DELETE FROM OBJECTS where parentId = :momId")
    fun deleteAllChildren(momId: Int)

    @Query("SELECT * FROM OBJECTS where rowId = :id LIMIT 1")
    suspend fun getObjectWithId(id: Int): OurObject?

    @Query("SELECT * FROM OBJECTS ORDER BY dateAdded DESC")
    suspend fun getAll(): List<OurObject>

    @Query("SELECT * FROM OBJECTS where type = :type ORDER BY dateAdded DESC")
    suspend fun get(type: Int): List<OurObject>

    /**
     * Blocks the caller. In SQL, hash_string = NULL matches no row, so a null hash returns null.
     * With several matches, the newest is returned.
     */
    @Query("SELECT * FROM OBJECTS where parentId = :momId AND hash_string = :hash ORDER BY dateAdded DESC")
    fun get(momId: Int, hash: String?): OurObject?

    @Query("SELECT * FROM OBJECTS where type = :type AND parentId = :momId AND hash_string = :hash ORDER BY dateAdded DESC")
    suspend fun get(type: Int, momId: Int, hash: String?): List<OurObject>

    @Query("SELECT * FROM OBJECTS where type = :type ORDER BY dateAdded DESC")
    fun getAsLive(type: Int): LiveData<List<OurObject>>

    @Query("SELECT * FROM OBJECTS where parentId = :momId ORDER BY dateAdded DESC")
    fun getChildrenAsLive(momId: Int): LiveData<List<OurObject>>

    @Query("SELECT * FROM OBJECTS WHERE parentId = :momId AND type = :type ORDER BY dateAdded DESC")
    fun getChildrenAsLive(momId: Int, type: Int): LiveData<List<OurObject>>

    @Query("SELECT * FROM OBJECTS where parentId = :momId ORDER BY dateAdded DESC")
    suspend fun getChildren(momId: Int): List<OurObject>

    @Query("SELECT * FROM OBJECTS WHERE parentId = :momId AND type = :type ORDER BY dateAdded DESC")
    suspend fun getChildren(momId: Int, type: Int): List<OurObject>
}
