/*
 * Models one catalogue page: each video's id, name, file and preview addresses, a mutable
 * selection flag, and its song's name and singer.
 */
package com.dramenia.model

/** Catalogue page of call-show videos (p/q_colres_vr); data is null past the last page. */
class VideoListResponse(val data: List<DataDTO>? = null) {
    class DataDTO(
        var id: String? = null,
        var nm: String? = null,
        var url: String? = null,
        var pvurl: String? = null,
        var selected: Boolean = false,
        var song: SongDTO? = null
    )

    class SongDTO(var name: String? = null, var singer: String? = null)
}
