/*
 * Defines the request tagged "DECOR", whose response exposes the frames and lights item lists read
 * from its raw data.
 */
package com.telsaza.app.components.feature

import androidx.room.getItems

import com.google.android.api3.BaseWorker
import com.google.android.api3.Worker
import com.telsaza.app.WorkerId

class DecorWorker : Worker<DecorWorker.Response>(WorkerId, "DECOR") {

    override fun convertResponse(res: BaseWorker.Response): Response {
        return Response(res)
    }

    class Response(res: BaseWorker.Response) : BaseWorker.Response(res) {
        val frames = rawData.getItems("frames")
        val lights = rawData.getItems("lights")
    }
}
