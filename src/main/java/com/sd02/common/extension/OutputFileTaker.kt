/*
 * Saves a bitmap into the shared Pictures collection through MediaStore. On Q and above, the
 * inserted row carries a relative path and the bytes go through the resolver's output stream.
 * Below Q, the directory is created directly and the row stores the file's absolute path.
 * OutputFileTaker then holds that file, so the write goes to a FileOutputStream instead.
 */
package com.sd02.common.extension

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

private class OutputFileTaker(var file: File? = null)

/**
 * Saves the bitmap to the album as fileName (JPEG, or PNG for a ".png" name) under Pictures[/relativePath] and
 * returns its uri, or null when it could not be written.
 */
fun Bitmap.saveToAlbum(context: Context, fileName: String, relativePath: String? = null, quality: Int = 75): Uri? {
    /**
     * The check ignores case, so "a.PNG" is saved as PNG. Every other name is compressed as JPEG.
     */
    val format = if (fileName.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
    /**
     * A relativePath of "shop" gives "Pictures/shop", and null gives "Pictures".
     */
    val dir = Environment.DIRECTORY_PICTURES + (relativePath?.let { "/$it" } ?: "")
    val values = ContentValues()
    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
    values.put(MediaStore.Images.Media.MIME_TYPE, File(fileName).mimeType())
    val taker = OutputFileTaker()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        values.put(MediaStore.Images.Media.RELATIVE_PATH, dir)
    } else {
        // mkdirs makes sure the public directory exists before the file is opened for writing.
        val file = File(Environment.getExternalStoragePublicDirectory(dir).apply { mkdirs() }, fileName)
        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        taker.file = file
    }
    val resolver = context.contentResolver
    /**
     * If the insert yields no uri, the function returns null before anything is written.
     */
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
    val os: OutputStream = taker.file?.let { FileOutputStream(it) } ?: resolver.openOutputStream(uri) ?: return null
    /**
     * use closes the stream even if compress throws. The result of compress is not checked, so the
     * uri is returned whenever a stream opened.
     */
    os.use { compress(format, quality, it) }
    return uri
}
