package androidx.room

import android.os.Bundle
import android.os.Parcel

import com.caltetor.getObject
import com.caltetor.getRequireObject
import com.caltetor.putObject
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.telsaza.app.TestSupport

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OurStoreTest {
    private fun json(text: String) = JsonParser.parseString(text).asJsonObject

    @Test
    fun storesUpdatesReadsAndDeletesThroughTheDao() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), OurDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.ourObjectDao()
        val live = dao.getAsLive(1)
        var seen: List<OurObject>? = null
        live.observeForever { seen = it }

        val momId = dao.insert(MakeAnOurObject(json("""{"id":"mom","title":"Mom","rawType":1}"""))).toInt()
        val child = OurObject(json("""{"id":"kid"}"""), 2, momId, "kid", 5L, 0, 0)
        val ids = dao.insertAll(MakeAnOurObject(json("""{"id":"other","rawType":3}""")), child)
        assertEquals(2, ids.size)

        val mom = dao.getObjectWithId(momId)!!
        assertEquals("Mom", mom.title)
        assertEquals("mom", mom.hash)
        mom.title = "Mum"
        dao.updateAll(mom)
        assertEquals("Mum", dao.getObjectWithId(momId)!!.title)
        assertEquals(listOf(mom), dao.get(1))
        assertEquals(3, dao.getAll().size)
        assertEquals(listOf("kid"), dao.getChildren(momId).map { it.id })
        assertEquals(listOf("kid"), dao.getChildren(momId, 2).map { it.id })
        assertEquals("kid", dao.get(momId, "kid")!!.id)
        assertEquals(1, dao.get(2, momId, "kid").size)
        assertNull(dao.get(momId, null))

        TestSupport.waitUntil { seen?.map { it.title } == listOf("Mum") }

        dao.delete(mom)
        assertNull(dao.getObjectWithId(momId))
        dao.deleteAllChildren(momId)
        assertTrue(dao.getChildren(momId).isEmpty())
        dao.deleteALL()
        assertTrue(dao.getAll().isEmpty())
        db.close()
    }

    @Test
    fun accessorsReadTheParsedJson() {
        val obj = MakeAnOurObject(
            json(
                """{"id":"x","title":"T","image":"i.png","largeImage":"L.png","subTitle":"S","hRatio":"16:9",
                "contentType":"video","url":"http://h/p","column":3,"banner":"b","bannerUrl":"http://b","spanSize":"2",
                "locked":true,"rawType":5,"duration":12.9,"type":"t",
                "items":[{"id":"c1"},{"id":"c2"}],"headers":{"A":"1","B":2,"C":null}}"""
            )
        )
        assertEquals(5, obj.objType)
        assertEquals("x", obj.hash)
        assertEquals(listOf("x", "T", "i.png", "L.png", "S", "16:9", "video", "http://h/p", "b", "http://b", "t"),
            listOf(obj.id, obj.title, obj.image, obj.largeOrImage, obj.subTitle, obj.hRatio, obj.contentType,
                obj.url, obj.banner, obj.bannerUrl, obj.type))
        assertEquals(listOf<Any>(3, 2, 12L), listOf(obj.column, obj.spanSize, obj.duration))
        assertTrue(obj.locked)
        assertEquals(listOf("c1", "c2"), obj.getItems()!!.map { it.id })
        assertNull(obj.getItems("missing"))
        assertEquals(mapOf("A" to "1", "B" to "2"), obj.getHeaders("headers"))

        obj.image = null
        obj.title = "New"
        assertFalse(obj.rawData.has("image"))
        assertEquals("New", obj.getString("title"))
        assertFalse(MakeAnOurObject(JsonObject()).locked)
    }

    @Test
    fun bundleCarriesAnObjectThroughAParcel() {
        val obj = OurObject(json("""{"id":"p","title":"Parcel"}"""), 4, 7, "p", 99L, 2, 11)
        val parcel = Parcel.obtain()
        parcel.writeBundle(Bundle().apply { putObject("id", obj) })
        parcel.setDataPosition(0)
        val back = parcel.readBundle(OurObject::class.java.classLoader)!!
        parcel.recycle()

        val read = back.getObject<OurObject>("id")!!
        assertEquals(obj, read)
        assertEquals(99L, read.dateAdded)
        assertEquals("Parcel", back.getRequireObject<OurObject>("id").title)
    }
}
