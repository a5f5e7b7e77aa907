/*
 * Fetches the repository file list and stores it in pages.
 */
package com.app.main

suspend fun CameraViewModel.fileListTask() {
    pages.value =
        cameraRepository.getFileList()
}
