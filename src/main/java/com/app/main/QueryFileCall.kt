/*
 * On invoke, writes the repository's queryFile result for id into the view model's queryFileTile.
 */
package com.app.main

class QueryFileCall(
    private val viewModel: CameraViewModel,
    private val id: Int
) {
    suspend operator fun invoke() {
        viewModel.queryFileTile.value = viewModel.cameraRepository.queryFile(id)
    }
}
