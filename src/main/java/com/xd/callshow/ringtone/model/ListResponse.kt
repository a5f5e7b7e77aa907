package com.xd.callshow.ringtone.model

class ListResponse (
        var data: Data,
        var desc: String,
        var more: String,
        var px: String,
        var retcode: String,
        var retdesc: String,
        var total: Int
) {

    class Data(
            var cols: List<Col>,
            var id: String,
            var name: String,
            var type: String
    ) {

        /**
         * Col can hold its own type in cols, so entries form a tree; cols defaults to null and
         * selected to false when omitted.
         */
        class Col(
                var desc: String,
                var detimg: String,
                var id: String,
                var intro: String,
                var name: String,
                var simg: String,
                var targetid: String,
                var type: String,
                var selected: Boolean = false,
                var cols: List<Col>? = null
        )
    }


}
