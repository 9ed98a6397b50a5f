/*
 * Saves bitmaps as PNG files in a photos folder under the app's files directory, and lists that
 * folder's files oldest first. Saving runs in a scope on the IO dispatcher with a SupervisorJob,
 * so one failed save does not cancel the others. Loading suspends on the IO dispatcher.
 */
package com.telsaza.app.components.feature

import android.graphics.Bitmap

import com.google.android.thecore.HFInstance
import com.telsaza.app.components.AppStore

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoUseCase(private val appStore: AppStore) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val savingUseCase = SavingUseCase()
    val loadingUseCase = LoadingUseCase()

    inner class SavingUseCase {
        operator fun invoke(bitmap: Bitmap): Job =  scope.launch {
            val dirFile = File(HFInstance.context.filesDir, "photos")
            if (!dirFile.exists()) {
                dirFile.mkdir()
            }
            // The name is the current time in milliseconds, so two saves in the same millisecond
            // write to the same file.
            val file = File(dirFile, "${System.currentTimeMillis()}.png")
            FileOutputStream(file).use {
                // PNG is lossless, so the quality value 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
            }

        }

    }
    inner class LoadingUseCase {
        suspend operator fun invoke() = withContext(Dispatchers.IO) {
            val dirFile = File(HFInstance.context.filesDir, "photos")
            if (!dirFile.exists()) {
                dirFile.mkdir()
            }
            // Returns null when listFiles fails, for example if the folder could not be created.
            // An empty folder gives an empty list.
            val files = dirFile.listFiles()?:return@withContext null
            files.toList().sortedBy { it.lastModified() }
        }

    }

}
