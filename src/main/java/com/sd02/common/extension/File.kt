/*
 * Publishes a file to the shared media store so gallery apps can see it, and guesses a MIME type
 * from the file name. On Android Q and later a row is inserted under the given collection uri and
 * the file's bytes are copied into it; earlier versions pass the path to
 * MediaStore.Images.Media.insertImage.
 */
package com.sd02.common.extension

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.FileUtils
import android.provider.MediaStore

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URLConnection

@Throws(IOException::class)
fun File.scanFile(context: Context, relativePath: String, uri: Uri?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        var outputUri: Uri? = null
        // With a null uri no row is inserted and nothing is written.
        if (null != uri) {
            val values = ContentValues()
            values.put(
                MediaStore.Images.Media.DISPLAY_NAME,
                name
            )
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType())
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
            val contentResolver: ContentResolver = context.contentResolver
            outputUri = contentResolver.insert(uri, values)
        }
        if (null != outputUri) {
            // A null insert result or null stream also skips the copy; use closes both streams
            // even if the copy throws IOException.
            val os: OutputStream? = context.contentResolver.openOutputStream(outputUri)

            if (null != os) {
                os.use {
                    FileInputStream(this).use { inputStream ->
                        FileUtils.copy(inputStream, os)
                    }
                }
            }
        }
    } else {
        //系统自带的方法,第一个参数为：ContentResolver对象，.getContentResolver()直接获取即可
        //第二个参数imagePath：图片文件的路径
        //第三个参数name：照片在相册中保存的名字
        //第四个参数description：照片的描述信息
        MediaStore.Images.Media.insertImage(
            context.contentResolver,
            absolutePath, "qr_code", ""
        )//此刷新为Android提供
    }
}

fun File.mimeType(): String {
    val fileNameMap = URLConnection.getFileNameMap()
    // Looks only at the extension in the name via the JDK's file name map, falling back to
    // multipart/form-data when it is unknown.
    return fileNameMap.getContentTypeFor(this.name) ?: "multipart/form-data"
}
