package com.app.main

import app.db.dao.FileEntity as PhotoDaoBean

class FileInsertTask(
    private val keyEvent: String,
    private val viewModel: CameraViewModel,
    private val photoDaoBean: PhotoDaoBean,
) {

    // Save events publish the insert result; any other event is published itself once the insert is done.
    suspend operator fun invoke() {
        // Keys must match exactly as spelled; any unlisted key takes the else branch.
        when(keyEvent){
            "save_id_insert","complate_insert_flod","save_tensile_insert" -> {
                viewModel.insertResult.value = viewModel.cameraRepository.insertFile(photoDaoBean)
            }

            else -> {
                viewModel.cameraRepository.insertFile(photoDaoBean)
                // Set after insertFile returns, so observers never see the event first.
                viewModel.keyEventLiveData.value = keyEvent
            }
        }
    }
}
