/*
 * Robolectric tests of the OurDatabase Room store and the OurObject model. They cover insert,
 * update and delete across a file-backed reopen, the DAO's filtered and newest-first queries, the
 * JSON-backed accessors, and parcelling an object through a Bundle. The databases allow
 * main-thread queries because the DAO calls here run inside runBlocking on the test thread.
 */
package androidx.room

import android.os.Bundle
import android.os.Parcel

import com.caltetor.getObject
import com.caltetor.getRequireObject
import com.caltetor.putObject
import com.google.gson.JsonParser

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OurStoreTest {
    private fun json(text: String) = JsonParser.parseString(text).asJsonObject

    @Test
    fun storesUpdatesDeletesAndKeepsObjectsAcrossAReopen() = runBlocking {
        // The same file name each time, so the second open sees what the first one wrote.
        fun open() = Room.databaseBuilder(RuntimeEnvironment.getApplication(), OurDatabase::class.java, "store.db")
            .allowMainThreadQueries().build()
        var db = open()
        // insert returns the new row id as a Long; MakeAnOurObject takes the type from rawType,
        // which is why get(1) finds the row after the reopen.
        val id = db.ourObjectDao().insert(MakeAnOurObject(json("""{"id":"mom","title":"Mom","rawType":1}"""))).toInt()
        val mom = db.ourObjectDao().getObjectWithId(id)!!
        mom.title = "Mum"
        db.ourObjectDao().updateAll(mom)
        db.close()

        db = open()
        assertEquals(listOf("Mum"), db.ourObjectDao().get(1).map { it.title })
        db.ourObjectDao().delete(mom)
        assertNull(db.ourObjectDao().getObjectWithId(id))
        db.close()
    }

    @Test
    fun queriesFilterByParentTypeAndHashNewestFirst() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), OurDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.ourObjectDao()
        // The id string also fills the fourth constructor argument, the one get(7, "old") and
        // get(2, 8, "elsewhere") match; dates 1 to 4 set the order expected below.
        fun obj(id: String, type: Int, parent: Int, date: Long) = OurObject(json("""{"id":"$id"}"""), type, parent, id, date, 0, 0)
        dao.insertAll(obj("old", 2, 7, 1L), obj("new", 2, 7, 2L), obj("other", 3, 7, 3L), obj("elsewhere", 2, 8, 4L))
        // Parent 7 holds old, new and other, with dates 1, 2 and 3, so they are listed as other,
        // new, old.
        assertEquals(listOf("other", "new", "old"), dao.getChildren(7).map { it.id })
        assertEquals(listOf("new", "old"), dao.getChildren(7, 2).map { it.id })
        assertEquals(listOf("elsewhere", "new", "old"), dao.get(2).map { it.id })
        assertEquals("old", dao.get(7, "old")!!.id)
        assertNull(dao.get(7, null))
        assertEquals(listOf("elsewhere"), dao.get(2, 8, "elsewhere").map { it.id })
        dao.deleteAllChildren(7)
        assertEquals(listOf("elsewhere"), dao.getAll().map { it.id })
        db.close()
    }

    @Test
    fun accessorsFallBackConvertAndDropKeys() {
        // largeImage wins over image when both are set; the next object has only image, so
        // largeOrImage falls back to it.
        assertEquals("L.png", MakeAnOurObject(json("""{"image":"i.png","largeImage":"L.png"}""")).largeOrImage)
        val obj = MakeAnOurObject(json("""{"image":"i.png","spanSize":"2","duration":12.9,"headers":{"A":"1","B":2,"C":null}}"""))
        assertEquals("i.png", obj.largeOrImage)
        // spanSize is stored as the string 2 and read as an Int, and duration 12.9 is cut to 12L.
        assertEquals(2, obj.spanSize)
        assertEquals(12L, obj.duration)
        // Header values become strings, and the null entry C is dropped.
        assertEquals(mapOf("A" to "1", "B" to "2"), obj.getHeaders("headers"))
        assertNull(obj.getItems("missing"))
        obj.image = null
        // Setting image to null removes the key from rawData instead of storing a JSON null.
        assertFalse(obj.rawData.has("image"))
    }

    @Test
    fun bundleCarriesAnObjectThroughAParcel() {
        val obj = OurObject(json("""{"id":"p","title":"Parcel"}"""), 4, 7, "p", 99L, 2, 11)
        val parcel = Parcel.obtain()
        parcel.writeBundle(Bundle().apply { putObject("id", obj) })
        // Rewinds so readBundle starts at the beginning; OurObject's class loader lets the bundle
        // find the class when it is read back.
        parcel.setDataPosition(0)
        val back = parcel.readBundle(OurObject::class.java.classLoader)!!
        parcel.recycle()

        val read = back.getObject<OurObject>("id")!!
        assertEquals(obj, read)
        assertEquals(99L, read.dateAdded)
        assertEquals("Parcel", back.getRequireObject<OurObject>("id").title)
    }
}
