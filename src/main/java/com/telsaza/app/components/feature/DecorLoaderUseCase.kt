/*
 * Loads frame and light decor lists through one shared DecorWorker and reports each stage to the
 * AppStore as actions. Each updating use case first dispatches a loading action with true and a
 * null list. It then runs a worker request and dispatches a second action with false and either
 * the returned list with the none entry put first, or null on failure or when the list is absent.
 * Selection only forwards the chosen object.
 */
package com.telsaza.app.components.feature

import androidx.room.MakeAnOurObject
import androidx.room.OurObject
import androidx.room.image

import com.google.android.api3.TheJob
import com.google.android.thecore.HFInstance
import com.google.gson.JsonObject
import com.telsaza.app.R
import com.telsaza.app.components.AppStore
import com.telsaza.app.components.appstate.AppAction

class DecorLoaderUseCase(private val appStore: AppStore) {

    /**
     * Both updating use cases call exec on this one instance, so frames and lights requests go
     * through the same worker.
     */
    private val mWorker = DecorWorker()

    // "None" entry placed at the head of every loaded decor list
    private val none = JsonObject().also { obj ->
        val uri = HFInstance.createDrawableUri(R.drawable.ic_none)
        obj.image = uri.toString()
    }.let { MakeAnOurObject(it) }

    val decorSelectionUseCase by lazy { DecorSelectionUseCase() }
    val framesUpdatingUseCase by lazy { FramesUpdatingUseCase() }
    val lightsUpdatingUseCase by lazy { LightsUpdatingUseCase() }

    inner class DecorSelectionUseCase{
        operator fun invoke(value:OurObject){
            appStore.dispatch(AppAction.DecorSelecting(value))
        }
    }

    interface DecorUpdatingUseCase{
        operator fun invoke()
    }

    inner class FramesUpdatingUseCase:DecorUpdatingUseCase{
        /**
         * Holds the latest frames request so the next invoke can cancel it; it is null before the
         * first call.
         */
        private var framesJob: TheJob<DecorWorker.Response>? = null

        override operator fun invoke(){
            appStore.dispatch(AppAction.FramesDecorUpdating(true , null))
            // Stops only the previous frames request; a lights request on the shared mWorker
            // goes on.
            framesJob?.cancel()
            framesJob = mWorker.exec().onSameThreadComplete(object:TheJob.Callback<DecorWorker.Response>{
                override fun onResponse(
                    sender: TheJob<DecorWorker.Response>,
                    response: DecorWorker.Response
                ) {
                    // Example: returned frames [a, b] are dispatched as [none, a, b], in a new
                    // mutable copy. Null frames dispatch null, the same as a failure.
                    appStore.dispatch(AppAction.FramesDecorUpdating(false, response.frames?.toMutableList()?.also { it.add(0, none) }))
                }

                override fun onFailure(sender: TheJob<DecorWorker.Response>, exception: Exception) {
                    appStore.dispatch(AppAction.FramesDecorUpdating(false, null))
                }
            })

        }
    }

    inner class LightsUpdatingUseCase:DecorUpdatingUseCase {
        /**
         * No handle on the job is kept, so an earlier lights request is not cancelled and its
         * callback still dispatches its own result.
         */
        override operator fun invoke() {
            appStore.dispatch(AppAction.LightsDecorUpdating(true, null))
            mWorker.exec().onSameThreadComplete(object : TheJob.Callback<DecorWorker.Response> {
                override fun onResponse(
                    sender: TheJob<DecorWorker.Response>,
                    response: DecorWorker.Response
                ) {
                    appStore.dispatch(AppAction.LightsDecorUpdating(false, response.lights?.toMutableList()?.also { it.add(0, none) }))
                }

                override fun onFailure(sender: TheJob<DecorWorker.Response>, exception: Exception) {
                    appStore.dispatch(AppAction.LightsDecorUpdating(false, null))
                }
            })

        }
    }

}
