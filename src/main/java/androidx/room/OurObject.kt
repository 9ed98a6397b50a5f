/*
 * Defines the Room row type for table OBJECTS, which also travels between components as a
 * Parcelable. The JSON is stored as text through Converter in both the table and the parcel. So
 * writeToParcel and CREATOR must keep the same field order, and equals and hashCode must cover the
 * same fields.
 */
package androidx.room

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * One stored object: its JSON ([raw]) plus the columns the store sorts and filters by.
 * [hash] is the object's own key (usually its JSON id); [rowId] is assigned by the table on insert.
 * Two objects are equal when they hold the same values; [dateAdded], the moment the object was made,
 * is left out, so an object loaded twice from the same JSON is the same object.
 */
@Entity(tableName = "OBJECTS")
@TypeConverters(OurObject.Converter::class)
open class OurObject(
    internal val raw: JsonObject,
    @ColumnInfo(name = "type") val objType: Int,
    val parentId: Int,
    @ColumnInfo(name = "hash_string") val hash: String?,
    val dateAdded: Long,
    val orderIndex: Int,
    @PrimaryKey(autoGenerate = true) val rowId: Int
) : Parcelable {

    /**
     * Example: OurObject(json, "abc", 3) gives type 3, hash "abc", parentId and orderIndex 0, and
     * rowId 0, which Room treats as unset and replaces with a new id on insert.
     */
    @Ignore
    constructor(
        raw: JsonObject,
        primaryKey: String? = null,
        rawType: Int = 0
    ) : this(raw, rawType, 0, primaryKey, System.currentTimeMillis(), 0, 0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance never equals an OurObject with the
        // same fields.
        if (other == null || other.javaClass != javaClass) return false
        other as OurObject
        return raw == other.raw && objType == other.objType && parentId == other.parentId &&
            hash == other.hash && orderIndex == other.orderIndex && rowId == other.rowId
    }

    /**
     * Covers exactly the fields that equals compares. Adding dateAdded here but not there would
     * break the equals and hashCode contract.
     */
    override fun hashCode(): Int {
        var result = raw.hashCode()
        result = 31 * result + objType
        result = 31 * result + parentId
        result = 31 * result + (hash?.hashCode() ?: 0)
        result = 31 * result + orderIndex
        return 31 * result + rowId
    }

    override fun toString(): String = "OurObject(rowId=$rowId, type=$objType, parentId=$parentId, hash=$hash, raw=$raw)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes in constructor order, and CREATOR reads back in the same order, so the two lists
        // must change together.
        dest.writeString(Converter.gsonToString(raw))
        dest.writeInt(objType)
        dest.writeInt(parentId)
        dest.writeString(hash)
        dest.writeLong(dateAdded)
        dest.writeInt(orderIndex)
        dest.writeInt(rowId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OurObject> {
            override fun createFromParcel(source: Parcel): OurObject = OurObject(
                Converter.stringToGson(source.readString()),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readLong(),
                source.readInt(),
                source.readInt()
            )

            override fun newArray(size: Int): Array<OurObject?> = arrayOfNulls(size)
        }
    }

    /** The `raw` column is the JSON text; a missing or blank text reads back as an empty object. */
    object Converter {
        @JvmStatic
        @TypeConverter
        fun gsonToString(json: JsonObject?): String? = json?.toString()

        @JvmStatic
        @TypeConverter
        fun stringToGson(text: String?): JsonObject =
            if (text.isNullOrBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
    }
}
