/*
 * Checks VideoProcessor.split, which writes only the sound of an MP4 to a new file and reports
 * success as a Boolean. The output is parsed with mp4parser's MovieCreator to confirm its single
 * track is sound, and a non-MP4 input must give false and leave no file.
 */
package com.drarolix.nnmjh.videoclassify

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.mp4parser.muxer.container.mp4.MovieCreator

@RunWith(RobolectricTestRunner::class)
class VideoProcessorTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own temp directory.
     */
    private val dir = Files.createTempDirectory("split").toFile()

    @Test
    fun theSoundOfAVideoIsWrittenAloneToAnM4a() {
        val ring = File(dir, "ring.m4a")
        assertTrue(VideoProcessor.split("stubs/server/data/media/video1.mp4", ring.path))
        val tracks = MovieCreator.build(ring.path).tracks
        // "soun" is the MP4 handler type of a sound track, so the output holds exactly one track
        // and no video.
        assertEquals(listOf("soun"), tracks.map { it.handler })
        // The track has samples, so sound was copied and not just a header.
        assertTrue(tracks[0].samples.size > 0)
    }

    @Test
    fun aFileThatIsNoMp4GivesFalseAndNoRing() {
        val ring = File(dir, "bad.m4a")
        assertFalse(VideoProcessor.split("stubs/server/data/media/cover1.jpg", ring.path))
        // A failed split leaves no partial output at the target path.
        assertFalse(ring.exists())
    }
}
