/*
 * Pulls the sound of an MP4 into a separate file off the main thread. separateMp4 queues split on
 * a single worker thread and posts the Boolean back through a main-looper Handler; split itself is
 * public and runs on whatever thread calls it.
 */
package com.drarolix.nnmjh.videoclassify

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors
import org.mp4parser.muxer.Movie
import org.mp4parser.muxer.builder.DefaultMp4Builder
import org.mp4parser.muxer.container.mp4.MovieCreator

/**
 * Splits a downloaded MP4's sound out for the ring: reads the movie's track boxes and writes its
 * sound ("soun") tracks alone into an .m4a. The result (false when the file has no sound or cannot
 * be read) is reported on the main thread.
 */
object VideoProcessor {
    interface Listener {
        fun onResult(result: Boolean?)
    }

    /**
     * With one thread, splits run one after another in call order.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    fun separateMp4(videoPath: String?, ringPath: String?, listener: Listener?) {
        executor.execute {
            // A null path yields false without touching any file.
            val ok = videoPath != null && ringPath != null && split(videoPath, ringPath)
            main.post { listener?.onResult(ok) }
        }
    }

    fun split(videoPath: String, ringPath: String): Boolean {
        val out = File(ringPath)
        return try {
            val movie = MovieCreator.build(videoPath)
            try {
                val sound = movie.tracks.filter { it.handler == "soun" }
                // This return still runs the finally block, so the tracks are closed, and nothing
                // is written.
                if (sound.isEmpty()) return false
                val audio = Movie()
                sound.forEach { audio.addTrack(it) }
                // The ring's folder is created if it is missing.
                out.parentFile?.mkdirs()
                FileOutputStream(out).use { DefaultMp4Builder().build(audio).writeContainer(it.channel) }
                true
            } finally {
                movie.tracks.forEach { it.close() }
            }
        } catch (e: Exception) {
            // Any failure deletes the partly written output.
            out.delete()
            false
        }
    }
}
