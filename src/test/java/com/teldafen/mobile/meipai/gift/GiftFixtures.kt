package com.teldafen.mobile.meipai.gift

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.teldafen.mobile.meipai.gift.animation.model.GiftMessage
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

/** Gift materials on disk and the waits the gift layer needs (its loads run on worker threads). */
object GiftFixtures {
    fun png(file: File, w: Int = 40, h: Int = 40): File {
        file.parentFile.mkdirs()
        ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", file)
        return file
    }

    /** A png's bytes, as the server serves an image. */
    fun pngBytes(): ByteArray = png(File.createTempFile("gift", ".png")).readBytes()

    /** A package as the server serves it: the entries (name to bytes) zipped. */
    fun zip(vararg entries: Pair<String, ByteArray>): ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip -> entries.forEach { (name, data) -> zip.putNextEntry(ZipEntry(name)); zip.write(data) } }
    }.toByteArray()

    /** A material folder: rule.json with the given body plus the listed png images. */
    fun material(ruleJson: String, vararg images: String): File {
        val dir = Files.createTempDirectory("gift").toFile()
        File(dir, "rule.json").writeText(ruleJson)
        images.forEach { png(File(dir, it)) }
        return dir
    }

    fun gift(id: String, dir: File, type: Int = 0, uid: Long = 7, weight: Int = 10, hits: Int = 1, comboId: String? = null) =
            GiftMessage(id, dir.absolutePath).apply {
                gift_type = type
                this.uid = uid
                userName = "user$uid"
                giftName = "gift$id"
                gift_weight = weight
                doubleHit = hits
                double_hit_id = comboId
            }

    /** Runs the main looper in 50 ms steps until the condition holds (at most 20 s of clock). */
    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun <T : View> views(group: ViewGroup, type: Class<T>): List<T> =
            (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance(type)
}
