/*
 * Declares the Room database with its single entity, schema version 1 and its DAO accessor.
 */
package androidx.room

/**
 * The object store: one table, OBJECTS. Open it with Room's builders; they find the hand-written
 * [OurDatabase_Impl].
 */
@Database(entities = [OurObject::class], version = 1, exportSchema = false)
abstract class OurDatabase : RoomDatabase() {
    abstract fun ourObjectDao(): OurObjectDao
}
